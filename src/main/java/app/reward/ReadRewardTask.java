/*
 * Tracks a reading task that pays out once a countdown ends and, when total is positive, the user
 * has opened total items. A TickTimer from startTimer or onUserActive drives it: each tick updates
 * remainingSeconds and the hint, and at the end checkReadProgress and advance decide whether to
 * call complete(). onUserActive records reading activity and restarts a paused countdown.
 * Runnables posted on handler show reminder toasts when the user is idle. release(), which
 * BackCallback calls, removes those runnables, cancels the timer and marks the task paused.
 */
package app.reward;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.browser.BrowserTaskFragment;
import app.navigation.BaseWebFragment;
import app.util.AppUtils2;

import com.android.base.view.DrawableTextView;
import com.gaoyuan.cvideo.R;

public class ReadRewardTask {


    /**
     * Items opened so far; advance() never raises it past total.
     */
    public int progress;
    /**
     * Items required. When it is 0, only the countdown matters, because progress equals total from
     * the start.
     */
    public int total;
    public int remainingSeconds;
    public DrawableTextView hintView;
    public TextView statusView;
    public boolean finished;
    public CountDownTimer timer;
    public int threshold;
    public int step;

    /**
     * May be null. Every post checks for that, so after release() sets it to null, nothing more is
     * scheduled.
     */
    public Handler handler;
    public Runnable readCheckTask;
    public Runnable slideCheckTask;

    /**
     * Set by release() and by TickTimer's idle pause; onUserActive reads it to decide whether to
     * restart the countdown.
     */
    public boolean paused = false;
    /**
     * Time in epoch milliseconds of the last reported activity; idle checks compare it with
     * currentTimeMillis.
     */
    public long lastReadTime;
    /**
     * Compared with equals() on every tick and hint update, so it must be non-null; "3" enables
     * idle pausing and different hint wording.
     */
    public String type;
    public BaseWebFragment fragment;
    public ReadCallback finishCallback;
    /** The countdown's full length in seconds. */
    public int duration;
    /** The gold the task pays, as the finish dialog names it. */
    public int coins;
    /** Task types 2, 5 and 6. */
    public boolean closedEnd;


    /**
     * Example: 30 gives a 30000 ms timer that ticks every second. The timer is created but not
     * started here.
     */
    public final CountDownTimer startTimer(int remainingSeconds) {
        timer = new TickTimer(this, remainingSeconds * 1000, 1000);
        return timer;
    }


    public final void release() {
        if (handler != null && readCheckTask != null) {
            handler.removeCallbacks(readCheckTask);
            readCheckTask = null;
        }
        if (handler != null && slideCheckTask != null) {
            handler.removeCallbacks(slideCheckTask);
            slideCheckTask = null;
        }
        handler = null;
        if (timer != null) {
            timer.cancel();
        }
        paused = true;
    }


