// Replacement of the app's server (stubs/backend): accounts, SMS codes, login and the profile.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The account actions under ins/app/cmm/. SMS code types as the screens send them: 01 register,
 * 02 new password, 04 check the current phone, 05 bind a new phone, 08 log in.
 */
public class AccountActions {

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/cmm/getSmsVerifyCode", AccountActions::getSmsVerifyCode);
        actions.put("ins/app/cmm/loginPlusPro", AccountActions::login);
        actions.put("ins/app/cmm/registAppUser", AccountActions::registAppUser);
        actions.put("ins/app/cmm/forgetLoginPwd", AccountActions::forgetLoginPwd);
        actions.put("ins/app/cmm/validatePhone", AccountActions::validatePhone);
        actions.put("ins/app/cmm/bindPhone", AccountActions::bindPhone);
        actions.put("ins/app/cmm/updateAppUser", AccountActions::updateAppUser);
        actions.put("ins/app/cmm/getUserProfile", call -> call.user().profile());
        actions.put("ins/app/cmm/logout", AccountActions::logout);
        actions.put("ins/app/cmm/wxBinding", AccountActions::wxBinding);
        actions.put("ins/app/cmm/wxDelBinding", AccountActions::wxDelBinding);
        actions.put("ins/app/cmm/updatePush", AccountActions::updatePush);
    }

    static String phone(Call call, String field) {
        String phone = call.need(field, "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new ActionError(ActionError.BAD_PARAM, "请输入正确的手机号");
        }
        return phone;
    }

    static void checkCode(Call call, String phone, String type, String field) {
        String code = call.need(field, "请输入验证码");
        if (!call.store().useSmsCode(phone, type, code)) {
            throw new ActionError(ActionError.BAD_VERIFY_CODE, "验证码错误或已失效");
        }
    }

    static User registered(Call call, String phone) {
        User user = call.store().userByPhone(phone);
        if (user == null) {
            throw new ActionError(ActionError.NO_ACCOUNT, "该账号不存在");
        }
        return user;
    }

    static void phoneFree(Call call, String phone) {
        if (call.store().userByPhone(phone) != null) {
            throw new ActionError(ActionError.PHONE_TAKEN, "该手机号已注册");
        }
    }

    static Object getSmsVerifyCode(Call call) {
        String phone = phone(call, "phoneNum");
        String type = call.need("codeType", "验证码类型不能为空");
        switch (type) {
            case "01":
            case "05":
                phoneFree(call, phone);
                break;
            case "02":
            case "04":
                registered(call, phone);
                break;
            case "08":
                break;
            default:
                throw new ActionError(ActionError.BAD_PARAM, "不支持的验证码类型");
        }
        String code = call.store().newSmsCode(phone, type);
        // The code is only written to the server's log and never sent to the phone, so whoever
        // runs the app reads it from the log, whereas the real service sends it to the phone by
        // SMS.
        BackendServer.log("SMS to " + phone + " (type " + type + "): verify code " + code);
        return null;
    }

    /** type 1: password as the app sends it, 2: SMS code (registers a new phone), 3: WeChat. */
    static Object login(Call call) {
        String type = call.need("type", "登录方式不能为空");
        Store store = call.store();
        User user;
        switch (type) {
            case "1": {
                String phone = call.need("loginId", "请输入手机号");
                user = registered(call, phone);
                String password = call.str("password");
                if (password == null || !password.equals(user.password)) {
                    throw new ActionError(ActionError.BAD_PASSWORD, "密码错误");
                }
                break;
            }
            case "2": {
                String phone = phone(call, "loginId");
                checkCode(call, phone, "08", "password");
                user = store.userByPhone(phone);
                if (user == null) {
                    user = newUser(call, phone);
                }
                break;
            }
            case "3": {
                String openId = call.str("openId");
                String unionId = call.str("unionId");
                if (openId == null && unionId == null) {
                    throw new ActionError(ActionError.BAD_PARAM, "微信授权信息缺失");
                }
                User bound = store.userByWechat(openId, unionId);
                if (call.str("loginId") == null) {
                    if (bound == null) {
                        throw new ActionError(ActionError.WECHAT_NOT_BOUND, "该微信号尚未绑定手机号，请先绑定");
                    }
                    user = bound;
                    break;
                }
                // binding: the phone and its SMS code join the WeChat account
                String phone = phone(call, "loginId");
                checkCode(call, phone, "08", "password");
                user = store.userByPhone(phone);
                if (user == null) {
                    user = newUser(call, phone);
                }
                if (bound != null && bound != user) {
                    throw new ActionError(ActionError.WECHAT_TAKEN, "该微信号已绑定其他账号");
                }
                bindWechat(user, openId, unionId);
                break;
            }
            default:
                throw new ActionError(ActionError.BAD_PARAM, "不支持的登录方式");
        }
        JSONObject data = new JSONObject(true);
        data.put("tokenId", store.issueToken(user));
        BackendServer.log("login of user " + user.userId + " (" + user.cellphone + "), type " + type);
        return data;
    }

    static User newUser(Call call, String phone) {
        User user = call.store().addUser(phone);
        user.investCode = call.str("investCode");
        user.recomdType = call.str("recomdType");
        return user;
    }

    static void bindWechat(User user, String openId, String unionId) {
        user.wxOpenId = openId;
        user.appWeixin = unionId != null ? unionId : openId;
    }

    static Object registAppUser(Call call) {
        String phone = phone(call, "cellphone");
        String password = call.need("userLoginPwd", "请输入密码");
        phoneFree(call, phone);
        checkCode(call, phone, "01", "verifyCode");
        User user = call.store().addUser(phone);
        user.password = password;
        user.investCode = call.str("investCode");
        user.recomdType = call.str("recomdType");
        user.departCode = call.str("departCode");
        user.appRecommander = call.str("appRecommander");
        user.province = call.str("province");
        user.city = call.str("city");
        BackendServer.log("registered user " + user.userId + " (" + phone + ")");
        return null;
    }

    static Object forgetLoginPwd(Call call) {
        String phone = phone(call, "cellphone");
        String password = call.need("userLoginPwd", "请输入新密码");
        User user = registered(call, phone);
        checkCode(call, phone, "02", "verifyCode");
        user.password = password;
        return null;
    }

    static Object validatePhone(Call call) {
        User user = call.user();
        checkCode(call, user.cellphone, "04", "verifyCode");
        return null;
    }

    static Object bindPhone(Call call) {
        User user = call.user();
        String phone = phone(call, "cellphone");
        User owner = call.store().userByPhone(phone);
        if (owner != null && owner != user) {
            throw new ActionError(ActionError.PHONE_TAKEN, "该手机号已注册");
        }
        checkCode(call, phone, "05", "verifyCode");
        user.cellphone = phone;
        return null;
    }

    static Object updateAppUser(Call call) {
        User user = call.user();
        if (call.str("nickName") != null) {
            user.nickName = call.str("nickName");
        }
        if (call.str("weixin") != null) {
            user.weixin = call.str("weixin");
        }
        JSONArray attachList = call.body().getJSONArray("attachList");
        if (attachList != null) {
            for (int i = 0; i < attachList.size(); i++) {
                JSONObject attach = attachList.getJSONObject(i);
                String attachType = attach.getString("attachType");
                attach.put("attachUrl", ProfileActions.fileUrl(call.store(), attach.getString("attachUrl")));
                // one attachment per type: a new one replaces the old
                user.attachList.removeIf(a -> attachType != null && attachType.equals(a.getString("attachType")));
                attach.put("userId", user.userId);
                user.attachList.add(attach);
            }
        }
        return null;
    }

    static Object logout(Call call) {
        String token = call.token();
        if (token != null) {
            call.store().dropToken(token);
        }
        return null;
    }

    static Object wxBinding(Call call) {
        User user = call.user();
        String openId = call.str("openId");
        String unionId = call.str("unionId");
        if (openId == null && unionId == null) {
            throw new ActionError(ActionError.BAD_PARAM, "微信授权信息缺失");
        }
        User bound = call.store().userByWechat(openId, unionId);
        if (bound != null && bound != user) {
            throw new ActionError(ActionError.WECHAT_TAKEN, "该微信号已绑定其他账号");
        }
        bindWechat(user, openId, unionId);
        return null;
    }

    static Object wxDelBinding(Call call) {
        User user = call.user();
        user.wxOpenId = null;
        user.appWeixin = null;
        return null;
    }

    static Object updatePush(Call call) {
        User user = call.user();
        String flag = call.need("pushFlag", "推送开关不能为空");
        if (!"1".equals(flag) && !"0".equals(flag)) {
            throw new ActionError(ActionError.BAD_PARAM, "推送开关取值为1或0");
        }
        user.pushFlag = flag;
        user.pushDevice = call.header("device");
        return null;
    }
}
