/*
 * Shows a reward-reading web page in a WebView and reports the task as finished to the server once
 * the page's conditions are met. setupWebView configures the view and then branches on isTaskPage.
 * On ordinary pages a Handler runs submitTaskFinish after autoFinishDelay seconds; with
 * delayedReward that countdown waits for the first link click. On task pages a ReadRewardTask
 * advances once per newly visited URL. Back presses go through handleBack, which warns once
 * through backTipShown before showFinishDialog or finishTask, and onDestroy cancels the pending
 * runnables. Fields such as isTaskPage, mode, taskType and rewardCoinsText are read inside
 * setupWebView, so they must be set before it runs.
 */
package app.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.rx.MathUtils;
import app.dialog.DialogButtons;
import app.notification.OverlayFragment;
import app.reward.EmptyBackCallback;
import app.reward.BackCallback;
import app.reward.ReadExitListener;
import app.reward.ReadRewardTask;
import app.util.AppUtils2;
import com.meltezo.adsdkgroup.utils.Ui;
import app.util2.download.DownloadManager;
import app.video.api.ApiProvider;
import net.garrobex.ServiceRegistry;
import app.network.base.CommonParams;

import com.android.base.jsbridge.BridgeWebView;
import com.raltaro.cvideo.application.App;
import com.raltaro.cvideo.js.JsBridgeData;
import com.gaoyuan.cvideo.R;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.garrobex.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class BrowserTaskFragment extends BrowserBaseFragment {

    /**
     * Recorded at the first onPageFinished of a task page; later loads of this same URL never
     * advance reading progress.
     */
    public String firstUrl;

    /**
     * Set by submitTaskFinish before its request is sent, so further timer firings or calls send
     * nothing. onDestroy reads it to warn about unfinished type 5 or 6 tasks.
     */
    public boolean taskFinished;

    /**
     * Chooses the mode in setupWebView: true means progress comes from counted page visits, false
     * means a timed automatic submit.
     */
    public boolean isTaskPage;

    public long lastReloadTime; //上一次重新加载的时间

    public String lastPageUrl; //网页上一次的地址

    /**
     * Cleared by a runnable posted 5000 ms after setupWebView on ordinary pages;
     * shouldOverrideUrlLoading counts a click only once it is false.
     */
    public boolean pageReady = true; //加载后5秒内为true，此期间的跳转不计为点击

    /**
     * Set once, by the first counted navigation; the reward tip and the back-press toasts check it
     * to decide whether to ask for a click.
     */
    public boolean linkClicked;//是否点击了网页的链接

    /**
     * Makes each back-press warning one-shot: the first back shows a toast and returns, and the
     * next back goes on to exit.
     */
    public boolean backTipShown;//是否已经提示过

    public Handler handler; //计时器

    public Runnable autoFinishTask; //提交任务完成的任务


    /**
     * Converted with times 1000 for postDelayed, so a value of 15 posts the submit 15000 ms later.
     */
    public int autoFinishDelay;//提交任务完成前的延时（秒）

    /**
     * When true, the submit countdown starts only after the first counted link click instead of at
     * setup, and a tip toast is scheduled.
     */
    public boolean delayedReward; //延时奖励

    public int tipDelaySeconds; //提示倒计时

    public Runnable rewardTipTask; //提示网页操作的任务

    public String rewardCoinsText; //奖励的金币数量

    /**
     * Lets onPageFinished treat callbacks arriving within 500 ms of each other as one load.
     */
    public long lastPageFinishTime; //最后一次网页加载完成的时间

    public int pageHeight;//网页内容高度
    public int maxScrollY; //最大的纵向滚动距离
    /**
     * Read only in the default taskType branch of the back-press rules.
     */
    public int tipType; //为0时返回前给出提示

    //任务阅读

    public String taskId, taskCode;
    /**
     * Values 2, 5 and 6 select the back-press wording and make the reading task closed-ended; 7
     * keeps the task state when the fragment is destroyed.
     */
    public int taskType;
    /**
     * Compared with "3", where downward scrolling drives the reading timer, and with "2", where
     * links that are not web links are swallowed. It is also sent as taskValue on the generic
     * finish request.
     */
    public String mode;
    public int rewardTotal;
    public long pausedAt;

    //已经访问过的连接列表

    public Map<String, String> visitedUrls = new HashMap<>();

    /**
     * Cleared by the first onPageFinished on a task page, after firstUrl is recorded.
     */
    public boolean firstLoad = true;

    //页面高度变化
    public class JsHeightBridge {
        /**
         * Called from page script injected in onPageFinished. It converts the pixel height to dp
         * and ignores zero or negative values, so the last good height is kept.
         */
        @JavascriptInterface
        public void height(int pHeight) {
            if (pHeight > 0) {
                pageHeight = Ui.px2dip(getResources(), pHeight);
            }
        }
    }

    /**
     * 用于处理阅读任务的进度
     */
    public ReadRewardTask readProgress;
    /**
     * True for the first 3000 ms after setup on task pages, and page finishes during that time
     * never count toward progress. onDestroy sets it back to true.
     */
    public boolean loadGuard = true;
    /**
     * 上一次计入进度的页面加载时间戳
     */
    public long lastPageLoadTime;
    /**
     * Seconds used both as the ReadRewardTask duration and as its starting remainingSeconds.
     */
    public int maxProgress;
    /**
     * On taskType 2, when this is false the first back press shows a tip instead of the exit
     * dialog.
     */
    public boolean hasRewardChance;

    @Override
    public int getLayoutId() {
        return R.layout.browser_x5_readtask;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void setupWebView() {
        hideActionBar = true;
        titleBarReady = true;
        titleBar = createTitleBar();
        bodyLayout = findView(R.id.browser_x5_body);
        webView = findView(R.id.browser_x5_web);

        if (hideActionBar) {
            Ui.hide(findView(R.id.base_actionbar));
        } else {
            Ui.show(findView(R.id.base_actionbar));
        }

        // JavaScript must stay enabled for the height bridge and the JsBridge default handler to
        // work. LOAD_NO_CACHE makes each visit fetch from the network, and mixed content lets
        // https pages load http resources.
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSaveFormData(true);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The geolocation database lives in the app-private "database" directory.
        String databasePath = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Exposes JsHeightBridge under the name the script injected in onPageFinished calls.
        webView.addJavascriptInterface(new JsHeightBridge(), "meltezo");

        handler = new Handler();

        if (!isTaskPage) {
            // The same Runnable instance is posted either here or from shouldOverrideUrlLoading,
            // and onDestroy removes it by that identity.
            autoFinishTask = new Runnable() {
                @Override
                public void run() {
                    submitTaskFinish(BrowserTaskFragment.this);
                }
            };

            if (!delayedReward) {
                handler.postDelayed(autoFinishTask, autoFinishDelay * 1000);
            }

            // A one-element array so the anonymous listener can change a captured local.
            boolean[] timerStarted = {false}; //是否已激活阅读计时
            webView.setOnScrollChangedListener(new BridgeWebView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // maxScrollY keeps the deepest vertical offset reached and is reset to 0 on
                    // each page finish outside the 500 ms window.
                    if (t > maxScrollY) {
                        maxScrollY = t;
                    }
                    if (!mode.equals("3")) {
                        return;
                    }
                    // In mode "3" the first downward scroll resumes the reading timer; each later
                    // downward scroll reports user activity with the current time.
                    if (!timerStarted[0]) {
                        if (t > oldt) {
                            //激活阅读计时
                            readProgress.resumeTimer();
                            timerStarted[0] = true;
                        }
                    } else if (t - oldt > 0) {
                        readProgress.onUserActive(System.currentTimeMillis());
                    }
                }
            });

            if (delayedReward) {
                // Example: autoFinishDelay 30 and tipDelaySeconds 10 show the tip after 10 s,
                // promising the reward after 20 more seconds; nothing is shown if a link was
                // already clicked.
                rewardTipTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!linkClicked) {
                            AppUtils2.showToast("点击您喜欢的内容继续阅读" + (autoFinishDelay - tipDelaySeconds)
                                    + "秒即可获得奖励", Toast.LENGTH_SHORT, 0);
                        }
                    }
                };
                handler.postDelayed(rewardTipTask, tipDelaySeconds * 1000);
            }

            // Navigations during the first 5 seconds, such as redirects while loading, are not
            // treated as user clicks.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageReady = false;
                }
            }, 5000L);
        } else {
            // On task pages page finishes are ignored for 3 seconds, after which loadGuard is
            // cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadGuard = false;
                }
            }, 3000L);

            //创建阅读进度任务计时器
            ReadRewardTask task = new ReadRewardTask();
            task.fragment = this;
            task.total = rewardTotal;
            task.duration = maxProgress;
            task.remainingSeconds = maxProgress;
            task.coins = Integer.parseInt(rewardCoinsText);
            // Task types 2, 5 and 6 make the reading task closed-ended.
            task.closedEnd = taskType == 2 || taskType == 5 || taskType == 6;
            task.type = mode;
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            // The hint and counter views are looked up inside bodyLayout and handed to the task
            // before initViews.
            task.hintView = bodyLayout.findViewById(R.id.seekBarInfo);
            task.statusView = bodyLayout.findViewById(R.id.seekBarCounter);
            task.initViews();
            task.updateProgressText();
            task.handler = new Handler();
            task.startTimer(task.duration);
            readProgress = task;

            if (readProgress != null) {
                readProgress.resumeTimer();
            }
            // Gives the task a way back to this fragment when it completes.
            readProgress.finishCallback = new ReadTaskCallback(this);
        }

        // Applies the same scroll rules as above, and also returns when readProgress is null, so
        // it does nothing if no ReadRewardTask was built.
        boolean[] timerStarted = {false}; //是否已激活阅读计时
        webView.setOnScrollChangedListener(new BridgeWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t > maxScrollY) {
                    maxScrollY = t;
                }
                if (!mode.equals("3") || readProgress == null) {
                    return;
                }
                if (!timerStarted[0]) {
                    if (t > oldt) {
                        //激活阅读计时
                        readProgress.resumeTimer();
                        timerStarted[0] = true;
                    }
                } else if (t - oldt > 0) {
                    readProgress.onUserActive(System.currentTimeMillis());
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                //当前的url
                String currentUrl = webView.getUrl();

                // The first finish only records firstUrl. Counting also needs loadGuard to be
                // false, so the opening page never counts.
                if (isTaskPage && firstLoad) {
                    firstUrl = currentUrl;
                    firstLoad = false;
                }

                if (isTaskPage && !loadGuard && !firstLoad) {
                    // Example: firstUrl A, then B finishes after the guard, so B counts and is
                    // stored. B again is skipped. C finishing 800 ms after B's counted load is
                    // skipped and not stored, so a later load of C can still count.
                    if (!currentUrl.equals(firstUrl) //第一次打开的页面不算进度
                            && !visitedUrls.containsKey(currentUrl) //访问过的页面不算进度
                            && System.currentTimeMillis() - lastPageLoadTime > 1000) {
                        visitedUrls.put(currentUrl, currentUrl);
                        readProgress.advance();
                        lastPageLoadTime = System.currentTimeMillis();
                    }
                }
                long current = System.currentTimeMillis();
                // Finishes closer than 500 ms apart only update lastPageFinishTime. Otherwise it
                // remembers the URL unless it ends in .apk, asks the page for its body height
                // through the bridge, and resets maxScrollY.
                if (current - lastPageFinishTime > 500) {
                    if (!url.endsWith(".apk")) {
                        lastPageUrl = url;
                    }
                    webView.loadUrl("javascript:window.meltezo.height(document.body.offsetHeight);");
                    lastReloadTime = System.currentTimeMillis();
                    maxScrollY = 0;
                }
                lastPageFinishTime = current;
                super.onPageFinished(webView, pageUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // With delayedReward, the first navigation after the 5-second window counts as a
                // click and starts the submit countdown. linkClicked keeps the countdown from
                // being posted twice.
                if (!pageReady && delayedReward && !linkClicked) {
                    linkClicked = true;
                    //激活提交任务的倒计时
                    handler.postDelayed(autoFinishTask, autoFinishDelay * 1000);
                }

                // URLs that AppUtils2 handles as deep links are consumed here and never load in
                // the WebView.
                if (AppUtils2.handleDeepLink(BrowserTaskFragment.this, url)) return true;

                if (AppUtils2.handleDeepLink(BrowserTaskFragment.this, url)) return true;
                else {
                    // Web URLs and the two custom schemes load in the WebView. In mode "2" any
                    // other scheme is dropped; otherwise it is sent to the system as an
                    // ACTION_VIEW intent, falling back to the default handling when starting it
                    // throws.
                    if (AppUtils2.isHttpUrl(url) || url.startsWith("shua://") || url.startsWith("ne://")) {
                        return super.shouldOverrideUrlLoading(webView, url);
                    } else if (mode.equals("2")) {
                        return true;
                    } else {
                        //其他的交给系统处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return super.shouldOverrideUrlLoading(webView, url);
                        }
                        return true;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // Deep-link checks run first against the page's current URL and then against the
                // requested URL.
                if (AppUtils2.handleDeepLink(BrowserTaskFragment.this, webView.getUrl())) {
                    return true;
                } else if (AppUtils2.handleDeepLink(BrowserTaskFragment.this, request.getUrl().toString())) {
                    return true;
                } else {
                    String url = request.getUrl().toString();
                    if (AppUtils2.isHttpUrl(url) || url.startsWith("shua://") || url.startsWith("ne://")) {
                        return super.shouldOverrideUrlLoading(webView, request);
                    } else if (mode.equals("2")) {
                        return true;
                    } else {
                        //其他的交给系统处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return super.shouldOverrideUrlLoading(webView, request);
                        }
                        return true;
                    }
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (title != null) {
                    // The page title replaces the title bar text; a null title leaves it
                    // unchanged.
                    titleBar.titleView.setText(title);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Returns when the fragment is no longer attached, before any startActivity call.
                // An .apk goes to DownloadManager with a toast, and any other download is handed
                // to the system viewer.
                if (!isAdded()) {
                    return;
                }
                if (url.endsWith(".apk")) {
                    AppUtils2.showToast("开始下载", Toast.LENGTH_SHORT, 0);
                    DownloadManager.getInstance().download(url);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        // Parses each message from page script into JsBridgeData, which acts on this fragment and
        // replies through callback.
        webView.setDefaultHandler((data, callback) -> {
            JsBridgeData jsBridgeData = JsBridgeData.parse(data);
            jsBridgeData.handle(this, callback);
        });
        // The first URL is loaded last, after every client and listener is in place, so its
        // callbacks reach them.
        webView.loadUrl(pageUrl);
    }


    /**
     * If the WebView has history it goes back and, once, sets up the close button with the same
     * exit rules. Otherwise it applies the exit rules directly: a task page shows the finish
     * dialog, and other pages warn once per taskType before exiting.
     */
    public void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            if (closeButton == null) {
                closeButton = titleBar.findView(R.id.base_actionbar_close);
                closeButton.setTextColor(getColorCompat(R.color.text));
                closeButton.setEnabled(true);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isTaskPage) {
                            showFinishDialog();
                            return;
                        }
                        // Type 2 warns once unless hasRewardChance is set. Types 5 and 6 warn once
                        // and then finish without a dialog. Other types warn only when tipType is
                        // 0.
                        switch (taskType) {
                            case 2:
                                if (!hasRewardChance && !backTipShown) {
                                    backTipShown = true;
                                    AppUtils2.showToast("继续阅读就可以获得抢股机会", Toast.LENGTH_SHORT, 0);
                                    return;
                                }
                                showFinishDialog();
                                webView.destroy();
                                break;

                            case 5:
                            case 6:
                                if (!backTipShown) {
                                    backTipShown = true;
                                    AppUtils2.showToast("继续阅读即可完成任务哦", Toast.LENGTH_SHORT, 0);
                                    return;
                                }
                                finishTask();
                                webView.destroy();
                                break;
                            default:
                                // The wording asks for a click only while delayedReward is set and
                                // no link has been clicked yet.
                                if (!backTipShown && tipType == 0) {
                                    backTipShown = true;
                                    if (delayedReward && !linkClicked) {
                                        AppUtils2.showToast("点击您喜欢的内容继续阅读就可以获得" + rewardCoinsText + "金币",
                                                Toast.LENGTH_SHORT, 0);
                                    } else {
                                        AppUtils2.showToast("继续阅读就可以获得" + rewardCoinsText + "金币", Toast.LENGTH_SHORT, 0);
                                    }
                                    return;
                                }
                                showFinishDialog();
                                webView.destroy();
                                break;
                        }

                    }
                });
                Ui.hide(closeButton);
            }
        } else {
            //把奖励还要拿给他
            if (isTaskPage) {
                showFinishDialog();
                return;
            }
            // Same exit rules as the close button, applied when there is no page history to go
            // back through.
            switch (taskType) {
                case 2:
                    if (!hasRewardChance && !backTipShown) {
                        backTipShown = true;
                        AppUtils2.showToast("继续阅读就可以获得抢股机会", Toast.LENGTH_SHORT, 0);
                        return;
                    }
                    showFinishDialog();
                    webView.destroy();
                    break;

                case 5:
                case 6:
                    if (!backTipShown) {
                        backTipShown = true;
                        AppUtils2.showToast("继续阅读即可完成任务哦", Toast.LENGTH_SHORT, 0);
                        return;
                    }
                    finishTask();
                    webView.destroy();
                    break;
                default:
                    if (!backTipShown && tipType == 0) {
                        backTipShown = true;
                        if (delayedReward && !linkClicked) {
                            AppUtils2.showToast("点击您喜欢的内容继续阅读就可以获得" + rewardCoinsText + "金币",
                                    Toast.LENGTH_SHORT, 0);
                        } else {
                            AppUtils2.showToast("继续阅读就可以获得" + rewardCoinsText + "金币", Toast.LENGTH_SHORT, 0);
                        }
                        return;
                    }
                    showFinishDialog();
                    break;
            }

        }
    }

    @Override
    public boolean onBackPressed() {
        handleBack();
        // Always returns true, so back presses are consumed by handleBack.
        return true;
    }

    @Override
    public void onDestroy() {
        // Removes the pending submit and tip runnables so they cannot fire on a destroyed
        // fragment.
        if (handler != null) {
            handler.removeCallbacks(autoFinishTask);
            if (rewardTipTask != null) {
                handler.removeCallbacks(rewardTipTask);
            }
            handler = null;
            autoFinishTask = null;
        }
        // Type 7 keeps its task state. For other types, an unfinished type 5 or 6 task page gets a
        // reminder, then the task flags and the visited-URL set are reset.
        if (taskType != 7) {
            if (isTaskPage && (taskType == 5 || taskType == 6) && !taskFinished) {
                AppUtils2.showToast("任务未完成，继续阅读即可完成任务哦", Toast.LENGTH_SHORT, 0);
            }
            isTaskPage = false;
            loadGuard = true;
            visitedUrls.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pausedAt > 0) {
            pausedAt = 0;
        }
    }

    /**
     * On a task page it exits at once only when progress has reached total and no seconds remain;
     * otherwise it shows a two-button overlay. Example: total 5, progress 5 and 3 seconds left
     * still show the dialog.
     */
    public final void showFinishDialog() {
        if (isTaskPage) {
            ReadRewardTask task = readProgress;
            // Runs when the user gives up from the dialog; it destroys the WebView if present and
            // finishes the task.
            ReadRewardTask.ReadListener listener = new ReadExitListener(this) {
                @Override
                public void onExit() {
                    if (webView != null) {
                        webView.destroy();
                    }
                    finishTask();
                }
            };
            if (task.progress >= task.total && task.remainingSeconds <= 0) {
                //进度已满，直接退出
                if (webView != null) {
                    webView.destroy();
                }
                finishTask();
                task.release();
            } else {
                // The overlay body is HTML text that shows the task's coin count in colour.
                String content = "即可获得<font color = \"#693DE1\">" + task.coins + "金币</font>";
                BackCallback giveUpListener = new BackCallback(task, listener);
                EmptyBackCallback continueListener = new EmptyBackCallback(task);
                // Continue uses EmptyBackCallback and give-up uses BackCallback, which carries the
                // exit listener; both get the task.
                OverlayFragment.createWithLayout(R.layout.overlay_two_button).setCancelable(true)
                        .setViewCreatedListener(new DialogButtons("再坚持一下", content, "继续阅读",
                                "残忍放弃", continueListener, giveUpListener)).show(task.fragment.overlayHost(), null);
            }
        } else {
            // Ordinary pages finish directly, with no dialog.
            finishTask();
        }
    }

    /** The read task's way back to its page: ReadRewardTask.complete reports the finish through fragment. */
    public static class ReadTaskCallback implements ReadRewardTask.ReadCallback {
        public final BrowserTaskFragment fragment;

        public ReadTaskCallback(BrowserTaskFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Returns when there is no taskCode or the task is already finished. The flag is set before
     * the request, so this fragment sends at most one finish request.
     */
    public static void submitTaskFinish(BrowserTaskFragment fragment) {
        String taskCode = fragment.taskCode;
        if (taskCode == null || fragment.taskFinished) {
            return;
        }
        fragment.taskFinished = true;

        // Four task codes have their own endpoints that send only accessKey; any other code goes
        // to the generic ad endpoint with taskValue from mode, taskId, and type set to the task
        // code.
        if (taskCode.equals("5_7")) {
            ApiProvider.ApiService service = ServiceRegistry.Singleton.instance.getService(ApiProvider.ApiService.class);
            String path = AppUtils2.buildApiUrl("shua-video/task/finish/read");
            Map<String, Object> map = CommonParams.build();
            RequestParams params = RequestParams.createDefault();
            params.put("accessKey", App.session.getAccessKey());
            // The request Observable passes through MathUtils.applySchedulers and is then
            // subscribed with a callback that gets no disposable container.
            MathUtils.applySchedulers(service.finishRead(path, map, params.params)).subscribe(new ReadFinishCallback(fragment, null));
        } else if (fragment.taskCode.equals("5_8")) {
            ApiProvider.ApiService service = ServiceRegistry.Singleton.instance.getService(ApiProvider.ApiService.class);
            String path = AppUtils2.buildApiUrl("shua-video/task/finish/viewSurprise");
            Map<String, Object> map = CommonParams.build();
            RequestParams params = RequestParams.createDefault();
            params.put("accessKey", App.session.getAccessKey());
            MathUtils.applySchedulers(service.finishSurprise(path, map, params.params)).subscribe(new SurpriseFinishCallback(fragment, null));
        } else if ("5_9".equals(fragment.taskCode)) {
            ApiProvider.ApiService service = ServiceRegistry.Singleton.instance.getService(ApiProvider.ApiService.class);
            String path = AppUtils2.buildApiUrl("shua-video/task/finish/earnFast");
            Map<String, Object> map = CommonParams.build();
            RequestParams params = RequestParams.createDefault();
            params.put("accessKey", App.session.getAccessKey());
            MathUtils.applySchedulers(service.finishEarnFast(path, map, params.params)).subscribe(new EarnFastFinishCallback(fragment, null));
        } else if ("5_10".equals(fragment.taskCode)) {
            ApiProvider.ApiService service = ServiceRegistry.Singleton.instance.getService(ApiProvider.ApiService.class);
            String path = AppUtils2.buildApiUrl("shua-video/task/finish/wechatEarn");
            Map<String, Object> map = CommonParams.build();
            RequestParams params = RequestParams.createDefault();
            params.put("accessKey", App.session.getAccessKey());
            // This code reuses ReadFinishCallback for its reply.
            MathUtils.applySchedulers(service.finishWechat(path, map, params.params)).subscribe(new ReadFinishCallback(fragment, null));
        } else {
            // Generic path: the task code doubles as the type parameter.
            String taskId = fragment.taskId;
            String taskValue = fragment.mode;
            String adType = fragment.taskCode;
            ApiProvider.ApiService service = ServiceRegistry.Singleton.instance.getService(ApiProvider.ApiService.class);
            String path = AppUtils2.buildApiUrl("shua-video/task/ad/zhike/finished");
            Map<String, Object> map = CommonParams.build();
            RequestParams params = RequestParams.createDefault();
            params.put("taskValue", taskValue);
            params.put("taskId", taskId);
            params.put("type", adType);
            params.put("accessKey", App.session.getAccessKey());
            MathUtils.applySchedulers(service.finishAdTask(path, map, params.params)).subscribe(new ReadFinishCallback(fragment, null));
        }
    }
}
