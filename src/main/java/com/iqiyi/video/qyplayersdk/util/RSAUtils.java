/*
 * Checks that a configuration file has not been altered by verifying an RSA signature over its
 * bytes with the embedded public key and SHA1WithRSA. isCrccfgFileUnmodified reads the data file
 * and the signature file fully into memory, then hands both to verify, which rebuilds the key from
 * Base64 on each call. Missing inputs and checked crypto or I/O exceptions end in false or null
 * and are logged or printed, not thrown.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.velreren.android.corejar.debug.DebugLog;

/**
 *
 * RSA算法的签名和验签 外部可调用类
 *
 */

public class RSAUtils {

	private static final String TAG = "RSAUtils";
	/**
	 * 公钥(防篡改)
	 */
	public static final String SPUBLICKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDyIleNBqpqoGCSfsl6XgoGhDUfvowQFZWgMnQuZzBQS+1WwRvAKGZrqGP+n8fVKyQBU0OSvbUN2aQrZVzohmkbx2nY0pIWiBKKhRxRsv9hpUp/w3ItQ3Ve7cU07qrdvWaBkdCtujQm2U4zHPU7V0M2mWPeXxs+WK4orD6SZGxodwIDAQAB";



	/** 将Base64编码后的内容解码成字节数组
	 */
	private static byte[] decryptBASE64(String key) {
		return Base64.decode(key, Base64.DEFAULT);
	}

	/**
	 * BASE64编码
	 * 用Base64的编码代表的字符把字节数组编码成字符串。
	 */
	private static String encryptBASE64(byte[] key) {
		// Base64.DEFAULT inserts line breaks and a trailing newline, so the returned text is not a
		// single line.
		return Base64.encodeToString(key, Base64.DEFAULT);
	}
	/**
	 * 用私钥签名 私钥对data 进行签名
	 */
	private static String sign(byte[] data, String privateKey) {
		// Returns null when the key is empty, when data is null, or when key parsing or signing
		// throws a checked exception; otherwise it returns the Base64 text of the SHA1WithRSA
		// signature.
		String str = null;

		if (TextUtils.isEmpty(privateKey)) {
			DebugLog.d(TAG, "the privateKey == null or privateKey is empty");
			return str;
		}
		if (data == null) {
			DebugLog.d(TAG, "data == null");
			return str;
		}

		// The key text must be Base64 of a PKCS#8 encoded RSA private key; any other encoding
		// fails in generatePrivate and yields null.
		byte[] keyBytes = decryptBASE64(privateKey);// 私钥字节数组

		// 构造PKCS8EncodedKeySpec对象
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);

		// 指定的加密算法
		KeyFactory keyFactory;
		try {
			// 取私钥对象
			keyFactory = KeyFactory.getInstance("RSA");

			PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);

			// 用私钥对信息生成数字签名
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(data);

			str = encryptBASE64(signature.sign());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 用公钥 对 data+sign 进行校验码验证，来校验文件是否被篡改
	 *
	 * @param signature sign 对于文件的签名 data 文件内容
	 */
	private static boolean verify(byte[] data, String publicKey, byte[] signature) {

		// The signature argument is raw bytes, not Base64 text, and a false result covers a
		// mismatch, a missing input and any checked exception alike.
		boolean flag = false;
		if (data == null) {
			DebugLog.d(TAG, " data == null");
			return flag;
		}

		if (TextUtils.isEmpty(publicKey)) {
			DebugLog.d(TAG, " the publickey is empty or == null");
			return flag;
		}

		if (signature == null) {
			DebugLog.d(TAG, " sign == null");
			return flag;
		}

		byte[] keyBytes = decryptBASE64(publicKey);// 公钥字节数组

		// 构造X509EncodedKeySpec对象
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

		// 指定的加密算法
		KeyFactory keyFactory;
		try {
			// 取公钥对象；初始化为验证模式；更新数据；验证。
			keyFactory = KeyFactory.getInstance("RSA");

			PublicKey key = keyFactory.generatePublic(keySpec);

			// 用公钥验证数字签名
			Signature signatureChecker = Signature.getInstance("SHA1WithRSA");
			signatureChecker.initVerify(key);
			signatureChecker.update(data);
			flag = signatureChecker.verify(signature);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * 验证 crc.cfg中的内容是否被篡改，会读取文件，不宜在主线程调用
	 * @return true 表示crc.cfg 与签名文件校验通过，未被篡改
	 */
	public static boolean isCrccfgFileUnmodified(String crccfgPath, String signPath) {
		boolean result= false;

		byte[]  crccfg=inputToOutput(crccfgPath);
		byte[]  sign=inputToOutput(signPath);
		if(crccfg!=null && sign!=null)
		{
			// The signature file is passed exactly as read, so it must hold the raw signature
			// bytes rather than Base64 text.
			result = verify(crccfg,SPUBLICKEY,sign);
			DebugLog.d(TAG, "crc.cfg unmodified = "+result);
		}else
		{
			DebugLog.d(TAG, " crccfg == null or sign == null");
		}
		return result;
	}
	private static byte[] inputToOutput(String filePath) {
		// Returns null for an empty path or any read failure; an existing empty file gives a
		// zero-length array, which still goes on to verification.
		byte[] bt = null;
		if (TextUtils.isEmpty(filePath)) {
			return bt;
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		FileInputStream fis = null;
		try {
			int len = 0;
			fis = new FileInputStream(filePath);
			byte[] buff = new byte[1024];
			// Copies in 1024-byte chunks until read signals end of file with -1.
			while ((len = fis.read(buff)) > 0) {
				bo.write(buff, 0, len);
			}
			bo.flush();
			bt = bo.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed in finally, so the file handle is released even after a read
			// error.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				bo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bt;
	}
}
