/*
 * Receives a raw Map of result data through a single success method.
 */
package com.telberia.bao.baojia.likit.oss;

import java.util.Map;

public interface LKOSSCompletedCallback {

    void onSuccess(Map ossDatas);

}
