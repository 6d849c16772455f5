package com.telberia.bao.baojia.model;

/**
 * Inner payload of the invite QR code: the invite code and its type.
 */
public class QRCodeInfo {
    private String type;
    private String data;//邀请码

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }
}
