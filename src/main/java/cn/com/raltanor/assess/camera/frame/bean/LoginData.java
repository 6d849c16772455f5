/*
 * A plain holder of a user's identity and login state.
 */
package cn.com.raltanor.assess.camera.frame.bean;

/**
 * The login AppManage keeps.
 */
public class LoginData {
    public String phone;
    public String realName;
    public String nickName;
    public String userId;
    public boolean isLogin;
}
