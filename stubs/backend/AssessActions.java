// Replacement of the app's server (stubs/backend): the assess service the bridge and likit/oss call
// around OSS uploads: attachment records, STS credentials, and the notice that a file arrived.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * ins/app/assess/attachSave (script/assess/AssessAttachSaveReqModel; the app's code names no path
 * for it, this is the server's): {status, attachs:[…]} saves one record per attachment and answers
 * {attachIds:[…]} in the same order.
 * acme-assess/file/accessFileDir (likit/oss/Config.OSS_STSTOKEN_URL): {caseIds, type} answers STS
 * credentials for the OSS storage, which checks them on every request (OssStorage).
 * acme-assess/coreCommon/notifyAttach (Config.OSS_CALLBACK_URL): {attachIds} marks each record's
 * file as uploaded once its object is in the storage.
 * The acme-assess actions answer code "200" on success, which LKOSSManager looks for; they come
 * with "Authorization" set to LKOSSManager's user token, which the bridge leaves empty, so they
 * need no login.
 */
public class AssessActions {

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/assess/attachSave", AssessActions::attachSave);
        actions.put("acme-assess/file/accessFileDir", AssessActions::accessFileDir);
        actions.put("acme-assess/coreCommon/notifyAttach", AssessActions::notifyAttach);
    }

    static Object attachSave(Call call) {
        User user = call.user();
        JSONArray attachs = call.body().getJSONArray("attachs");
        if (attachs == null || attachs.isEmpty()) {
            throw new ActionError(ActionError.BAD_PARAM, "附件不能为空");
        }
        JSONArray attachIds = new JSONArray();
        for (int i = 0; i < attachs.size(); i++) {
            JSONObject attach = attachs.getJSONObject(i);
            attach.put("status", call.str("status"));
            attach.put("userId", user.userId);
            attach.put("uploaded", false);
            attachIds.add(call.store().saveAttachment(attach));
        }
        JSONObject data = new JSONObject(true);
        data.put("attachIds", attachIds);
        return data;
    }

    static Object accessFileDir(Call call) {
        JSONObject credentials = call.store().issueStsCredentials(call.body().getJSONArray("caseIds"), call.str("type"));
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject data = new JSONObject(true);
        data.put("accessKeyId", credentials.getString("accessKeyId"));
        data.put("accessKeySecret", credentials.getString("accessKeySecret"));
        data.put("securityToken", credentials.getString("securityToken"));
        data.put("expiration", iso.format(new Date(credentials.getLongValue("expiresAt"))));
        return data;
    }

    static Object notifyAttach(Call call) {
        JSONArray attachIds = call.body().getJSONArray("attachIds");
        if (attachIds == null || attachIds.isEmpty()) {
            throw new ActionError(ActionError.BAD_PARAM, "附件ID不能为空");
        }
        JSONObject[] attachs = new JSONObject[attachIds.size()];
        OssObject[] objects = new OssObject[attachIds.size()];
        for (int i = 0; i < attachIds.size(); i++) {
            attachs[i] = call.store().attachment(attachIds.getString(i));
            if (attachs[i] == null) {
                throw new ActionError(ActionError.BAD_PARAM, "附件不存在：" + attachIds.getString(i));
            }
            // fileUrl is "<store>*<object key>", e.g. survey*tuns/assess/resource/<case>/image/<uuid>.jpg
            String fileUrl = attachs[i].getString("fileUrl");
            objects[i] = call.store().object(fileUrl == null ? "" : fileUrl.substring(fileUrl.indexOf('*') + 1));
            if (objects[i] == null) {
                throw new ActionError(ActionError.BAD_PARAM, "附件文件尚未上传：" + fileUrl);
            }
        }
        for (int i = 0; i < attachs.length; i++) {
            JSONObject attach = attachs[i];
            OssObject object = objects[i];
            attach.put("uploaded", true);
            attach.put("bucket", object.bucket);
            attach.put("size", object.data.length);
            attach.put("etag", object.etag);
        }
        return null;
    }
}