    /**
     * Called when TickTimer pauses for idleness. Ten seconds later, a toast asks the user to swipe
     * up, but only if no activity has been reported for more than 14 seconds.
     */
    public void scheduleSlideCheck() {
        slideCheckTask = new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastReadTime > 14000) {
                    AppUtils2.showToast("向上滑动屏幕继续计时", Toast.LENGTH_SHORT, 0);
                }
                if (handler != null && slideCheckTask != null) {
                    handler.removeCallbacks(slideCheckTask);
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(slideCheckTask, 10000);
        }
    }

    /** Shows the countdown text before the first tick. */
    public void initViews() {
        updateRemainingText();
    }

    /**
     * Shows "progress/total" with the progress number coloured. Nothing is shown when total is 0.
     */
    public final void updateProgressText() {
        if (statusView != null && total != 0) {
            statusView.setText(Html.fromHtml("<font color = \"#F9ECC7\">"
                    + progress + "</font>" + "/" + total));
        }
    }

    /**
     * With total above 0, the hint names both the remaining seconds and the item count. Otherwise
     * it names only the seconds, with slightly different wording for type "3".
     */
    public final void updateRemainingText() {

        if (hintView != null) {
            if (total > 0) {
                if (!finished) {
                    hintView.setText(Html.fromHtml("还需阅读 <font color = \"#F9ECC7\">" + remainingSeconds + "</font>秒并打开" + "<font color = \"#F9ECC7\">" + total + "</font>" + "个内容即可获得奖励"));
                } else {
                    hintView.setText(Html.fromHtml("还需阅读 <font color = \"#F9ECC7\">" + remainingSeconds + "</font>秒并打开" + "<font color = \"#F9ECC7\">" + total + "</font>" + "个内容即可获得奖励"));
                }
            } else if (type.equals("3")) {
                hintView.setText(Html.fromHtml("还需阅读 <font color = \"#F9ECC7\">" + remainingSeconds + "</font>秒获得奖励"));
            } else {
                hintView.setText(Html.fromHtml("还需阅读 <font color = \"#F9ECC7\">" + remainingSeconds + "</font>秒可获得奖励"));
            }
        }
    }

    /**
     * Counts one opened item. complete() runs only when every item is opened and the countdown is
     * already at 0. Example: total 3, progress goes from 2 to 3 with remainingSeconds 0, and
     * complete() runs. If seconds remain, completion waits for the timer's end.
     */
    public void advance() {
        if (progress < total) {
            progress++;
            updateProgressText();
        }
        if (progress == total) {
            if (remainingSeconds == 0) {
                complete();
            }
        }
    }

    /**
     * CountDownTimer.start() always runs from the timer's full length, which is why onUserActive
     * builds a new timer from remainingSeconds before calling this.
     */
    public void resumeTimer() {
        if (timer != null) {
            paused = false;
            timer.start();
        }
    }

    /**
     * Returns early when the fragment is detached or has no host activity, so no resources or
     * views are touched after it is gone.
     */
    public final void complete() {
        if (!fragment.isAdded() || fragment.isDetached() || fragment.getHostActivity() == null) {
            return;
        }
        // Both branches show the same text; only the unfinished branch adds the gold-box icon to
        // the left of it.
        if (finished) {
            hintView.setText("恭喜，已完成任务！");
        } else {
            hintView.setText("恭喜，已完成任务！");
            Drawable drawable = fragment.getResources().getDrawable(R.mipmap.box_gold_icon);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hintView.setCompoundDrawablePadding(10);
            hintView.setCompoundDrawables(drawable, null, null, null);
        }
        hintView.setGravity(Gravity.CENTER);
        statusView.setVisibility(View.GONE);

        // finishCallback must be a BrowserTaskFragment.ReadTaskCallback, or this cast throws.
        BrowserTaskFragment.ReadTaskCallback readCallback = (BrowserTaskFragment.ReadTaskCallback) finishCallback;
        BrowserTaskFragment.submitTaskFinish(readCallback.fragment);
    }

    /**
     * When every item is opened, it completes at once. Otherwise it posts a single reminder that
     * runs 10 seconds later.
     */
    public final void checkReadProgress() {
        if (progress == total) {
            complete();
        } else {
            readCheckTask = new Runnable() {
                @Override
                public void run() {
                    long current = System.currentTimeMillis();
                    if (progress < total && current - lastReadTime > 9000) {
                        // Moving lastReadTime forward 10 seconds makes later idle checks measure
                        // from that later time.
                        lastReadTime = lastReadTime + 10000;
                        AppUtils2.showToast("需要点击阅读"
                                + total + "篇才能完成任务哦~", Toast.LENGTH_SHORT, 0);
                    }

                }
            };
            if (handler != null) {
                handler.postDelayed(readCheckTask, 10000);
            }
        }
    }

    /**
     * Example: paused with 12 s left, a new 12000 ms timer is started. Paused at 0 s, progress is
     * checked again. If not paused, only the timestamp changes.
     */
    public void onUserActive(long time) {
        lastReadTime = time;
        if (paused && remainingSeconds != 0) {
            timer = new TickTimer(this, remainingSeconds * 1000, 1000);
            resumeTimer();
        } else if (paused && remainingSeconds == 0) {
            checkReadProgress();
        }
    }

    public interface ReadListener {
        void onExit();
    }

    public interface ReadCallback {
    }

}
