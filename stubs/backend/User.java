// Replacement of the app's server (stubs/backend): an account the server keeps.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An app user. profile() is what getUserProfile answers (the app's model/UserProfile); the rest
 * (password, WeChat open id, registration and push data) stays on the server.
 */
public class User {
    public String userId;
    public String cellphone;
    // as the app sends it: md5(md5(password))
    public String password;
    public String nickName;
    public String realName;
    public String idCardNo;
    // "1" for a salesman of an organisation
    public String salesmanFlag = "0";
    // N not verified, P waiting, S verified, F refused
    public String nameAuthStatus = "N";
    // 0 none, 1 waiting, 2 passed, 3 refused
    public String professionState = "0";
    public String departCode;
    public String departName;
    public String departInvCode;
    // the WeChat union id (open id when there is none) the account is bound to
    public String appWeixin;
    public String wxOpenId;
    public String weixin;
    public String appRecmdUsername;
    public String lifeRecmdUsername;
    public String applyId;
    public String applyType;
    public List<JSONObject> attachList = new ArrayList<>();
    public List<JSONObject> applies = new ArrayList<>();
    public JSONObject cardInfo;

    // registration extras
    public String investCode;
    public String recomdType;
    public String appRecommander;
    public String province;
    public String city;

    // push settings: flag "1"/"0" and the push registration id of the device
    public String pushFlag = "1";
    public String pushDevice;

    public JSONObject profile() {
        JSONObject p = new JSONObject(true);
        p.put("userId", userId);
        p.put("cellphone", cellphone);
        p.put("nickName", nickName);
        p.put("realName", realName);
        p.put("idCardNo", idCardNo);
        p.put("salesmanFlag", salesmanFlag);
        p.put("nameAuthStatus", nameAuthStatus);
        p.put("professionState", professionState);
        p.put("departCode", departCode);
        p.put("departName", departName);
        p.put("departInvCode", departInvCode);
        p.put("appWeixin", appWeixin);
        p.put("appRecmdUsername", appRecmdUsername);
        p.put("lifeRecmdUsername", lifeRecmdUsername);
        p.put("applyId", applyId);
        p.put("applyType", applyType);
        p.put("attachList", attachList);
        p.put("applies", applies);
        p.put("cardInfo", cardInfo);
        return p;
    }
}
