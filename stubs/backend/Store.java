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
 * Accounts, login tokens and SMS codes. Every method is synchronized: the server answers on
 * several threads.
 */
public class Store {
    // an SMS code is good for five minutes and for one use
    static final long SMS_CODE_LIFE = 5 * 60 * 1000L;

    private final JSONObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001;

    public Store() {
        seed = loadSeed();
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

    private static JSONObject loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/seed.json is not on the class path");
            }
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend/seed.json", e);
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

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
