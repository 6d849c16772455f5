/*
 * Response carrying one Launcher as its body next to the head inherited from BaseRsp.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.Launcher;

public class ConfigVersionRsp extends BaseRsp {
    private Launcher body;

    public Launcher getBody() {
        return body;
    }

    public void setBody(Launcher body) {
        this.body = body;
    }

}
