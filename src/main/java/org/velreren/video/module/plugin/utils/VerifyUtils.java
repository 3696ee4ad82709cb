/*
 * Checks downloaded plugin files: an apk by exact length and MD5, a patch by MD5 only, and an
 * apk's signing certificates against those of the running app's own package. verifySign reads both
 * signature arrays through PackageManager and passes them to compareSignatures, which returns
 * PackageManager signature-match codes. Lookup failures become null arrays, which lead to a
 * not-signed code and a false result.
 */
package org.velreren.video.module.plugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.velreren.baselib.crypto.Md5Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashSet;

/**
 * verify util .
 */
public class VerifyUtils {

    /**
     * verify apk file by size and md5
     */
    public static boolean verifyApk(String path, long size, String md5) {
        File file = new File(path);
        // Short-circuit order means the MD5, the costly step, is computed only when the file
        // exists and its length matches.
        return file.exists() && file.length() == size && verifyMd5(file, md5);
    }

    /**
     * verify patch file by md5
     */
    public static boolean verifyPatch(String path, String md5) {
        File file = new File(path);
        return file.exists() && verifyMd5(file, md5);
    }

    private static boolean verifyMd5(File file, String md5) {
        String fileMD5 = Md5Utils.md5File(file);
        // An empty expected hash always fails, and hex case is ignored, so "ABC..." matches
        // "abc...".
        return !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(fileMD5);
    }

    /**
     * 对apk 签名的校验
     */
    public static boolean verifySign(Context context, String apkPath) {
        String pkgName = context.getPackageName();
        Signature[] local = getSignByPkg(context, pkgName);
        Signature[] target = getSignByApk(context, apkPath);
        // Only SIGNATURE_MATCH counts; if either lookup returned null, the comparison gives a
        // not-signed code and this returns false.
        return compareSignatures(local, target) == PackageManager.SIGNATURE_MATCH;
    }

    /**
     * Reads signatures from an apk file that has not been installed; any exception is logged and
     * leads to null.
     */
    private static Signature[] getSignByApk(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        Signature[] data = null;
        try {
            PackageInfo pi = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_SIGNATURES | PackageManager.GET_SIGNING_CERTIFICATES);
            if (pi != null) {
                data = pi.signatures;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads the installed package's signatures; only a missing package is caught, and it yields
     * null.
     */
    private static Signature[] getSignByPkg(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        Signature[] data = null;
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName,
                    PackageManager.GET_SIGNATURES | PackageManager.GET_SIGNING_CERTIFICATES);
            if (pi != null) {
                data = pi.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Parses the bytes as an X.509 certificate and returns its public key's string form, or null
     * if parsing throws CertificateException.
     */
    private static final String getPublicKey(byte[] certBytes) {
        String publicKey;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf
                    .generateCertificate(new ByteArrayInputStream(certBytes));
            publicKey = cert.getPublicKey().toString();
        } catch (CertificateException e) {
            e.printStackTrace();
            publicKey = null;
        }
        return publicKey;
    }

    /**
     * Returns the same result codes PackageManager uses, checking nulls first so that the array
     * accesses below are safe.
     */
    private static int compareSignatures(Signature[] signatures1, Signature[] signatures2) {
        if (signatures1 == null) {
            return signatures2 == null ? PackageManager.SIGNATURE_NEITHER_SIGNED
                    : PackageManager.SIGNATURE_FIRST_NOT_SIGNED;
        }
        if (signatures2 == null) {
            return PackageManager.SIGNATURE_SECOND_NOT_SIGNED;
        }
        if (signatures1.length != signatures2.length) {
            return PackageManager.SIGNATURE_NO_MATCH;
        }
        // A single signer on each side is compared directly, without building sets.
        if (signatures1.length == 1) {
            return signatures1[0].equals(signatures2[0])? PackageManager.SIGNATURE_MATCH :
                PackageManager.SIGNATURE_NO_MATCH;
        }

        // Comparing as sets ignores order and collapses duplicates, so [A,B] against [B,A] matches
        // while [A,A] against [A,B] has equal length but gives {A} against {A,B}, no match.
        HashSet<Signature> signatureSet1 = new HashSet<>();
        for (Signature sig : signatures1) {
            signatureSet1.add(sig);
        }
        HashSet<Signature> signatureSet2 = new HashSet<>();
        for (Signature sig : signatures2) {
            signatureSet2.add(sig);
        }
        return signatureSet1.equals(signatureSet2) ? PackageManager.SIGNATURE_MATCH
                : PackageManager.SIGNATURE_NO_MATCH;
    }

}
