package app.video.ad.core.oaid.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** The binding to OPPO's device-id service, which also asks for the app's signature. */
public class OppoIdHelper extends IdServiceHelper {

    public OppoIdHelper(Context context) {
        super(context);
    }

    /** SHA-1 of the app's signing certificate as lowercase hex. */
    public String getSignature() throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
