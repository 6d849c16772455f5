package com.telberia.bao.baojia.model;

/**
 * Body of GetSmsVerifyCodeReq; codeType tells the server what the code is for (01 register, 02
 * password, 08 login, ...).
 */
public class SmsVerifyCode {
    private String codeType;//验证码类型
    private String phoneNum;//手机号
    private String userId;

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
