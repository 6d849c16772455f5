/*
 * Holds a result made of a header model and a payload model, read and replaced through plain
 * accessors that do no checks, copying or null handling.
 */
package com.telberia.bao.baojia.likit.audio.nui.model;

public class LKASRResultModel {
    private LKASRHeaderModel header;
    private LKASRPayloadModel payload;

    public LKASRHeaderModel getHeader() {
        return header;
    }

    public void setHeader(LKASRHeaderModel header) {
        this.header = header;
    }

    public LKASRPayloadModel getPayload() {
        return payload;
    }

    public void setPayload(LKASRPayloadModel payload) {
        this.payload = payload;
    }
}
