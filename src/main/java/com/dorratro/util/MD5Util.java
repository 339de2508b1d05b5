/*
 * Hashes bytes, or a string's default-charset bytes, with MD5 and returns 32 lowercase hex
 * characters.
 */
package com.dorratro.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class MD5Util {

	public static String toMD5(byte[] data) {
		StringBuilder sb = new StringBuilder();
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md5.reset();
		md5.update(data);
		byte[] digest = md5.digest();
		for (int i = 0; i < digest.length; i++) {
			int v = digest[i] & 0xff;
			// Pads values below 16 so every byte gives two characters: v = 10 gives 0a rather than
			// a.
			if (v < 16) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(v));
		}
		return sb.toString();
	}
	
    public static String toMD5(String str) {
        return toMD5(str.getBytes());
    }
}
