package com.telberia.bao.baojia.model;

/**
 * Body of BindPhoneReq and ValidatePhoneReq: the phone, the user and the SMS code to check.
 */
public class Validate {
    private String cellphone;//手机号
    private String userId;
    private String verifyCode;//验证码

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
