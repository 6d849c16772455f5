/*
 * Groups the values of a password-reset request: a verification code, a cellphone number and a
 * login password. All three are plain strings that stay null until their setters run, with no
 * format checks.
 */
package com.telberia.bao.baojia.model;

public class ForgetLoginPwd {
    private String verifyCode;
    private String cellphone;
    private String userLoginPwd;

    public String getUserLoginPwd() {
        return userLoginPwd;
    }

    public void setUserLoginPwd(String userLoginPwd) {
        this.userLoginPwd = userLoginPwd;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
