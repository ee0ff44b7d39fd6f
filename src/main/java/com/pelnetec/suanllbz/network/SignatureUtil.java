/*
 * Reads the running app's package signature through PackageManager and reduces it to an int hash,
 * returning zero when the lookup fails.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureUtil {
    static String emptyText = "";

    public static int getSignatureHash(Context context) {
        int signatureHashCode = 0;
        try {
            String strPackageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(strPackageName, PackageManager.GET_SIGNATURES);
            // Only the first entry of the signatures array is hashed.
            Signature sign = packageInfo.signatures[0];
            signatureHashCode = sign.hashCode();
            return signatureHashCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Still zero here, since the assignment in the try block never ran.
            return signatureHashCode;
        }
    }
}
