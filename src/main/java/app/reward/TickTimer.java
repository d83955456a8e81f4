/*
 * CountDownTimer that copies its remaining time into a ReadRewardTask every second. At the end it
 * sets the remaining time to 0 and lets the task check whether it is done.
 */
package app.reward;

import android.os.CountDownTimer;

public class TickTimer extends CountDownTimer {

    public final ReadRewardTask task;

    public TickTimer(ReadRewardTask readRewardTask, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        task = readRewardTask;
    }

    @Override
    public void onFinish() {
        task.remainingSeconds = 0;
        task.updateRemainingText();
        task.checkReadProgress();
        task.advance();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down; for example, 29400 ms gives 29.
        task.remainingSeconds = (int) (millisUntilFinished / 1000);
        task.updateRemainingText();
        // type "3" pauses the countdown when the user has been idle for more than 4 seconds
        if (task.type.equals("3")) {
            long idleMillis = System.currentTimeMillis() - task.lastReadTime;
            // Cancelling ends this timer for good. onUserActive later builds a fresh timer from
            // the stored remainingSeconds, and scheduleSlideCheck queues the swipe-up reminder.
            if (idleMillis > 4000) {
                CountDownTimer timer = task.timer;
                if (timer != null) {
                    timer.cancel();
                }
                task.paused = true;
                task.scheduleSlideCheck();
            }
        }
    }

}
