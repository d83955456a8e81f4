/*
 * Runs the follow feed's login gate and the WeChat login end to end against the local backend.
 * Each test uses a new deviceId, opens MainActivity's first tab, checks that the feed shows its
 * empty view, and taps through its login button to the login page and its WeChat button.
 * weChatAnswers then builds a SendAuth response carrying WeChatLogin's state, sends it to the app
 * through the SDK's messaging path and launches the resulting WXEntryActivity, which must finish
 * at once. The tests then wait on the backend or on EventBus for the feed, the saved session and
 * the invite binding.
 */
package app.ui.likes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gaoyuan.cvideo.R;
import com.gaoyuan.cvideo.wxapi.WXEntryActivity;
import com.raltaro.cvideo.Backend;
import com.raltaro.cvideo.application.App;
import com.raltaro.cvideo.application.Session;
import com.raltaro.cvideo.controller.MainActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import net.garrobex.RequestParams;
import net.garrobex.ServiceRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.network.base.CommonParams;
import app.network.exception.ApiException;
import app.util.AppUtils2;
import app.video.api.LikeApi;
import app.video.api.UserApi;
import app.video.feed.VideoFeedFragment;
import app.video.main.item.entry.AdItemEntry;
import c.m.a.wechat.WeChatLogin;

/** The follow feed's login gate and the WeChat login, from MainActivity's follow entry. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * EventBus subscriber that records every String event posted while it is registered; the login
     * test waits for one named loginback.
     */
    public static class Events {
        public final List<String> posted = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            posted.add(event);
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;
    VideoFeedFragment follow;

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /** A new device (a new user on the backend). */
    @Before
    public void newDevice() {
        // System.nanoTime makes each device id unique, so every test starts as a new user on the
        // backend.
        CommonParams.params.put("deviceId", "login-" + System.nanoTime());
    }

    @After
    public void stop() {
        // Destroys the activity built in openLogin; every test calls openLogin, so controller is
        // set by the time this runs.
        controller.destroy();
    }

    /** MainActivity, its follow entry, and the follow feed's login button: the login page. */
    LoginFlow openLogin() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.main_tabs)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        follow = (VideoFeedFragment) controller.get().getNavigator().topFragment();
        // Before login the feed shows its empty view in place of the list.
        assertEquals(View.VISIBLE, follow.findView(R.id.fragment_video_empty_view).getVisibility());
        assertEquals(View.GONE, follow.recyclerView.getVisibility());

        follow.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginFlow login = (LoginFlow) controller.get().getNavigator().topFragment();
        login.findView(R.id.login_wechat).performClick(); // asks WeChat
        return login;
    }

    /** WeChat's answer to the login, sent to the app's WeChat entry as WeChat sends it. */
    void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The response carries WeChatLogin's own state and, below, its app id, as a real reply
        // from WeChat would.
        resp.state = WeChatLogin.loginState;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + WeChatLogin.appId;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // send starts an activity with an intent instead of delivering to the app directly, so the
        // intent is taken from the shadow application's started activities.
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // The entry activity handles the answer during setup and must already be finishing when
        // setup returns.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void followFeedAsksForLoginThenShowsTheFollowedUploadersVideos() throws Exception {
        // Uploaders 1 and 2 are followed before login; after login the feed is expected to hold
        // six cards, none of them ads.
        Backend.await(LikeApi.InstanceHolder.INSTANCE.addAttention(1));
        Backend.await(LikeApi.InstanceHolder.INSTANCE.addAttention(2));
        LoginFlow login = openLogin();

        // Each code is unique, so the backend treats every test's login as a new one.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-follow-" + System.nanoTime());
        Backend.waitFor(() -> follow.items.size() == 6);
        assertEquals(View.VISIBLE, follow.recyclerView.getVisibility());
        assertEquals(View.GONE, follow.findView(R.id.fragment_video_empty_view).getVisibility());
        for (Object card : follow.items) {
            assertFalse(card instanceof AdItemEntry); // no draw ads on the follow feed
        }
        assertFalse(login.isAdded());
    }

    @Test
    public void followFeedWithNoFollowsShowsItsEmptyText() throws Exception {
        openLogin();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-none-" + System.nanoTime());
        // The no-follows text is the signal that the feed has loaded; after login the login button
        // must be gone as well.
        Backend.waitFor(() -> "暂无关注人动态".equals(((TextView) follow.findView(R.id.fragment_video_tt2)).getText().toString()));
        assertEquals(View.GONE, follow.recyclerView.getVisibility());
        assertEquals(View.GONE, follow.loginButton.getVisibility());
    }

    @Test
    public void weChatCodeGivesTheAccessKeyTheSessionKeepsTheLoginAndTheInviteIsBoundOnce() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds an invite link naming inviter 77, which the login is expected to
        // bind once.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "shuashipin://77"));
        LoginFlow login = openLogin();
        Events events = new Events();
        String code = "wx-login-" + System.nanoTime();
        // Registered before any answer is sent so the loginback event cannot be missed; the
        // finally block unregisters even if the wait fails.
        EventBus.getDefault().register(events);
        try {
            // a login the user turned down in WeChat changes nothing
            weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(App.session.getToken());
            assertTrue(login.isAdded());

            weChatAnswers(BaseResp.ErrCode.ERR_OK, code);
            Backend.waitFor(() -> events.posted.contains("loginback"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isAdded());
        // A new Session read from the app's storage shows the login was saved, not only held in
        // App.session; the access key must begin with "a_", the user id and an underscore.
        Session saved = new Session(app);
        assertEquals(code, saved.getToken());
        assertTrue(saved.accessKey.startsWith("a_" + saved.userId + "_"));
        assertEquals(App.session.getAccessKey(), saved.getAccessKey());

        // the invite from the clipboard was bound, once: the backend refuses a second master
        assertTrue(AppUtils2.getBoolPref("isBindRequested"));
        // The bind request is sent before loginback is posted but may still be in flight, hence
        // the fixed wait.
        Thread.sleep(500); // the binding request, sent before "loginback", has reached the backend
        // A second bind, to master 88, must fail with the server's already-bound message, which
        // shows the first bind, to 77, reached the backend.
        ApiException again = (ApiException) Backend.await(ServiceRegistry.Singleton.instance.getService(UserApi.UserApiService.class)
                .postAction(AppUtils2.buildApiUrl("shua-video/frined/bound"), CommonParams.build(), RequestParams.createDefault().put("masterId", "88").params));
        assertEquals("已绑定邀请人", again.message);
    }
}
