package com.iqiyi.passportsdk.internal;

import android.util.Base64;

import com.iqiyi.passportsdk.Passport;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a password or phone number for the account server with its RSA public key (the
 * modulus the host gives, exponent 65537), PKCS#1 padded, in Base64; "" when it can't.
 */
public class PsdkEncrypt {

    public static String encrypt(String text) {
        try {
            BigInteger modulus = new BigInteger(Passport.getter().getRSAModulus());
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new RSAPublicKeySpec(modulus, BigInteger.valueOf(65537)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
