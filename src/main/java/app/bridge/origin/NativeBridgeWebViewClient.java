package app.bridge.origin;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bridge.webview.BridgeMessage;

import com.android.base.jsbridge.origin.BridgeWebViewNative;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;

public class NativeBridgeWebViewClient extends WebViewClient {

    public BridgeWebViewNative bridge;

    public NativeBridgeWebViewClient(BridgeWebViewNative webView) {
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
            // Each kept line is appended with no newline, so the script becomes one long line; a
            // line whose first non-blank characters are // is skipped, and any other line is kept
            // whole.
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

        // Loading a javascript: URL evaluates the joined script in the current page instead of
        // navigating away.
        String injectJS = "javascript:" + bridgeJS;
        webView.loadUrl(injectJS);

        // Startup messages go out only after the injection call above, in list order; null is then
        // stored back through setStartupMessage.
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
            // The whole URL is percent-decoded before the prefix tests; if decoding throws,
            // matching uses the undecoded string.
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
