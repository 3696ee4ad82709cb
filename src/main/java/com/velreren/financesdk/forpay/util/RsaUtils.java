/*
 * Encrypts strings in two ways. encrypt runs raw RSA over the UTF-8 bytes with a key built from
 * the channel id and a fixed exponent, and returns Base64 text. encryptParams joins a sorted
 * parameter map into a query string and hands it to Protect.a through protectEncrypt. Both return
 * "" rather than null when encryption fails in the ways they catch.
 */
package com.velreren.financesdk.forpay.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.velreren.Protect;
import com.velreren.financesdk.forpay.log.ErrorLogger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

    /**
     * Builds a private key from the given modulus and exponent through KeyFactory, then runs
     * RSA/ECB/NoPadding in ENCRYPT_MODE, so no padding is added to the input. The ciphertext is
     * Base64-encoded with NO_WRAP, which gives a single line with no newlines.
     */
    private static String encryptRsa(String privateString, BigInteger modules, BigInteger exponent) {
        String result = null;
        try {
            byte[] privateBytes = privateString.getBytes("UTF-8");
            RSAPrivateKeySpec key = new RSAPrivateKeySpec(modules, exponent);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyFactory.generatePrivate(key);
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, priKey);
            byte[] data = cipher.doFinal(privateBytes);
            byte[] base64Data = Base64.encode(data, Base64.NO_WRAP);
            result = new String(base64Data, "UTF8");
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.printStackTrace(e);
            return null;
        } catch (InvalidKeyException e) {
            ErrorLogger.printStackTrace(e);
            return null;
        } catch (NoSuchPaddingException e) {
            ErrorLogger.printStackTrace(e);
            return null;
        } catch (BadPaddingException e) {
            ErrorLogger.printStackTrace(e);
            return null;
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.printStackTrace(e);
            return null;
        } catch (InvalidKeySpecException e) {
            ErrorLogger.printStackTrace(e);
            return null;
        } catch (IllegalBlockSizeException e) {
            ErrorLogger.printStackTrace(e);
            return null;
        } catch (ArrayIndexOutOfBoundsException e) {
            ErrorLogger.printStackTrace(e);
            return null;
        }
        return result;
    }

    /**
     * 使用RSA公钥加密字符串
     */
    public static String encrypt(String s) {
        // Null or empty input returns "" without building a key.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String result;

        String channelId = PayBaseInfoUtil.getChannelId();
        // The channel id is parsed as a decimal modulus. Text that is not a decimal integer,
        // including the "" fallback from PayBaseInfoUtil, makes the BigInteger constructor throw
        // NumberFormatException, which is not caught here.
        result = encryptRsa(s, new BigInteger(channelId), new BigInteger("65537"));
        // A null result from encryptRsa is turned into "".
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    /**
     * 对map中的参数进行加密
     *
     * @param data    必传参数封装
     * @return 加密后的字符串
     */
    public static String encryptParams(Context context, TreeMap<String, String> data) {
        StringBuilder sb = new StringBuilder();
        // TreeMap iterates in ascending key order, so {b=2, a=1, c=""} becomes "a=1&b=2". Empty
        // values are skipped, and the trailing '&' is removed below.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                sb.append(key).append("=").append(value).append("&");
            }
        }
        // At least one non-empty value is required. With none, the builder is empty and
        // deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        sb.deleteCharAt(sb.length() - 1);
        String key = sb.toString();
        String result = "";
        try {
            result = protectEncrypt(context, key);
        } catch (Error e) {
            ErrorLogger.printStackTrace(e);
        }
        return result;
    }


    /**
     * Passes the arguments to Protect.a unchanged and returns its result.
     */
    public static String protectEncrypt(Object context, String data) {
        return Protect.a(context, data);
    }
}
