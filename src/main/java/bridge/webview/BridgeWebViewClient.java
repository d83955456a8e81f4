package bridge.webview;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.base.jsbridge.BridgeWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;

public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebView bridge;

    public BridgeWebViewClient(BridgeWebView webView) {
        bridge = webView;
    }


    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        Context context = webView.getContext();
        InputStream is = null;
        String bridgeJS = null;

        try {
            is = context.getAssets().open("WebViewJavascriptBridge.js");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            // Lines are joined without separators into one line; a line that starts, after
            // optional blanks, with // is dropped, and every other line is kept as is.
            while ((line = reader.readLine()) != null) {
                // 去除注释, 否则stringBuilder中会因为注释而无法闭合
                // 已知问题: 未处理多行注释
                if (line.matches("^\\s*\\/\\/.*")) {
                    continue;
                }
                stringBuilder.append(line);
            }
            reader.close();
            is.close();
            bridgeJS = stringBuilder.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }

        // The javascript: scheme makes loadUrl run the script inside the loaded page rather than
        // open a new one.
        String injectJS = "javascript:" + bridgeJS;
        webView.loadUrl(injectJS);

        // Dispatch happens only after the injection call, one message at a time in list order, and
        // setStartupMessage(null) follows the loop.
        if (bridge.getStartupMessage() != null) {
            for (BridgeMessage m : bridge.getStartupMessage()) {
                bridge.dispatchMessage(m);
            }
            bridge.setStartupMessage(null);
        }

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            // The URL is percent-decoded as UTF-8 first; a decoding failure leaves the string
            // unchanged for the checks below.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (url.startsWith("ne://return/")) { // 如果是返回数据
            bridge.handlerReturnData(url);
            return true;
        } else if (url.startsWith("ne://")) {
            bridge.flushMessageQueue();
            return true;
        }

        return super.shouldOverrideUrlLoading(webView, url);
    }


}
