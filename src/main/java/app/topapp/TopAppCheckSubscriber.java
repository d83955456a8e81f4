/*
 * Watches a timed RxJava source for the moment the target app reaches the foreground, and then
 * starts the reward task on AppActivateService. onSubscribe must run first, because it stores the
 * Disposable on the service and each success branch disposes it. Every emission re-reads the top
 * package. A match, an empty top package, the package "com.example.cvideo" or the
 * "get_no_package_name" marker all count as success. Anything else keeps waiting. An error, or
 * completion without a match, stops the service.
 */
package app.topapp;

import app.activate.AppActivateHelper;

import app.util.AppUtils2;

import app.util2.Logger;

import com.raltaro.cvideo.service.AppActivateService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for the top-app check; the subscription is kept on the service so each branch can call
 * dispose() on it once the reward task starts.
 */
public class TopAppCheckSubscriber implements Observer {
    public final AppActivateService service;

    public TopAppCheckSubscriber(AppActivateService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable s) {
        // Stored on the shared service field rather than in this observer, so that both onNext and
        // onComplete can cancel the same subscription.
        this.service.subscription = s;
    }

    @Override
    public void onNext(Object value) {
        // Fetched fresh on every tick, so the check reflects whichever app is in front at that
        // moment.
        String topPkgName = AppActivateService.getTopPackage(service);
        // An unreadable top package is treated as success rather than as a reason to keep waiting;
        // for example, "" from either source starts the reward at once.
        if (!AppUtils2.isNotEmptyString(topPkgName)) {
            Logger.debug("sample_log", "##== 获取不到栈顶应用，加奖励任务开启");
            service.startRewardTask();
            service.subscription.dispose();
        } else {
            ((AppActivateHelper) AppActivateService.helper).reset();
            // Exact string comparison against the package this service was started to watch.
            if (AppUtils2.contentEquals(topPkgName, service.packageName)) {
                Logger.debug("sample_log", "##== 包名与栈顶包名匹配，加奖励任务开启 ", topPkgName);
                service.startRewardTask();
                service.subscription.dispose();
            } else if (AppUtils2.contentEquals(topPkgName, "com.example.cvideo")) {
                service.startRewardTask();
                service.subscription.dispose();
                Logger.debug("sample_log", "##== 栈顶应用是淘新闻开启加奖励任务", topPkgName);
            } else {
                ((AppActivateHelper) AppActivateService.helper).reset();
                // When the service was given the "get_no_package_name" marker, there is nothing to
                // compare against. Any non-empty top package then counts as a successful open.
                if (AppUtils2.contentEquals("get_no_package_name", service.packageName)) {
                    service.startRewardTask();
                    service.subscription.dispose();
                    Logger.debug("sample_log", "##== 无包名，已安装点击打开，加奖励任务开启：", topPkgName);
                } else {
                    ((AppActivateHelper) AppActivateService.helper).reset();
                    // No dispose here, so the subscription stays live and the next emission checks
                    // again.
                    Logger.debug("sample_log", "##== 获取到栈顶包名不匹配，继续等待 需要匹配包名：", null, "  栈顶包名：", topPkgName);
                }
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        Logger.debug("sample_log", "##== something wrong happened checkOpen");
        // The subscription is not disposed here; the service is stopped directly.
        service.stopSelf();
    }

    /**
     * Runs when the source completes without a match; the log gives this as 65 seconds. It calls
     * dispose() on the subscription, then stops the service.
     */
    @Override
    public void onComplete() {
        ((AppActivateHelper) AppActivateService.helper).reset();
        Logger.debug("sample_log", "##== 65秒没有匹配到需要检测得包名打开 取消任务 需要匹配包名：", null, "  栈顶包名：",
                AppActivateService.getTopPackage(service));
        // Disposed before stopSelf, matching the order used in the success branches.
        service.subscription.dispose();
        service.stopSelf();
    }
}
