package com.telberia.bao.baojia.model;

/**
 * Body of PostPolicyReq: asks for an upload policy for files of one type (cache, car_picture,
 * user_identification, ...).
 */
public class PostPolicy {
    private String type;//上传类型
    private String serial_number;//流水号
    private int callback_mark;//是否回调

    public void setType(String type) {
        this.type = type;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setCallback_mark(int callback_mark) {
        this.callback_mark = callback_mark;
    }
}
