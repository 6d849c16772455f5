/*
 * Write-only login request: every field has a setter and none has a getter, so it is filled in
 * before use and never read back in the shown code.
 */
package com.telberia.bao.baojia.model;

/**
 * Body of LoginReq.
 */
public class LoginInfo {
    private String loginId;//登录账号
    private String password;//密码
    private String type;//登录方式:1是密码，2是验证码，3是微信
    private String openId;
    private String unionId;
    private String investCode;//邀请码
    /**
     * Stored as given; nothing here ties recomdType to investCode or checks either value.
     */
    private String recomdType;//注册方式

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setInvestCode(String investCode) {
        this.investCode = investCode;
    }

    public void setRecomdType(String recomdType) {
        this.recomdType = recomdType;
    }
}
