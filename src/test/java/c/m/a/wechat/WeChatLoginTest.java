/*
 * Registers a package named com.tencent.mm whose signature is the one the WeChat OpenSDK checks,
 * so the SDK accepts it as installed WeChat. The test then calls WeChatLogin.login() and reads the
 * next started activity from the shadow application, checking the target package, the auth scope
 * and the state extra.
 */
package c.m.a.wechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login request reaches WeChat as a SendAuth with its scope and state. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Test
    public void loginSendsSendAuthToWeChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat installed, signed with the certificate the OpenSDK checks for
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature is built from the SDK's own constant as it is, so the check compares equal
        // values.
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);

        WeChatLogin.getInstance().login();

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", sent.getStringExtra("_wxapi_sendauth_req_scope"));
        // The state is the app's package name followed by ".wx.login".
        assertEquals(app.getPackageName() + ".wx.login", sent.getStringExtra("_wxapi_sendauth_req_state"));
    }
}
