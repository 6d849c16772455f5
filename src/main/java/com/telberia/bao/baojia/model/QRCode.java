package com.telberia.bao.baojia.model;

/**
 * Invite QR code payload; data holds a QRCodeInfo as JSON.
 */
public class QRCode {
    private String type;
    private String source;//来源
    private String data;

    public void setType(String type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setData(String data) {
        this.data = data;
    }
}
