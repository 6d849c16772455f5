/*
 * Response carrying one PlatformAptitude as its body next to the head inherited from BaseRsp.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.PlatformAptitude;

/*平台资质*/
public class PlatformAptitudeRsp extends BaseRsp{
    private PlatformAptitude body;

    public PlatformAptitude getBody() {
        return body;
    }

    public void setBody(PlatformAptitude body) {
        this.body = body;
    }
}
