/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the key and IV
 * fields of one shared instance. Ciphertext travels as single-line Base64. Both methods return
 * null instead of throwing when anything fails.
 */
package com.solverex.seller.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 * 
 */
public class AesCipher {
	private static AesCipher instance;
	
	private String secretKey = "AES_KEY_16_BYTES";
	private String initVector = "AES_IV_16_BYTES_";

	private AesCipher() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static AesCipher getInstance() {

		if (instance == null) {
			instance = new AesCipher();
		}

		return instance;
	}

	/**
	 * 加密
	 * 
	 * @param content
	 * @return
	 */
	public String encrypt(String content) {
		
		try {
			long start = System.currentTimeMillis();
			
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); 

			// Here the key bytes come from the platform default charset, but decrypt uses ASCII.
			// The key must come to 16, 24 or 32 bytes and the IV to exactly 16, or init throws and
			// the method returns null.
			byte[] raw = secretKey.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			IvParameterSpec iv = new IvParameterSpec(initVector.getBytes()); // 使用CBC模式，需要一个向量iv，可增加加密算法的强度
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			// The UTF-8 bytes are padded up to a multiple of 16, so a 5-byte input yields 16
			// cipher bytes and 24 Base64 characters.
			byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));

			long end = System.currentTimeMillis();
			
			AppLogger.logPair("AESencrypt   end", (end-start)+"");

			return Base64.encodeToString(encrypted, Base64.NO_WRAP);

		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logPair("encrypt", e+"");
		}

		return null;
	}

	/**
	 * 解密
	 * 
	 * @param content
	 * @return
	 */
	public String decrypt(String content) {

		long start = System.currentTimeMillis();
		
		try {
			byte[] raw = secretKey.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(initVector.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			byte[] encrypted = Base64.decode(content, Base64.NO_WRAP);
			
			byte[] original = cipher.doFinal(encrypted);
			String originalString = new String(original, "utf-8");
			
			long end = System.currentTimeMillis();
			
			AppLogger.logPair("AESdecrypt   end", (end-start)+"");
			return originalString;

		} catch (Exception e) {
			AppLogger.logPair("decrypt", e+"");
		}
		return null;
	}
}
