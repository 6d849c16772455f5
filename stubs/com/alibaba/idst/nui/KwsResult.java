// Stand-in for the Alibaba speech SDK's KwsResult (com.alibaba.idst.nui): a wake-word result,
// which the app does not use.
package com.alibaba.idst.nui;

public class KwsResult {
}
