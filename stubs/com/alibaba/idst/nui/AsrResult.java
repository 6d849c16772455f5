// Stand-in for the Alibaba speech SDK's AsrResult (com.alibaba.idst.nui): a recognition result as
// the service's JSON. The stand-in has no service, so it never builds one.
package com.alibaba.idst.nui;

public class AsrResult {

    public String asrResult;
}
