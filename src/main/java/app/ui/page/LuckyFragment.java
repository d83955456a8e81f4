/*
 * Runs a scratch-card page. init binds views, sets up the grid adapter and erase listener, and
 * requests the award message with type and prize.gold. That response fills luckyInfo, and
 * buildItems then lays out nine cells. A hand guide is posted 3000 ms after init and torn down by
 * onScratchErased. Once erasing completes, matching icons pulse and, 600 ms later, requestAward
 * posts prize.index; LuckyAwardCallback then updates the total and shows a reward dialog. prize,
 * totalGold and luckyType are read in init, so they have to be set before it.
 */
package app.ui.page;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.garrobex.RequestParams;
import app.network.exception.ApiException;
import app.notification.OverlayFragment;
import app.navigation.BaseWebFragment;
import com.meltezo.adsdkgroup.utils.Ui;
import app.rx.MathUtils;
import app.util.AppUtils2;
import app.video.core.dialog.AlertMessage;
import app.video.core.model.LuckyItem;
import app.video.base.ApiCallback;
import app.network.base.CommonParams;
import app.video.api.ServiceRegistry;
import app.reward.PaddingItemDecoration;

import com.android.base.view.RecyclerView;
import com.raltaro.cvideo.model.VmLuckyIndex;
import com.raltaro.cvideo.model.VmLuckyInfo;
import com.raltaro.cvideo.view.ScratchView;
import com.gaoyuan.cvideo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 刮刮卡界面
 */
public class LuckyFragment extends BaseWebFragment implements View.OnClickListener {


    public ScratchView scratchView;
    public RecyclerView recycler;
    public View tipContainer;
    public ImageView backButton;
    public ImageView tipImage;
    public TextView totalGoldText;
    public ImageView helpButton;
    public TextView maxGoldText;
    public ImageView guideHand;
    /**
     * Backs the adapter. It is created in init and filled by buildItems with nine cells;
     * getItemViewType returns each cell's type.
     */
    public List<LuckyItem> items;
    /**
     * Holds the ImageViews bound to type-1 cells, the matching icons, so onCompleted can pulse
     * them. buildItems clears it before the refresh rebinds.
     */
    public List<ImageView> imageViews = new ArrayList<>();

    public int totalGold;
    /**
     * Must be non-null before init. desc and gold are read there, gold is sent with the message
     * request, and index is sent by requestAward.
     */
    public VmLuckyIndex.VmLucky prize;
    public boolean showExtraReward;
    public boolean luckyType;
    /**
     * tryExit closes the page only while this is true; LuckyAwardCallback sets it on both success
     * and error.
     */
    public boolean scratchFinished = true;
    public boolean awarding;
    public Animator guideAnimator;
    public VmLuckyInfo luckyInfo;

    /**
     * onScratchErased nulls this field, so every reschedule creates a new Handler before posting
     * guideAnimRunnable.
     */
    public Handler handler = new Handler();
    /**
     * Moves guideHand through six keyframes, in dip x 0, 150, 85, 180, 130, 210 and y 0, -30, 100,
     * 80, 170, 150, over 1700 ms and repeats forever. The set is kept in guideAnimator so
     * onScratchErased can cancel it. A null guideHand leaves guideAnimator null.
     */
    public Runnable guideAnimRunnable = new Runnable() {
        @Override
        public void run() {
            Ui.show(guideHand);
            Animator anim = null;
            ImageView target = guideHand;
            if (target != null) {
                ObjectAnimator moveX = ObjectAnimator
                        .ofFloat(target, "translationX", 0, Ui.dip2px(150), Ui.dip2px(85), Ui.dip2px(180), Ui.dip2px(130), Ui.dip2px(210));
                ObjectAnimator moveY = ObjectAnimator
                        .ofFloat(target, "translationY", 0, -Ui.dip2px(30), Ui.dip2px(100), Ui.dip2px(80), Ui.dip2px(170), Ui.dip2px(150));
                moveX.setRepeatCount(ValueAnimator.INFINITE);
                moveY.setRepeatCount(ValueAnimator.INFINITE);
                AnimatorSet set = new AnimatorSet();
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.setDuration(1700);
                set.playTogether(moveX, moveY);
                anim = set;
                set.start();
            }
            guideAnimator = anim;

        }
    };

