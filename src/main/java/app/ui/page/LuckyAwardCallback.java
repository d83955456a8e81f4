/*
 * Handles the scratch-card award result. It records the result on the page, adds it to the shown
 * total, marks the scratch finished, tracks the page view, and opens one of two reward dialogs. On
 * error it still marks the scratch finished, so tryExit can close the page.
 */
package app.ui.page;

import app.network.exception.ApiException;
import app.util.AppUtils2;
import app.video.core.ad.dialog.RewardAdDialog;
import app.ad.model.AdSlot2;
import app.ad.model.RewardExtra;
import app.video.core.dialog.ExtraRewardDialog;
import app.video.base.ApiCallback;

import io.reactivex.disposables.CompositeDisposable;

import com.raltaro.cvideo.remote.model.VmResultInt;

public class LuckyAwardCallback extends ApiCallback {
    public final LuckyFragment luckyPage;

    public LuckyAwardCallback(LuckyFragment luckyPage, CompositeDisposable subscription) {
        super(subscription);
        this.luckyPage = luckyPage;
    }

    @Override
    public void onSuccess(Object o) {
        VmResultInt event = (VmResultInt) o;
        luckyPage.setResult(Integer.valueOf(event.result));
        if (LuckyFragment.getTotalGoldView(luckyPage) != null) {
            // The compound assignment updates the page's totalGold and yields the new sum: with
            // 100 held and a result of 30, it stores and shows 130. When the view is null, this
            // block is skipped and totalGold is not increased either.
            int nums = luckyPage.totalGold += event.result;
            LuckyFragment.getTotalGoldView(luckyPage).setText(String.valueOf(nums));
        }

        luckyPage.scratchFinished = true;

        AppUtils2.trackPageView("刮刮卡奖励弹窗");

        // showExtraReward comes from the award-message response loaded in LuckyFragment.init. Both
        // dialogs receive the GUAGUAKA slot through getProVariant.
        if (luckyPage.showExtraReward) {
            new RewardAdDialog(luckyPage, event.result, "刮刮卡奖励弹窗", 2, AdSlot2.getProVariant(AdSlot2.GUAGUAKA), RewardExtra.LUCKEXTRA, true);
        } else {
            new ExtraRewardDialog(luckyPage, event.result, "刮刮卡奖励弹窗", 5, AdSlot2.getProVariant(AdSlot2.GUAGUAKA), false, null, false, true);
        }
    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
        // Without this, tryExit would keep showing the unfinished-card alert after a failed
        // request.
        luckyPage.scratchFinished = true;
    }
}
