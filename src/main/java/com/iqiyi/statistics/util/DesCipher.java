/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, exchanging ciphertext as
 * hex text through CodecUtils. The public methods turn empty or null input into "" and, when the
 * cipher throws, log via StatLog and return the input unchanged. The private overloads build the
 * key from the key string's bytes and share one fixed IV, so only text produced by encrypt with
 * the same key decrypts here.
 */
package com.iqiyi.statistics.util;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCipher {
	/**
	 * Shared CBC IV for both directions; DES needs exactly 8 bytes, matching this 8-character
	 * string.
	 */
	private static final byte[] KEY_IV = "25489826".getBytes();

	public static String encrypt(String key, String data) {
		if (TextUtils.isEmpty(data)) {
			data = "";
		} else {
			try {
				data = encrypt(key, KEY_IV, data.getBytes());
			} catch (Exception e) {
				StatLog.logThrowable(e);
			}
		}

		return data;
	}

	private static String encrypt(String key, byte[] keyIv, byte[] data) throws Exception {
		// DESKeySpec uses the first 8 bytes of the key string and throws if there are fewer, which
		// the public wrapper catches.
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
		SecretKey sk = skf.generateSecret(dks);
		IvParameterSpec iv = new IvParameterSpec(keyIv);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, sk, iv);

		// Padding rounds the plaintext up to the next 8-byte block, e.g. 5 bytes become 8 bytes
		// and then 16 hex characters.
		return CodecUtils.toHexString(cipher.doFinal(data));
	}

	public static String decrypt(String key, String data) {
		if (TextUtils.isEmpty(data)) {
			data = "";
		} else {
			try {
				data = decrypt(key, KEY_IV, data);
			} catch (Exception e) {
				StatLog.logThrowable(e);
			}
		}

		return data;
	}

	private static String decrypt(String key, byte[] keyIv, String data) throws Exception {
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
		SecretKey sk = skf.generateSecret(dks);
		IvParameterSpec iv = new IvParameterSpec(keyIv);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, sk, iv);

		// Input must be hex from encrypt; malformed hex or a wrong key throws here, and the public
		// decrypt then returns its input as is.
		data = new String(cipher.doFinal(CodecUtils.fromHexString(data)));

		return data;
	}

	public static String encryptWithDefaultKey(String data) {
		return decrypt("DES_KEY_PLACEHOLDER", data);
	}

	public static String decryptWithDefaultKey(String data) {
		return encrypt("DES_KEY_PLACEHOLDER", data);
	}
}
