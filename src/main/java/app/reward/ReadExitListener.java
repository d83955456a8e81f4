package app.reward;

import app.browser.BrowserTaskFragment;

/**
 * The read task page's exit: BackCallback ("残忍放弃") destroys outer's web view, closes outer and
 * releases the task.
 */
public abstract class ReadExitListener implements ReadRewardTask.ReadListener {
    public final BrowserTaskFragment outer;

    public ReadExitListener(BrowserTaskFragment outer) {
        this.outer = outer;
    }
}
