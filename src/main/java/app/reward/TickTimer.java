package app.reward;

import android.os.CountDownTimer;

public class TickTimer extends CountDownTimer {

    public final ReadRewardTask outer;

    public TickTimer(ReadRewardTask readRewardTask, long millsecond, long countDownInterval) {
        super(millsecond, countDownInterval);
        outer = readRewardTask;
    }

    /**
     * Order matters: remaining time is zeroed before the check, and advance then counts one more
     * item. Either step may complete the task.
     */
    @Override
    public void onFinish() {
        outer.remainingSeconds = 0;
        outer.updateRemainingText();
        outer.checkReadProgress();
        outer.advance();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms shows as 4.
        outer.remainingSeconds = (int) (millisUntilFinished / 1000);
        outer.updateRemainingText();
        // type "3" pauses the countdown when the user has been idle for more than 4 seconds
        if (outer.type.equals("3")) {
            long time = System.currentTimeMillis() - outer.lastReadTime;
            if (time > 4000) {
                CountDownTimer timer = outer.timer;
                if (timer != null) {
                    timer.cancel();
                }
                outer.paused = true;
                // While paused, onUserActive rebuilds the timer from remainingSeconds.
                outer.scheduleSlideCheck();
            }
        }
    }

}
