/*
 * Hashes a string's default-charset bytes with MD5 into 32 lowercase hex digits, or returns the
 * input unchanged if hashing fails.
 */
package com.telberia.bao.baojia.tool;

import java.security.MessageDigest;

public class MD5 {

	public static String md5(String inStr) {
		String md5String;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(inStr.getBytes());
			StringBuffer buf = new StringBuffer("");
			int num;
			for (byte b : md5.digest()) {
				num = b;
				// Maps a signed byte to 0..255, e.g. -1 becomes 255 and prints as "ff".
				if (num < 0) {
					num += 256;
				}
				if (num < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(num));
			}
			md5String = buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			md5String = inStr;
		}
		return md5String;
	}

}
