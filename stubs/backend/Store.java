// Replacement of the app's server (stubs/backend): the server's state, in memory, started from
// the seed data file backend/seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts, login tokens and SMS codes; OSS credentials, objects and uploads; assess attachments.
 * Every method is synchronized: the server answers on several threads.
 */
public class Store {
    // an SMS code is good for five minutes and for one use
    static final long SMS_CODE_LIFE = 5 * 60 * 1000L;
    // STS credentials for OSS are good for an hour
    static final long STS_LIFE = 60 * 60 * 1000L;

    private final JSONObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001;
    private final Map<String, JSONObject> stsCredentials = new HashMap<>();
    private final Map<String, OssObject> ossObjects = new LinkedHashMap<>();
    private final Map<String, OssObject.Upload> ossUploads = new HashMap<>();
    private final Map<String, JSONObject> attachments = new LinkedHashMap<>();

    public Store() {
        seed = data("seed.json");
        JSONArray seedUsers = seed.getJSONArray("users");
        if (seedUsers != null) {
            for (int i = 0; i < seedUsers.size(); i++) {
                JSONObject item = seedUsers.getJSONObject(i);
                User user = item.toJavaObject(User.class);
                // the seed holds the password in clear; keep it as the app sends it
                user.password = md5(md5(item.getString("loginPwd")));
                users.put(user.userId, user);
                nextUserId = Math.max(nextUserId, Long.parseLong(user.userId) + 1);
            }
        }
    }

    /** A data file of the server, backend/<name> on the class path (seed.json, car.json, ...). */
    static JSONObject data(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) {
                throw new IllegalStateException("backend/" + name + " is not on the class path");
            }
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend/" + name, e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The seed data (settings, versions, page texts, ...). */
    public JSONObject seed() {
        return seed;
    }

    // ---- accounts

