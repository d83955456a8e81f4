/*
 * Works in one of two modes, chosen in onCreate by whether the start intent carries a "task"
 * Bundle. With a task, no layout is inflated: a BrowserTaskFragment is filled from the bundle and
 * placed over android.R.id.content. Without a task, the activity inflates the browser layout,
 * shows the "title" extra in the action bar, hides the more button and loads the "url" extra in
 * the web view.
 */
package com.raltaro.cvideo.controller.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.browser.BrowserTaskFragment;
import app.navigation.FragmentNavigator;
import app.util2.Logger;

import com.android.base.controller.BaseActivity;
import com.gaoyuan.cvideo.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page under a title bar, in the X5 web view: start(activity, url, title). Up closes it.
 * startTask(activity, url, task) shows a reward task page instead (BrowserTaskFragment).
 */
public class BrowserActivity extends BaseActivity {
    public WebView webView;

    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /** A reward task page on url; task holds BrowserTaskFragment's task fields under their names. */
    public static void startTask(Activity activity, String url, Bundle task) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", url);
        // The task fields travel as one nested Bundle. Its presence alone tells onCreate to take
        // the task path.
        intent.putExtra("task", task);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle task = getIntent().getBundleExtra("task");
        if (task != null) {
            openTask(getIntent().getStringExtra("url"), task);
            // Returning here skips setContentView, so in task mode the webView field stays null.
            return;
        }
        setContentView(R.layout.browser);
        ((TextView) findViewById(R.id.base_actionbar_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.base_actionbar_more).setVisibility(View.GONE);
        findViewById(R.id.base_actionbar_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing closes only this activity and returns to the one that started it.
                finish();
            }
        });
        webView = findViewById(R.id.browser_web);
        // links open in this page, not in another browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Copies each field from the bundle by key; a missing key reads as false, 0 or null. For
     * example, MainActivity.openTask sends no "taskId", "autoFinishDelay", "delayedReward",
     * "tipDelaySeconds" or "tipType", so the fragment gets null, 0, false, 0 and 0 for these.
     */
    void openTask(String url, Bundle task) {
        BrowserTaskFragment page = new BrowserTaskFragment();
        page.pageUrl = url;
        page.isTaskPage = task.getBoolean("isTaskPage");
        page.taskId = task.getString("taskId");
        page.taskCode = task.getString("taskCode");
        page.taskType = task.getInt("taskType");
        page.mode = task.getString("mode");
        page.rewardTotal = task.getInt("rewardTotal");
        page.maxProgress = task.getInt("maxProgress");
        page.rewardCoinsText = task.getString("rewardCoinsText");
        page.autoFinishDelay = task.getInt("autoFinishDelay");
        page.delayedReward = task.getBoolean("delayedReward");
        page.tipDelaySeconds = task.getInt("tipDelaySeconds");
        page.tipType = task.getInt("tipType");
        try {
            // A navigation failure is logged and swallowed, which leaves the activity showing no
            // content.
            getNavigator().switchTo(page, android.R.id.content, true);
        } catch (FragmentNavigator.NavigationException e) {
            Logger.error("app_log", e.getMessage());
        }
    }
}
