/*
 * Registers itself with the MdidSdkHelper SDK in init and receives the ID in OnSupport. It keeps
 * the ID in the static oaid field and the "oaid" preference, which UrlBuilder reads. Below Android
 * 10 an empty string is stored instead.
 */
package app.util2;

import android.content.Context;
import android.os.Build;

import app.config.AppConfig;
import app.util.AppUtils2;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener {

    /**
     * Empty until OnSupport runs.
     */
    public static String oaid = "";

    public static class OaidHolder {
        public static OaidHelper instance = new OaidHelper();
    }


    /**
     * 移动安全联盟 SDK 回调, oaid 存 sp
     */
    @Override
    public void OnSupport(boolean supported, IdSupplier supplier) {
        // Only a null supplier ends early; the supported flag is not read.
        if(supplier == null) {
            return;
        }

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Android 10 以下不取 oaid
                oaid = "";
                // commit writes synchronously, so the value is readable as soon as this returns.
                AppUtils2.getPrefsEditor().putString("oaid", "").commit();
            } else {
                // On Android 10 and later the supplier's value is kept, both in memory and in
                // preferences.
                oaid = supplier.getOAID();

                // 存
                AppUtils2.getPrefsEditor().putString("oaid", oaid).commit();
            }

            // 获取信息成功, 释放资源
            supplier.shutDown();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns 0. A failure in JLibrary.InitEntry is printed and the SDK is still
     * initialized, with this as listener.
     */
    public int init(Context context) {
        try {
            JLibrary.InitEntry(AppConfig.instance);
        } catch(Exception e) {
            e.printStackTrace();
        }
        MdidSdkHelper.InitSdk(context, true, this);

        return 0;
    }

}
