package app.video.ad.core.oaid.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class OppoIdHelper extends IdServiceHelper {

    public OppoIdHelper(Context context) {
        super(context);
    }

    /**
     * The SHA1 of this app's signing certificate in hex, which the OPPO id service asks for; ""
     * when it cannot be read.
     */
    public String getSignature() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