    public static void stopGuide(LuckyFragment page) {
        page.onScratchErased();
    }

    public static TextView getTotalGoldView(LuckyFragment page) {
        return page.totalGoldText;
    }

    @Override
    public void init() {
        // With the gesture off, leaving goes through the back button or onBackPressed, and both
        // route through tryExit.
        swipeBack().setEnableGesture(false);

        scratchView = findView(R.id.scratch_view);
        recycler = findView(R.id.recycler);
        tipContainer = findView(R.id.tip_container);
        tipImage = findView(R.id.tip_image);
        backButton = findView(R.id.back);
        totalGoldText = findView(R.id.total_gold);
        helpButton = findView(R.id.help);
        maxGoldText = findView(R.id.max_gold);
        guideHand = findView(R.id.guide_hand);

        int statusBarHeight = Ui.getStatusBarHeight(getResources());
        // The status-bar height becomes the top margin, or 28 dp when it reports 0 or less.
        int margin = statusBarHeight > 0 ? statusBarHeight : Ui.dip2px(28);
        RelativeLayout topLayout = findView(R.id.top);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        lp.topMargin = margin;
        topLayout.setLayoutParams(lp);
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        recycler.addItemDecoration(new PaddingItemDecoration(5));

        // items is created here, inside the adapter, so buildItems can only fill it after init has
        // run.
        recycler.setup(3).setAdapter(
                new RecyclerView.BaseAdapter(items = new ArrayList<>(), new RecyclerView.HolderCreator() {
                    @Override
                    public RecyclerView.BaseHolder create(ViewGroup parent, int viewType) {
                        return new ImageHolder(parent, R.layout.lucky_item);
                    }
                }) {
                    @Override
                    public int getItemViewType(int position) {
                        LuckyItem item = (LuckyItem) items.get(position);
                        return item.type;
                    }

                    @Override
                    public RecyclerView.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // Only viewType 2 gets a GoldHolder. That holder is wired by hand: the
                        // adapter is set, its views are bound, and it becomes its own click
                        // listener. Other types go through the creator, which builds ImageHolder.
                        if (viewType != 2) return createHolder(creator, parent, viewType);
                        GoldHolder holder = new GoldHolder(parent, R.layout.lucky_item_gold);
                        holder.adapter = this;
                        holder.bindViews();
                        holder.itemView.setOnClickListener(holder);
                        return holder;
                    }
                });

        scratchView.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {


            }

