package com.raltaro.cvideo.controller.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.base.controller.BaseActivity;
import com.gaoyuan.cvideo.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page under a title bar, in the X5 web view: start(activity, url, title). Up closes it.
 */
public class BrowserActivity extends BaseActivity {
    public WebView webView;

    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);
        ((TextView) findViewById(R.id.base_actionbar_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.base_actionbar_more).setVisibility(View.GONE);
        findViewById(R.id.base_actionbar_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.browser_web);
        // links open in this page, not in another browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
