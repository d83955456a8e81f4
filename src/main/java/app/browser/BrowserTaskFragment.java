package app.browser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.navigation.BaseWebFragment;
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
import com.android.base.view.DrawableTextView;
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

    public String firstUrl;

    public boolean taskFinished;

    public boolean isTaskPage;

    public long lastReloadTime; //上一次重新加载的时间

    public String lastPageUrl; //网页上一次的地址

    public boolean pageReady = true; //加载后5秒内为true，此期间的跳转不计为点击

    public boolean linkClicked;//是否点击了网页的链接

    public boolean backTipShown;//是否已经提示过

    public Handler handler; //计时器

    public Runnable autoFinishTask; //提交任务完成的任务


    public int autoFinishDelay;//提交任务完成前的延时（秒）

    public boolean delayedReward; //延时奖励

    public int tipDelaySeconds; //提示倒计时

    public Runnable rewardTipTask; //提示网页操作的任务

    public String rewardCoinsText; //奖励的金币数量

    public long lastPageFinishTime; //最后一次网页加载完成的时间

    public int pageHeight;//网页内容高度
    public int maxScrollY; //最大的纵向滚动距离
    public int tipType; //为0时返回前给出提示

    //任务阅读

    public String taskId, taskCode;
    public int taskType;
    public String mode;
    public int rewardTotal;
    public long pausedAt;

    //已经访问过的连接列表

    public Map<String, String> visitedUrls = new HashMap<>();

    public boolean firstLoad = true;

    //页面高度变化
    public class JsHeightBridge {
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
    public boolean loadGuard = true;
    /**
     * 上一次计入进度的页面加载时间戳
     */
    public long lastPageLoadTime;
    public int maxProgress;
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
        bodyLayout = (RelativeLayout) findView(R.id.browser_x5_body);
        webView = (BridgeWebView) findView(R.id.browser_x5_web);
        ProgressBar progressBar = (ProgressBar) findView(R.id.browser_x5_progress);

        if (hideActionBar) {
            Ui.hide(findView(R.id.base_actionbar));
        } else {
            Ui.show(findView(R.id.base_actionbar));
        }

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
        settings.setCacheMode(2);
        settings.setSaveFormData(true);
        settings.setMixedContentMode(0);
        String databasePath = getContext().getDir("database", 0).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        webView.addJavascriptInterface(new JsHeightBridge(), "meltezo");

        handler = new Handler();

        if (!isTaskPage) {
            autoFinishTask = new Runnable() {
                @Override
                public void run() {
                    submitTaskFinish(BrowserTaskFragment.this);
                }
            };

            if (!delayedReward) {
                handler.postDelayed(autoFinishTask, autoFinishDelay * 1000);
            }

            boolean[] beforeMore = {false}; //是否已激活阅读计时
            webView.setOnScrollChangedListener(new BridgeWebView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    if (t > maxScrollY) {
                        maxScrollY = t;
                    }
                    if (!mode.equals("3")) {
                        return;
                    }
                    if (!beforeMore[0]) {
                        if (t > oldt) {
                            //激活阅读计时
                            readProgress.resumeTimer();
                            beforeMore[0] = true;
                        }
                    } else if (t - oldt > 0) {
                        readProgress.onUserActive(System.currentTimeMillis());
                    }
                }
            });

            if (delayedReward) {
                rewardTipTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!linkClicked) {
                            AppUtils2.showToast(new StringBuilder("点击您喜欢的内容继续阅读")
                                    .append(autoFinishDelay - tipDelaySeconds)
                                    .append("秒即可获得奖励").toString(), Toast.LENGTH_SHORT, 0);
                        }
                    }
                };
                handler.postDelayed(rewardTipTask, tipDelaySeconds * 1000);
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageReady = false;
                }
            }, 5000L);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadGuard = false;
                }
            }, 3000L);

            //创建阅读进度任务计时器
            ViewGroup rootView = bodyLayout;
            int total = rewardTotal;
            int coins = Integer.valueOf(rewardCoinsText);
            int type = taskType;
            boolean closedEnd = 2 == type || type == 5 || type == 6;
            int duration = maxProgress;
            String taskMode = mode;
            ReadRewardTask task = new ReadRewardTask();
            task.fragment = this;
            task.total = total;
            task.duration = duration;
            task.remainingSeconds = duration;
            task.coins = coins;
            task.closedEnd = closedEnd;
            task.type = taskMode;
            new RelativeLayout.LayoutParams(-1, -2).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            task.hintView = (DrawableTextView) rootView.findViewById(R.id.seekBarInfo);
            task.statusView = (TextView) rootView.findViewById(R.id.seekBarCounter);
            task.initViews();
            task.updateProgressText();
            task.handler = new Handler();
            task.startTimer(task.duration);
            readProgress = task;

            if (readProgress != null) {
                readProgress.resumeTimer();
            }
            readProgress.backCallback = new ReadTaskCallback(this);
        }

        boolean[] beforeMore = {false}; //是否已激活阅读计时
        webView.setOnScrollChangedListener(new BridgeWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t > maxScrollY) {
                    maxScrollY = t;
                }
                if (!mode.equals("3") || readProgress == null) {
                    return;
                }
                if (!beforeMore[0]) {
                    if (t > oldt) {
                        //激活阅读计时
                        readProgress.resumeTimer();
                        beforeMore[0] = true;
                    }
                } else if (t - oldt > 0) {
                    readProgress.onUserActive(System.currentTimeMillis());
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String pageUrl2) {
                super.onPageFinished(webView, pageUrl2);

                //当前的url
                String currentUrl = webView.getUrl();

                if (isTaskPage && firstLoad) {
                    firstUrl = currentUrl;
                    firstLoad = false;
                }

                if (isTaskPage && !loadGuard && !firstLoad) {
                    if (!currentUrl.equals(firstUrl) //第一次打开的页面不算进度
                            && !visitedUrls.containsKey(currentUrl) //访问过的页面不算进度
                            && System.currentTimeMillis() - lastPageLoadTime > 1000) {
                        visitedUrls.put(currentUrl, currentUrl);
                        readProgress.advance();
                        lastPageLoadTime = System.currentTimeMillis();
                    }
                }
                long current = System.currentTimeMillis();
                if (current - lastPageFinishTime > 500) {
                    if (!pageUrl2.endsWith(".apk")) {
                        lastPageUrl = pageUrl2;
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
                if (!pageReady && delayedReward && !linkClicked) {
                    linkClicked = true;
                    //激活提交任务的倒计时
                    handler.postDelayed(autoFinishTask, autoFinishDelay * 1000);
                }

                if (AppUtils2.handleDeepLink(BrowserTaskFragment.this, url)) return true;

                if (AppUtils2.handleDeepLink(BrowserTaskFragment.this, url)) return true;
                else {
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
                    titleBar.titleView.setText(title);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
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

        webView.setDefaultHandler((data, f) -> {
            JsBridgeData jsBridgeData = JsBridgeData.parse(data);
            String func = jsBridgeData.func;
            jsBridgeData.handle(this, f);
        });
        webView.loadUrl(pageUrl);
    }


    public void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            if (closeButton == null) {
                closeButton = (TextView) titleBar.findView(R.id.base_actionbar_close);
                closeButton.setTextColor(getColorCompat(R.color.text));
                closeButton.setEnabled(true);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isTaskPage) {
                            showFinishDialog();
                            return;
                        }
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
                                        AppUtils2.showToast(new StringBuilder()
                                                .append("点击您喜欢的内容继续阅读就可以获得")
                                                .append(rewardCoinsText)
                                                .append("金币").toString(), Toast.LENGTH_SHORT, 0);
                                    } else {
                                        AppUtils2.showToast(new StringBuilder()
                                                .append("继续阅读就可以获得")
                                                .append(rewardCoinsText)
                                                .append("金币").toString(), Toast.LENGTH_SHORT, 0);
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
                            AppUtils2.showToast(new StringBuilder()
                                    .append("点击您喜欢的内容继续阅读就可以获得")
                                    .append(rewardCoinsText)
                                    .append("金币").toString(), Toast.LENGTH_SHORT, 0);
                        } else {
                            AppUtils2.showToast(new StringBuilder()
                                    .append("继续阅读就可以获得")
                                    .append(rewardCoinsText)
                                    .append("金币").toString(), Toast.LENGTH_SHORT, 0);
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
        return true;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(autoFinishTask);
            if (rewardTipTask != null) {
                handler.removeCallbacks(rewardTipTask);
            }
            handler = null;
            autoFinishTask = null;
        }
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

    public final void showFinishDialog() {
        if (isTaskPage) {
            ReadRewardTask task = readProgress;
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
                BridgeWebView web = webView;
                if (web != null) {
                    web.destroy();
                }
                finishTask();
                task.release();
            } else {
                BaseWebFragment host = task.fragment;
                String content = new StringBuilder("即可获得<font color = \"#693DE1\">")
                        .append(task.coins)
                        .append("金币</font>").toString();
                BackCallback giveUpListener = new BackCallback(task, listener);
                EmptyBackCallback continueListener = new EmptyBackCallback(task);
                OverlayFragment.createWithLayout(R.layout.overlay_two_button).setCancelable(true)
                        .setViewCreatedListener(new DialogButtons("再坚持一下", content, "继续阅读",
                                "残忍放弃", continueListener, giveUpListener)).show(host.overlayHost(), null);
            }
        } else {
            finishTask();
        }
    }

    /** The read task's way back to its page: ReadRewardTask.complete reports the finish through outer. */
    public static class ReadTaskCallback implements ReadRewardTask.ReadCallback {
        public final BrowserTaskFragment outer;

        public ReadTaskCallback(BrowserTaskFragment outer) {
            this.outer = outer;
        }
    }

    public static void submitTaskFinish(BrowserTaskFragment mShuaTaskFragment) {
        String taskCode = mShuaTaskFragment.taskCode;
        if (taskCode == null || mShuaTaskFragment.taskFinished) {
            return;
        }
        mShuaTaskFragment.taskFinished = true;
        String type = taskCode;

        if (type.equals("5_7")) {
            ApiProvider.ApiService service = ServiceRegistry.Singleton.instance.getService(ApiProvider.ApiService.class);
            String path = AppUtils2.buildApiUrl("shua-video/task/finish/read");
            Map<String, Object> map = CommonParams.build();
            RequestParams params = RequestParams.createDefault();
            params.put("accessKey", App.session.getAccessKey());
            MathUtils.applySchedulers(service.finishRead(path, map, params.params)).subscribe(new ReadFinishCallback(mShuaTaskFragment, null));
        } else if (mShuaTaskFragment.taskCode.equals("5_8")) {
            ApiProvider.ApiService service = ServiceRegistry.Singleton.instance.getService(ApiProvider.ApiService.class);
            String path = AppUtils2.buildApiUrl("shua-video/task/finish/viewSurprise");
            Map<String, Object> map = CommonParams.build();
            RequestParams params = RequestParams.createDefault();
            params.put("accessKey", App.session.getAccessKey());
            MathUtils.applySchedulers(service.finishSurprise(path, map, params.params)).subscribe(new SurpriseFinishCallback(mShuaTaskFragment, null));
        } else if ("5_9".equals(mShuaTaskFragment.taskCode)) {
            ApiProvider.ApiService service = ServiceRegistry.Singleton.instance.getService(ApiProvider.ApiService.class);
            String path = AppUtils2.buildApiUrl("shua-video/task/finish/earnFast");
            Map<String, Object> map = CommonParams.build();
            RequestParams params = RequestParams.createDefault();
            params.put("accessKey", App.session.getAccessKey());
            MathUtils.applySchedulers(service.finishEarnFast(path, map, params.params)).subscribe(new EarnFastFinishCallback(mShuaTaskFragment, null));
        } else if ("5_10".equals(mShuaTaskFragment.taskCode)) {
            ApiProvider.ApiService service = ServiceRegistry.Singleton.instance.getService(ApiProvider.ApiService.class);
            String path = AppUtils2.buildApiUrl("shua-video/task/finish/wechatEarn");
            Map<String, Object> map = CommonParams.build();
            RequestParams params = RequestParams.createDefault();
            params.put("accessKey", App.session.getAccessKey());
            MathUtils.applySchedulers(service.finishWechat(path, map, params.params)).subscribe(new ReadFinishCallback(mShuaTaskFragment, null));
        } else {
            ServiceRegistry manager = ServiceRegistry.Singleton.instance;
            String taskId = mShuaTaskFragment.taskId;
            String taskValue = mShuaTaskFragment.mode;
            String adType = mShuaTaskFragment.taskCode;
            ApiProvider.ApiService service = manager.getService(ApiProvider.ApiService.class);
            String path = AppUtils2.buildApiUrl("shua-video/task/ad/zhike/finished");
            Map<String, Object> map = CommonParams.build();
            RequestParams params = RequestParams.createDefault();
            params.put("taskValue", taskValue);
            params.put("taskId", taskId);
            params.put("type", adType);
            params.put("accessKey", App.session.getAccessKey());
            MathUtils.applySchedulers(service.finishAdTask(path, map, params.params)).subscribe(new ReadFinishCallback(mShuaTaskFragment, null));
        }
    }
}
