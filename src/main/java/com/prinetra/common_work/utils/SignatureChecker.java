package com.prinetra.common_work.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks that the installed app is signed with the release certificate: the SHA-256 digest of
 * its signing certificate must equal RELEASE_CERT_SHA256. Any other signature, or none, fails.
 */
public class SignatureChecker {
    /**
     * SHA-256 of the release signing certificate (upper-case hex, no separators). Placeholder: the
     * release certificate's digest goes here when the release key is at hand.
     */
    private static final String RELEASE_CERT_SHA256 =
            "0000000000000000000000000000000000000000000000000000000000000000";

    private final Activity activity;

    public SignatureChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean verifySignature() {
        Signature[] signatures = getSignatures();
        if (signatures == null || signatures.length == 0) {
            LogUtilHt.e("SignatureChecker", "no signing certificate");
            return false;
        }
        for (Signature signature : signatures) {
            if (!RELEASE_CERT_SHA256.equals(sha256(signature.toByteArray()))) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private Signature[] getSignatures() {
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo == null) {
                    return null;
                }
                return info.signingInfo.getApkContentsSigners();
            }
            return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String sha256(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