    public synchronized User userById(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users.values()) {
            if (user.cellphone != null && user.cellphone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByWechat(String openId, String unionId) {
        for (User user : users.values()) {
            if (openId != null && openId.equals(user.wxOpenId)) {
                return user;
            }
            if (unionId != null && unionId.equals(user.appWeixin)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User addUser(String phone) {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.cellphone = phone;
        users.put(user.userId, user);
        return user;
    }

    // ---- login tokens

    public synchronized String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.userId);
        return token;
    }

    public synchronized User userByToken(String token) {
        return userById(tokens.get(token));
    }

    public synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    // ---- SMS codes, kept per phone and code type

    /** A new 6-digit code for the phone and type; it replaces the one sent before. */
    public synchronized String newSmsCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "/" + type, new String[]{code, String.valueOf(System.currentTimeMillis())});
        return code;
    }

    /** The code last sent to the phone for the type, while it is still good; else null. */
    public synchronized String smsCode(String phone, String type) {
        String[] entry = smsCodes.get(phone + "/" + type);
        if (entry == null || System.currentTimeMillis() - Long.parseLong(entry[1]) > SMS_CODE_LIFE) {
            return null;
        }
        return entry[0];
    }

    /** True when the code is the one sent for the phone and type; a matching code is used up. */
    public synchronized boolean useSmsCode(String phone, String type, String code) {
        String sent = smsCode(phone, type);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(phone + "/" + type);
        return true;
    }

    // ---- OSS: STS credentials (by access key id), objects (by bucket/key), multipart uploads in
    // progress (by upload id)

    /** New STS credentials for the cases, good for STS_LIFE. */
    public synchronized JSONObject issueStsCredentials(JSONArray caseIds, String type) {
        JSONObject credentials = new JSONObject(true);
        credentials.put("accessKeyId", "STS." + randomHex(12));
        credentials.put("accessKeySecret", randomHex(20));
        credentials.put("securityToken", randomHex(32));
        credentials.put("expiresAt", System.currentTimeMillis() + STS_LIFE);
        credentials.put("caseIds", caseIds);
        credentials.put("type", type);
        stsCredentials.put(credentials.getString("accessKeyId"), credentials);
        return credentials;
    }

    public synchronized JSONObject stsCredentials(String accessKeyId) {
        return accessKeyId == null ? null : stsCredentials.get(accessKeyId);
    }

    public synchronized void putObject(OssObject object) {
        ossObjects.put(object.bucket + "/" + object.key, object);
    }

    /** The object stored under the key in the bucket, or null. */
    public synchronized OssObject object(String bucket, String key) {
        return ossObjects.get(bucket + "/" + key);
    }

    /** The object a path names, or null: "<bucket>*<key>" as the app records an upload, or a key in any bucket. */
    public synchronized OssObject object(String key) {
        int star = key.indexOf('*');
        if (star >= 0) {
            return object(key.substring(0, star), key.substring(star + 1));
        }
        for (OssObject object : ossObjects.values()) {
            if (object.key.equals(key)) {
                return object;
            }
        }
        return null;
    }

    public synchronized String newUpload(String bucket, String key, String contentType) {
        String uploadId = randomHex(16).toUpperCase();
        ossUploads.put(uploadId, new OssObject.Upload(bucket, key, contentType));
        return uploadId;
    }

    public synchronized OssObject.Upload upload(String uploadId) {
        return uploadId == null ? null : ossUploads.get(uploadId);
    }

    public synchronized void dropUpload(String uploadId) {
        ossUploads.remove(uploadId);
    }

    // ---- assess attachments: the records of a case's files, by attach id

    public synchronized String saveAttachment(JSONObject attach) {
        String attachId = randomHex(16);
        attach.put("attachId", attachId);
        attachments.put(attachId, attach);
        return attachId;
    }

    public synchronized JSONObject attachment(String attachId) {
        return attachId == null ? null : attachments.get(attachId);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x & 0xff));
        }
        return hex.toString();
    }

    static String md5(String text) {
        return md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- customers: each salesman's customers by user id, one per phone, in the order
    // they were first added

    private final Map<String, Map<String, JSONObject>> customers = new HashMap<>();

    /** Stores the customer for the salesman; one with the same cellphone is replaced in place. */
    public synchronized void saveCustomer(String userId, JSONObject customer) {
        customers.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(customer.getString("cellphone"), customer);
    }

    public synchronized JSONArray customers(String userId) {
        JSONArray list = new JSONArray();
        list.addAll(customers.getOrDefault(userId, new LinkedHashMap<>()).values());
        return list;
    }
    // ---- media: speech-recognition tokens; who is online on the status socket
    // an NLS token is good for a day
    static final long NLS_TOKEN_LIFE = 24 * 60 * 60 * 1000L;
    private final Map<String, Long> nlsTokens = new HashMap<>();
    private final Map<String, Integer> onlineConnections = new HashMap<>();
    private final Map<String, Long> heartbeats = new HashMap<>();

    /** A new token for the speech service; returns its expiry time. */
    public synchronized long issueNlsToken(String token) {
        long expiresAt = System.currentTimeMillis() + NLS_TOKEN_LIFE;
        nlsTokens.put(token, expiresAt);
        return expiresAt;
    }

    public synchronized void online(String userId, int delta) {
        onlineConnections.merge(userId, delta, Integer::sum);
    }

    /** The user's open status connections. */
    public synchronized int onlineConnections(String userId) {
        return onlineConnections.getOrDefault(userId, 0);
    }

    public synchronized void heartbeat(String userId) {
        heartbeats.put(userId, System.currentTimeMillis());
    }

    /** The attachment records of a case, in the order they were saved. */
    public synchronized java.util.List<JSONObject> attachmentsOfCase(String caseId) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (JSONObject attach : attachments.values()) {
            if (caseId.equals(attach.getString("caseId"))) {
                list.add(attach);
            }
        }
        return list;
    }

    /** When the user's last heartbeat came, or 0. */
    public synchronized long lastHeartbeat(String userId) {
        return heartbeats.getOrDefault(userId, 0L);
    }

    // The camera app (cn.com.raltanor.assess.camera): its agreements and versions, backend/camera.json

    private final JSONObject camera = data("camera.json");

    /** The camera app's data: agreements (newest version each) and versions, newest first. */
    public JSONObject camera() {
        return camera;
    }

    // ---- applications (real name, bank card, department): ApplyActions

    private int nextApplyId = 1;

    public synchronized int newApplyId() {
        return nextApplyId++;
    }

    // ---- profile: invite codes, by "<userId>/<recomdType>"

    private final Map<String, String> inviteCodes = new HashMap<>();

    public synchronized String inviteCode(String userId, String recomdType) {
        return inviteCodes.get(userId + "/" + recomdType);
    }

    /** The user whose invite code this is, or null. */
    public synchronized User inviter(String code) {
        for (Map.Entry<String, String> e : inviteCodes.entrySet()) {
            if (e.getValue().equals(code)) {
                return userById(e.getKey().substring(0, e.getKey().indexOf('/')));
            }
        }
        return null;
    }

    public synchronized void putInviteCode(String userId, String recomdType, String code) {
        inviteCodes.put(userId + "/" + recomdType, code);
    }

    // ---- main screen and personal centre (CenterActions): the users' messages (from seed.json
    // "messages"), feedback, crash logs

    private JSONArray messages;
    private final java.util.List<JSONObject> suggestions = new java.util.ArrayList<>();
    private final java.util.List<JSONObject> errorLogs = new java.util.ArrayList<>();

    private JSONArray messages() {
        if (messages == null) {
            messages = seed.getJSONArray("messages") == null ? new JSONArray() : seed.getJSONArray("messages");
        }
        return messages;
    }

    /** The user's unread messages counted per business type (msgBusType), in first-seen order. */
    public synchronized Map<String, Integer> unreadMessages(String userId) {
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (int i = 0; i < messages().size(); i++) {
            JSONObject m = messages().getJSONObject(i);
            if (userId.equals(m.getString("userId")) && !m.getBooleanValue("read")) {
                unread.merge(m.getString("msgBusType"), 1, Integer::sum);
            }
        }
        return unread;
    }

    /** The user's messages as they stood, in order; from now on all of them are read. */
    public synchronized java.util.List<JSONObject> readMessages(String userId) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < messages().size(); i++) {
            JSONObject m = messages().getJSONObject(i);
            if (userId.equals(m.getString("userId"))) {
                list.add(m.clone());
                m.put("read", true);
            }
        }
        return list;
    }

    public synchronized void addSuggestion(JSONObject suggestion) {
        suggestions.add(suggestion);
    }

    public synchronized java.util.List<JSONObject> suggestions() {
        return new java.util.ArrayList<>(suggestions);
    }

    public synchronized void addErrorLog(JSONObject log) {
        errorLogs.add(log);
    }

    public synchronized java.util.List<JSONObject> errorLogs() {
        return new java.util.ArrayList<>(errorLogs);
    }

    // ---- car quotes: known and recent cars, quotes and their proposals (CarStore, car.json)

    private final CarStore car = new CarStore();

    public CarStore car() {
        return car;
    }

    // ---- personal (gi) products and their orders (GiStore, gi.json)

    private final GiStore gi = new GiStore();

    public GiStore gi() {
        return gi;
    }
}
