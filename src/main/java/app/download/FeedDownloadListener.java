/*
 * Maps download status callbacks onto the feed download activity. Every callback first calls
 * activity.d.a with activity.b. It then calls activity.e.a with a label and a value.
 */
package app.download;

import ad.helper.AdHelper;

import com.kwad.sdk.feed.FeedDownloadActivity;

import app.ad.core.listener.DownloadStatusListener;

public class FeedDownloadListener implements DownloadStatusListener {

    public final FeedDownloadActivity activity;

    public FeedDownloadListener(FeedDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadFinished() {
        activity.d.a(activity.b);
        // Finished and installed use fixed labels ("立即安装", "立即打开"), and idle uses
        // AdHelper.getButtonText; all three pass e.getMax() as the value.
        activity.e.a("立即安装", activity.e.getMax());
    }

    @Override
    public void onIdle() {
        activity.d.a(activity.b);
        activity.e.a(AdHelper.getButtonText(activity.b), activity.e.getMax());
    }

    @Override
    public void onInstalled() {
        activity.d.a(activity.b);
        activity.e.a("立即打开", activity.e.getMax());
    }

    @Override
    public void onProgressUpdate(int fraction) {
        activity.d.a(activity.b);
        // Only progress passes the raw fraction as the value, with its label built by
        // AdHelper.formatProgressText.
        activity.e.a(AdHelper.formatProgressText(fraction), fraction);
    }
}
