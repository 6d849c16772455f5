/*
 * Produces lowercase hexadecimal MD5 digests of strings, plus an HMAC-MD5 signature with a fixed
 * key. All three hex conversions produce the same format: two characters per digest byte,
 * zero-padded, which gives 32 characters for MD5.
 */
package com.telberia.bao.baojia.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MD5Util {

    /**
     * 32位小写
     * @param string
     * @return
     */
    public static String strToMd5(String string){
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed according
            // to that charset. Returns "" if MD5 is unavailable.
            byte[] bytes = messageDigest.digest(string.getBytes());
            return bytes2hex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 字节数组转16进制字符串
     * @param bytes
     * @return
     */
    public static String bytes2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask after the shift keeps negative bytes in range. For example, byte 0xAB (-85)
            // gives high nibble 0xa and low nibble 0xb, appending "ab".
            sb.append("0123456789abcdef".charAt((b >> 4) & 0x0f));
            sb.append("0123456789abcdef".charAt(b & 0x0f));
        }
        return sb.toString();
    }

    /**
     * HmacMD5 签名，返回小写16进制字符串
     * @param mess：字符串
     * @return
     */
    public static String getHmacMd5Str(String mess) {
        String key = "YOUR_HMAC_KEY";
        String result = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5");//指定编码
            Mac mac = Mac.getInstance("HmacMD5");//创建Mac对象
            mac.init(keySpec);//Mac对象初始化
            // The message is encoded as ASCII, so characters outside ASCII are replaced before
            // signing. Any caught exception leaves result null.
            byte[] bArray = mac.doFinal(mess.getBytes("ASCII"));
            StringBuffer hash = new StringBuffer();
            for (int i = 0; i < bArray.length; i++) {
                String hex = Integer.toHexString(0xFF & bArray[i]);
                // Pads single-digit values: 0x0a gives "a" from toHexString and becomes "0a".
                if (hex.length() == 1) {
                    hash.append('0');
                }
                hash.append(hex);
            }
            result = hash.toString();
        } catch (UnsupportedEncodingException e) {
        } catch (InvalidKeyException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    /**
     * 对字符串md5加密
     * @param s
     * @return
     */
    public static String md5(String s) {
        try {
            java.security.MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Converts the signed byte to the range 0 to 255. For example, -1 becomes 255 and
                // prints as "ff".
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            s = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure s is left unchanged, so the input string itself is returned instead of a
        // digest.
        return s;
    }
}
