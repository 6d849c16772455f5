/*
 * Response carrying a list of AppVersion entries as its body alongside the head inherited from
 * BaseRsp.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.AppVersion;

import java.util.List;

public class AppVersionRsp extends  BaseRsp{
    private List<AppVersion> body;

    public List<AppVersion> getBody() {
        return body;
    }

    public void setBody(List<AppVersion> body) {
        this.body = body;
    }
}
