/*
 * Checks that the crc.cfg file matches a detached RSA signature. The public entry point reads the
 * config and signature files into memory, Base64-decodes the embedded X.509 public key and runs a
 * SHA1withRSA verification over the raw config bytes. A private signing counterpart produces
 * Base64 signatures from a Base64 PKCS#8 private key. Failures end as null or false instead of
 * being thrown: empty arguments, unreadable files, undecodable keys, and the caught JCA
 * exceptions.
 */
package org.velreren.android.coreplayer.utils;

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
import org.velreren.basecore.utils.ExceptionUtils;

public class RSAUtils
{
	private static final String TAG = "RSAUtils";

	// 用于校验crc.cfg签名的公钥
	public static final String SPUBLICKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDyIleNBqpqoGCSfsl6XgoGhDUfvowQFZWgMnQuZzBQS+1WwRvAKGZrqGP+n8fVKyQBU0OSvbUN2aQrZVzohmkbx2nY0pIWiBKKhRxRsv9hpUp/w3ItQ3Ve7cU07qrdvWaBkdCtujQm2U4zHPU7V0M2mWPeXxs+WK4orD6SZGxodwIDAQAB";
	/**
	 * 将Base64字符串解码为字节数组
	 * 
	 * @param key
	 *            Base64字符串
	 * @return 解码失败时返回null
	 */
	private static byte[] decryptBASE64(String key){
		byte[] binaryData = null;
		try{
			binaryData = Base64.decode(key,Base64.DEFAULT);
		} catch (Error e){
			ExceptionUtils.printStackTrace(e);
		}
		// Stays null only when decode throws an Error; sign and verify both treat null as an
		// unusable key and give up.
		return binaryData;
	}

	/**
	 * 编码返回字符串
	 * 
	 * @param key
	 * @return
	 */
	private static String encryptBASE64(byte[] key){
		// Base64.DEFAULT wraps lines and appends a newline, so the returned text is not one
		// unbroken token.
		return Base64.encodeToString(key, Base64.DEFAULT);		
	}

	/**
	 * 用私钥对信息生成数字签名
	 * 
	 * @param data
	 *            加密数据
	 * @param privateKey
	 *            私钥
	 * 
	 * @return
	 */
	private static String sign(byte[] data, String privateKey){
		if (TextUtils.isEmpty(privateKey)){
			DebugLog.d(TAG, "the privateKey == null or privateKey is empty");
			return null;
		}
		if (null == data){
			DebugLog.d(TAG, "data == null");
			return null;
		}

		byte[] keyBytes = decryptBASE64(privateKey);
		if (null != keyBytes){
			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes); //public PKCS8EncodedKeySpec(byte[] encodedKey)
																					// creates a new PKCS8EncodedKeySpec with the
																					// given encoded key
			
			KeyFactory keyFactory;
			try {
				keyFactory = KeyFactory.getInstance("RSA");//创建一个能够生成具有指定算法名称的RSA公/私钥对的密钥工厂对象。
				// generatePrivate throws InvalidKeySpecException when the decoded bytes are not a
				// PKCS#8 RSA key; that exception and the other caught ones fall through to return
				// null.
				PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
				Signature signature = Signature.getInstance("SHA1WithRSA");
				signature.initSign(priKey);
				signature.update(data);
				// The algorithm must match the SHA1WithRSA used in verify, or signatures made here
				// will not check out.
				return encryptBASE64(signature.sign());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (SignatureException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 校验数字签名
	 * 
	 * @param data
	 *            加密数据
	 * @param publicKey
	 *            公钥
	 * @param sign
	 *            数字签名
	 * 
	 * @return 校验成功返回true 失败返回false
	 * 
	 */
	private static boolean verify(byte[] data,String publicKey, byte[] sign){
		// res becomes true only when signature.verify accepts; every early return and caught
		// exception leaves it false.
		boolean res = false;
		if (null == data){
			DebugLog.d(TAG, " data == null");
			return res;
		}

		if (TextUtils.isEmpty(publicKey)){
			DebugLog.d(TAG, " the publickey is empty or == null");
			return res;
		}

		if (null == sign){
			DebugLog.d(TAG, " sign == null");
			return res;
		}

		byte[] keyBytes = decryptBASE64(publicKey);
		if (null != keyBytes){
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory;
			try {
				keyFactory = KeyFactory.getInstance("RSA");
				PublicKey pubKey = keyFactory.generatePublic(keySpec);
				Signature signature = Signature.getInstance("SHA1WithRSA");//signature 行为用来提供对数字签名算法的支持
				signature.initVerify(pubKey);
				signature.update(data);	// boolean verify(byte[] signature) : Verifies the passed-in signature.
				// sign is the raw binary signature, not Base64, unlike the string that sign()
				// returns.
				res = signature.verify(sign);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (SignatureException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	public static boolean isCrccfgFileUnmodified(String crccfgPath, String signPath){
		// Both files are read whole, and the signature file is passed on as raw bytes, so it must
		// hold the binary signature rather than Base64 text.
		byte[] crccfg = inputToOutput(crccfgPath);
		byte[] sign = inputToOutput(signPath);
		boolean result = false;
		if ((null == crccfg) || (null == sign)){
			DebugLog.d(TAG, " crccfg == null or sign == null");
			return result;
		}
		result = verify(crccfg,SPUBLICKEY,sign);
		DebugLog.d(TAG, "crc.cfg unmodified = ",result);
		return result;
	}

	/**
	 * put the file to the byteArray .
	 * 
	 * @param file
	 *            the file you want to change to byte[] .
	 * @return the byte[] of the file, or null if it cannot be read
	 */
	private static byte[] inputToOutput(String file) {
		// Null means an empty path or a read failure; an existing empty file yields a zero-length
		// array, which isCrccfgFileUnmodified does not treat as missing.
		byte[] buffer = null;
		if (!TextUtils.isEmpty(file)) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int len = -1;
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				// byte[] array buf the buf is to store the data but use out
				// stream to output the stream
				byte[] buf = new byte[1024];
				// Copies in 1 KB chunks until read reports end of stream; a 2500-byte file
				// typically arrives as 1024, 1024 and 452 bytes.
				while ((len = in.read(buf)) > 0) {
					bos.write(buf, 0, len);
				}
				bos.flush();
				buffer = bos.toByteArray();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed here so that a failed read still releases the file.
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return buffer;
	}

}