            @Override
            public void onCompleted(ScratchView scratchView) {
                scratchView.clear();

                AppUtils2.trackClick("刮刮卡详情页", "开卡");

                stopGuide(LuckyFragment.this);
                // Null entries are skipped so one missing view doesn't stop the pulse of the
                // others.
                for (ImageView imageView : imageViews) {
                    if (imageView == null) {
                        continue;
                    }
                    ObjectAnimator scaleX = ObjectAnimator
                            .ofFloat(imageView, "scaleX", 1, 1.5F, 1);
                    ObjectAnimator scaleY = ObjectAnimator
                            .ofFloat(imageView, "scaleY", 1, 1.5F, 1);
                    AnimatorSet set = new AnimatorSet();
                    set.setInterpolator(new AccelerateDecelerateInterpolator());
                    set.setDuration(700);
                    set.playTogether(scaleX, scaleY);
                    set.start();
                }
                // The 600 ms delay lets most of the 700 ms pulse play before the award request.
                // requestAward stops the guide again, which only repeats the cancel and hide.
                scratchView.postDelayed(() -> requestAward(LuckyFragment.this), 600);
            }
        });

        scratchView.setMaxPercent(60);
        totalGoldText.setText(String.valueOf(totalGold));
        maxGoldText.setText(prize.desc);

        // Negative gold switches the max label to the rmb icon.
        if (prize.gold < 0) {
            maxGoldText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.lucky_rmb_icon, 0, 0, 0);
        }

        net.garrobex.ServiceRegistry manager = net.garrobex.ServiceRegistry.Singleton.instance;
        // type is 1 when luckyType is set and 0 otherwise. Together with prize.gold, it decides
        // the VmLuckyInfo that shapes the grid.
        int type = luckyType ? 1 : 0;
        ServiceRegistry.ApiService service = manager.getService(ServiceRegistry.ApiService.class);
        Map<String, Object> common = CommonParams.build();
        RequestParams params = RequestParams.createDefault();
        params.put("type", type);
        params.put("gold", prize.gold);
        MathUtils.applySchedulers(MathUtils.extractData(service.requestRaw("shua-video/scratchCard/award/message", common, params.params)))
                .subscribe(new ApiCallback(disposables) {
                    @Override
                    public void onStart() {
                        loading().showLoading();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        loading().hideAll();
                    }

                    // luckyInfo is set before buildItems, which reads it. On error buildItems
                    // never runs, so the grid stays empty.
                    @Override
                    public void onSuccess(Object o) {
                        VmLuckyInfo vmLuckyInfo = (VmLuckyInfo) o;
                        loading().hideAll();
                        luckyInfo = vmLuckyInfo;
                        showExtraReward = vmLuckyInfo.showExtraReward;

                        buildItems();
                    }
                });

        // Clears earlier guide state, which also nulls handler. A fresh Handler then schedules the
        // hand to appear after 3000 ms.
        onScratchErased();
        handler = new Handler();
        handler.postDelayed(guideAnimRunnable, 3000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lucky;
    }

    @Override
    public void onPageShown() {
        AppUtils2.trackPageView("刮刮卡详情页");
    }

    @Override
    public boolean onBackPressed() {
        tryExit();
        return true;
    }

    /**
     * While an award is unresolved, an alert is shown instead of closing the page.
     */
    public final void tryExit() {
        if (scratchFinished) {
            close();
        } else {
            OverlayFragment.createAlert("还有卡片没有刮完")
                    .setFirstAction("确定")
                    .show(overlayHost(), null);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                tryExit();
                break;
            // Shows the rules: three matching pictures win.
            case R.id.help:
                OverlayFragment.createWithLayout(R.layout.overlay_alert)
                        .setCancelable(false)
                        .setViewCreatedListener(new AlertMessage("刮中3个相同图案即可中奖", "", "确定", null))
                        .show(overlayHost(), null);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        // Removes the pending runnable and cancels the animator before the view goes, so neither
        // touches a destroyed guideHand.
        onScratchErased();
        super.onDestroyView();
    }

    /**
     * Shared by stopGuide, restartGuide, requestAward, init and onDestroyView. Repeated calls are
     * harmless: after the first, handler is null, so only the animator cancel and the hide repeat.
     */
    public final void onScratchErased() {
        if (handler != null) {
            try {
                handler.removeCallbacks(guideAnimRunnable);
                handler = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AppUtils2.cancelAnimators(guideAnimator);
        Ui.hide(guideHand);
    }

    /**
     * One random icon is used both as the tip image and for every matching cell. A loss, meaning
     * not lucky or amount below prize.gold, picks 3 positions when amount is at least 50 and 2
     * otherwise. The first picked index becomes an amount cell, so a loss shows at most two
     * matching icons. A win picks 3 icon cells and no amount cell. For example, a loss of 80 with
     * indices [4, 0, 7] shows 80 in cell 4, the icon in cells 0 and 7, and gray filler elsewhere.
     */
    public final void buildItems() {
        String iconPath = "icon/" + AppUtils2.randomInt(1, 20) + ".png";
        Bitmap bmp = AppUtils2.loadAssetBitmap(iconPath);
        tipImage.setImageBitmap(bmp);

        boolean showGold;
        List<Integer> indices;
        if (!luckyInfo.lucky || luckyInfo.amount < prize.gold) {
            if (luckyInfo.amount >= 50) {
                indices = AppUtils2.randomIndices(0, 8, 3);
                showGold = false;
            } else {
                indices = AppUtils2.randomIndices(0, 8, 2);
                showGold = false;
            }
        } else {
            indices = AppUtils2.randomIndices(0, 8, 3);
            showGold = true;
        }

        for (int i = 0; i < 9; i++) {
            boolean fill = false;
            for (int j = 0; j < indices.size(); j++) {
                if (indices.get(j) == i) {
                    // 未中奖时首个选中的格子显示金额
                    if (j == 0 && !showGold) {
                        items.add(new LuckyItem(2, null, luckyInfo.amount));
                    } else {
                        items.add(LuckyItem.of(1, iconPath));
                    }
                    fill = true;
                }
            }
            if (!fill) {
                items.add(LuckyItem.of(0, "icon_gray/" + AppUtils2.randomInt(1, 16) + ".png"));
            }
        }
        // Cleared before the refresh so rebinding collects only the current type-1 views.
        imageViews.clear();
        if (recycler != null) {
            recycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Both branches load item.image. Only type-1 cells are recorded for the completion pulse.
     */
    public class ImageHolder extends RecyclerView.BaseHolder {
        public ImageView imageView;

        public ImageHolder(ViewGroup parent, int layout) {
            super(parent, layout);
        }

        @Override
        public void bindViews() {
            imageView = (ImageView) findView(R.id.image);
        }

        @Override
        public void bind(int position) {
            LuckyItem item = (LuckyItem) getItem(position);
            if (item == null) {
                return;
            }

            if (item.type != 1) {
                imageView.setImageBitmap(AppUtils2.loadAssetBitmap(item.image));
            } else {
                imageView.setImageBitmap(AppUtils2.loadAssetBitmap(item.image));
                imageViews.add(imageView);
            }
        }
    }

    /**
     * Shows the amount cell that buildItems adds on a loss.
     */
    public class GoldHolder extends RecyclerView.BaseHolder {
        public TextView goldText;

        public GoldHolder(ViewGroup parent, int layout) {
            super(parent, layout);
        }

        @Override
        public void bindViews() {
            goldText = (TextView) findView(R.id.gold);
        }

        @Override
        public void bind(int position) {
            LuckyItem item = (LuckyItem) getItem(position);
            if (item == null) {
                return;
            }
            goldText.setText(String.valueOf(item.amount));
        }
    }

    /**
     * Tears the guide down and reschedules it 3000 ms later on a fresh Handler, the same as the
     * end of init.
     */
    public static void restartGuide(LuckyFragment page) {
        page.onScratchErased();

        page.handler = new Handler();
        page.handler.postDelayed(page.guideAnimRunnable, 3000);
    }

    /**
     * Stops the guide, marks awarding, and posts prize.index to the award endpoint. The result
     * goes to LuckyAwardCallback, which updates totalGold, sets scratchFinished and opens the
     * reward dialog.
     */
    public static void requestAward(LuckyFragment page) {
        page.onScratchErased();

        page.awarding = true;

        net.garrobex.ServiceRegistry manager = net.garrobex.ServiceRegistry.Singleton.instance;
        ServiceRegistry.ApiService service = manager.getService(ServiceRegistry.ApiService.class);
        Map<String, Object> common = CommonParams.build();
        RequestParams params = RequestParams.createDefault();
        params.put("index", page.prize.index);
        MathUtils.applySchedulers(service.request("shua-video/scratchCard/award", common, params.params))
                .subscribe(new LuckyAwardCallback(page, page.disposables));
    }

}
