/*
 * Encrypts and decrypts bytes with AES in CBC mode with PKCS5 padding, taking the key and IV as
 * strings turned into bytes with the platform default charset. Any failure, such as a key length
 * AES rejects or an IV that is not 16 bytes, gives null rather than an exception, and
 * decryptString maps that null to an empty string.
 */
package com.dorratro.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AesCBC加密工具类
 */
public class AesCBC {

	/**
	 * 加密
	 * 
	 * @param content
	 *            明文
	 * @param keyValue
	 *            密钥
	 * @param iv
	 *            偏移向量
	 * @return 密文
	 */
	public static byte[] encrypt(byte[] content, String keyValue, String iv) {
		byte[] result = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKeySpec keySpec = new SecretKeySpec(keyValue.getBytes(), "AES");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
			result = cipher.doFinal(content);
		} catch (Exception e) {
			// Encryption failures print their stack trace, while decryption failures below are
			// dropped without output.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解密
	 * 
	 * @param content
	 *            密文
	 * @param keyValue
	 *            密钥
	 * @param iv
	 *            偏移向量
	 * @return 明文
	 */
	public static byte[] decrypt(byte[] content, String keyValue, String iv) {
		byte[] result = null;
		try {
			byte[] raw = keyValue.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));
			result = cipher.doFinal(content);
		} catch (Exception e) {

		}
		return result;
	}
	
	
	public static String decryptString(byte[] content, String keyValue, String iv){
		byte[] ret = decrypt(content, keyValue, iv);
		// A wrong key usually fails the padding check in doFinal, so the caller sees an empty
		// string.
		return ret == null? "" : new String(ret);
	}

}
