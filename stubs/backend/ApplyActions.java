// Replacement of the app's server (stubs/backend): upload policies, the user's applications (real
// name, bank card, department), departments, the platform's papers, and the public card-check
// service the app asks at Config.CARD_CHECK_URL. Seed data: backend/apply-seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * ins/app/oss/postPolicy signs a form upload (OssPostObject) into a bucket of the OSS storage;
 * ins/app/cmm/createApply reviews an application at once and records it as S (passed) or F
 * (待修改, with the reason); loadDepart, listDeparts and platformAptitude answer from the seed;
 * validateAndCacheCardInfo.json checks a card number (Luhn and the bank's card prefix) and answers
 * as that outside service does, without the server's envelope.
 */
public class ApplyActions {

    // the code tool/HttpRequestTask answers by opening the real-name screen
    static final String NEED_REAL_NAME = "I1043";

    // the outside card-check service's action, answered without the server's envelope
    static final String CARD_CHECK = "validateAndCacheCardInfo.json";

    // the largest file a signed form upload takes
    static final long MAX_UPLOAD = 20L * 1024 * 1024;

    private static final JSONObject SEED = Store.data("apply-seed.json");

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/oss/postPolicy", ApplyActions::postPolicy);
        actions.put("ins/app/cmm/createApply", ApplyActions::createApply);
        actions.put("ins/app/cmm/loadDepart", ApplyActions::loadDepart);
        actions.put("ins/app/cmm/listDeparts", ApplyActions::listDeparts);
        actions.put("ins/app/client/platformAptitude", ApplyActions::platformAptitude);
        actions.put(CARD_CHECK, ApplyActions::checkCard);
    }

    // ---- uploads

    /** {type, serial_number}: a policy for keys under type/serial/, signed with new credentials. */
    static Object postPolicy(Call call) {
        User user = call.user();
        String type = call.need("type", "上传类型不能为空");
        String serial = call.str("serial_number") != null ? call.str("serial_number") : user.userId;
        String dir = type + "/" + serial + "/";
        // ID papers stay private; pictures the app shows (avatars, feedback) are public-read
        String bucket = "user_identification".equals(type) ? "acme-pro" : "acme-pro-public";
        JSONObject credentials = call.store().issueStsCredentials(null, type);
        JSONObject policy = new JSONObject(true);
        policy.put("expiration", Instant.ofEpochMilli(credentials.getLongValue("expiresAt")).toString());
        policy.put("conditions", JSON.parseArray("[[\"starts-with\",\"$key\",\"" + dir + "\"],"
                + "[\"content-length-range\",0," + MAX_UPLOAD + "]]"));
        String encoded = Base64.getEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        JSONObject data = new JSONObject(true);
        data.put("type", bucket);
        data.put("dir", dir);
        data.put("host", BackendServer.ossEndpoint() + "/" + bucket);
        data.put("accessid", credentials.getString("accessKeyId"));
        data.put("policy", encoded);
        data.put("signature", sign(credentials.getString("accessKeySecret"), encoded));
        return data;
    }

    /** Base64 of the HMAC-SHA1 of the text, as OSS signs a form policy. */
    static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- applications

    /**
     * applyType 01/02 real name, 04 bank card, 05 department. A resubmission carries the applyId
     * of the user's earlier one of the type; one still waiting (P) is not taken again.
     */
    static Object createApply(Call call) {
        User user = call.user();
        String type = call.need("applyType", "申请类型不能为空");
        if (call.str("userId") != null && !call.str("userId").equals(user.userId)) {
            throw new ActionError(ActionError.BAD_PARAM, "申请人与当前用户不符");
        }
        JSONObject apply = null;
        String applyId = call.str("applyId");
        for (JSONObject a : user.applies) {
            if (String.valueOf(a.get("applyId")).equals(applyId)) {
                apply = a;
            }
        }
        if (applyId != null && (apply == null || !apply.getString("applyType").equals(type))) {
            throw new ActionError(ActionError.BAD_PARAM, "申请记录不存在");
        }
        if (apply != null && "P".equals(apply.getString("applyStatus"))) {
            throw new ActionError(ActionError.BAD_PARAM, "申请正在审核中，请勿重复提交");
        }
        JSONObject info = call.body().getJSONObject("userInfo");
        if (info == null) {
            info = new JSONObject();
        }
        JSONArray attaches = call.body().getJSONArray("attachList");
        String refusal;
        switch (type) {
            case "01":
            case "02":
                refusal = reviewRealName(call, user, info, attaches);
                break;
            case "04":
                refusal = reviewBankCard(call, user, info, attaches);
                break;
            case "05":
                refusal = reviewDepart(call, user, info);
                break;
            default:
                throw new ActionError(ActionError.BAD_PARAM, "不支持的申请类型");
        }
        if (apply == null) {
            apply = new JSONObject(true);
            apply.put("applyId", call.store().newApplyId());
            apply.put("applyType", type);
            user.applies.add(apply);
        }
        apply.put("applyStatus", refusal == null ? "S" : "F");
        if (type.equals("01") || type.equals("02")) {
            user.nameAuthStatus = refusal == null ? "S" : "F";
        }
        apply.put("remark", refusal);
        user.applyId = apply.getString("applyId");
        user.applyType = type;
        BackendServer.log("apply " + apply.getString("applyId") + " (type " + type + ") of user " + user.userId + ": "
                + (refusal == null ? "passed" : "refused, " + refusal));
        return null;
    }

    static String reviewRealName(Call call, User user, JSONObject info, JSONArray attaches) {
        String name = need(info, "realName", "请输入姓名");
        String idCardNo = need(info, "idCardNo", "请输入身份证号码");
        JSONObject depart = null;
        if (!"1".equals(user.salesmanFlag)) {
            if ("1".equals(call.str("defaultDepart"))) {
                depart = depart("departCode", SEED.getString("defaultDepart"));
            } else {
                depart = depart("investCode", call.need("investCode", "请输入机构邀请码"));
                if (depart == null) {
                    throw new ActionError(ActionError.BAD_PARAM, "机构邀请码不存在");
                }
            }
        }
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            return "姓名与证件不符";
        }
        if (!idCardValid(idCardNo)) {
            return "身份证号码校验不通过";
        }
        if (!stored(call, attaches, "01", "02", "04")) {
            return "证件照片或电子签名未上传成功，请重新上传";
        }
        user.realName = name;
        user.idCardNo = idCardNo;
        keepAttaches(user, attaches);
        if (depart != null) {
            join(user, depart);
        }
        return null;
    }

    static String reviewBankCard(Call call, User user, JSONObject info, JSONArray attaches) {
        if (!"S".equals(user.nameAuthStatus)) {
            throw new ActionError(NEED_REAL_NAME, "请先完成实名认证");
        }
        JSONObject card = call.body().getJSONObject("cardInfo");
        if (card == null) {
            throw new ActionError(ActionError.BAD_PARAM, "请输入银行卡号");
        }
        String cardNo = need(card, "cardNo", "请输入银行卡号");
        String bankName = need(card, "bankName", "请输入银行开户银行");
        JSONObject bin = cardBin(cardNo);
        if (bin == null || !luhn(cardNo)) {
            return "银行卡号校验不通过";
        }
        if (!bin.getString("bank").equals(card.getString("bankCode"))) {
            return "银行卡与发卡行不符";
        }
        if (!user.realName.equals(info.getString("realName")) || !user.idCardNo.equals(info.getString("idCardNo"))) {
            return "户名或身份证号与实名信息不一致";
        }
        if (!stored(call, attaches, "03")) {
            return "银行卡图片未上传成功，请重新上传";
        }
        JSONObject cardInfo = new JSONObject(true);
        cardInfo.put("cardNo", cardNo);
        cardInfo.put("bankName", bankName);
        cardInfo.put("bankCode", bin.getString("bank"));
        user.cardInfo = cardInfo;
        keepAttaches(user, attaches);
        return null;
    }

    static String reviewDepart(Call call, User user, JSONObject info) {
        if (call.str("remark") == null) {
            throw new ActionError(ActionError.BAD_PARAM, "请输入修改原因");
        }
        JSONObject depart = depart("departCode", info.getString("departCode"));
        if (depart == null) {
            throw new ActionError(ActionError.BAD_PARAM, "机构不存在");
        }
        if (depart.getString("departCode").equals(user.departCode)) {
            return "您已属于该机构";
        }
        join(user, depart);
        return null;
    }

    private static String need(JSONObject object, String field, String message) {
        String value = object.getString(field);
        if (value == null || value.trim().isEmpty()) {
            throw new ActionError(ActionError.BAD_PARAM, message);
        }
        return value.trim();
    }

    private static void join(User user, JSONObject depart) {
        user.departCode = depart.getString("departCode");
        user.departName = depart.getString("departName");
        user.departInvCode = depart.getString("investCode");
        user.salesmanFlag = "1";
    }

    /** True when each of the types is in the list, pointing at a file the storage holds. */
    static boolean stored(Call call, JSONArray attaches, String... types) {
        for (String type : types) {
            boolean found = false;
            for (int i = 0; attaches != null && i < attaches.size(); i++) {
                JSONObject attach = attaches.getJSONObject(i);
                String ref = attach.getString("attachUrl");
                if (type.equals(attach.getString("attachType")) && ref != null) {
                    found |= call.store().object(ref) != null;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    // one attachment per type: a new one replaces the old
    private static void keepAttaches(User user, JSONArray attaches) {
        for (int i = 0; attaches != null && i < attaches.size(); i++) {
            JSONObject attach = attaches.getJSONObject(i);
            String type = attach.getString("attachType");
            user.attachList.removeIf(a -> type != null && type.equals(a.getString("attachType")));
            attach.put("userId", user.userId);
            user.attachList.add(attach);
        }
    }

    /** 18 characters, a real birth date, and the check character of GB 11643. */
    static boolean idCardValid(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            if (format.parse(id.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---- departments and the platform

    /** The department whose field has the value, or null. */
    static JSONObject depart(String field, String value) {
        JSONArray departs = SEED.getJSONArray("departs");
        for (int i = 0; value != null && i < departs.size(); i++) {
            if (value.equalsIgnoreCase(departs.getJSONObject(i).getString(field))) {
                return departs.getJSONObject(i);
            }
        }
        return null;
    }

    /** {departCode} or {investCode}: the department, or one with no name when there is none. */
    static Object loadDepart(Call call) {
        call.user();
        String code = call.str("departCode");
        JSONObject depart = code != null ? depart("departCode", code) : depart("investCode", call.str("investCode"));
        return depart != null ? depart : new JSONObject();
    }

    /** {departName: part of the name, page{curPageNum, displayNum}}: {totalNum, resultData}. */
    static Object listDeparts(Call call) {
        call.user();
        String keyword = call.str("departName");
        JSONObject page = call.body().getJSONObject("page");
        int pageNum = page == null ? 1 : Math.max(1, page.getIntValue("curPageNum"));
        int size = page == null || page.getIntValue("displayNum") <= 0 ? 10 : page.getIntValue("displayNum");
        JSONArray found = new JSONArray();
        JSONArray departs = SEED.getJSONArray("departs");
        for (int i = 0; i < departs.size(); i++) {
            if (keyword == null || departs.getJSONObject(i).getString("departName").contains(keyword)) {
                found.add(departs.getJSONObject(i));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("totalNum", found.size());
        List<Object> rows = found.subList(Math.min(found.size(), (pageNum - 1) * size), Math.min(found.size(), pageNum * size));
        // a page with nothing on it carries no resultData
        data.put("resultData", rows.isEmpty() ? null : new JSONArray(rows));
        return data;
    }

    /** The platform's texts; its papers are pictures in the public bucket, put there once. */
    static Object platformAptitude(Call call) {
        JSONObject data = SEED.getJSONObject("aptitude").clone();
        JSONArray urls = new JSONArray();
        JSONArray papers = data.getJSONArray("papers");
        for (int i = 0; i < papers.size(); i++) {
            String key = papers.getJSONObject(i).getString("key");
            if (call.store().object("acme-pro-public", key) == null) {
                call.store().putObject(OssObject.of("acme-pro-public", key,
                        Base64.getDecoder().decode(papers.getJSONObject(i).getString("png")), "image/png"));
            }
            urls.add(BackendServer.ossEndpoint() + "/acme-pro-public/" + key);
        }
        data.put("papers", urls);
        return data;
    }

    // ---- the card check

    static JSONObject cardBin(String cardNo) {
        JSONArray bins = SEED.getJSONArray("cardBins");
        for (int i = 0; cardNo.matches("\\d{12,19}") && i < bins.size(); i++) {
            if (cardNo.startsWith(bins.getJSONObject(i).getString("prefix"))) {
                return bins.getJSONObject(i);
            }
        }
        return null;
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** ?cardNo=: {validated, bank, cardType, key, stat, messages}, as the outside service answers. */
    static Object checkCard(Call call) {
        String cardNo = call.query().getOrDefault("cardNo", "").trim();
        JSONObject bin = cardBin(cardNo);
        JSONObject data = new JSONObject(true);
        JSONArray messages = new JSONArray();
        if (bin == null || !luhn(cardNo)) {
            messages.add(JSON.parseObject("{\"errorCodes\":\"" + (bin == null ? "CARD_BIN_NOT_MATCH" : "CARD_NO_INVALID")
                    + "\",\"name\":\"cardNo\"}"));
        } else {
            data.put("bank", bin.getString("bank"));
            data.put("cardType", bin.getString("cardType"));
        }
        data.put("validated", messages.isEmpty());
        data.put("key", cardNo);
        data.put("stat", "ok");
        data.put("messages", messages);
        return data;
    }
}
