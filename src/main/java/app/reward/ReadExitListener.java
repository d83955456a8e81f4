package app.reward;

import app.browser.BrowserTaskFragment;

/**
 * The read task page's exit: BackCallback ("残忍放弃") destroys fragment's web view, closes fragment and
 * releases the task.
 */
public abstract class ReadExitListener implements ReadRewardTask.ReadListener {
    public final BrowserTaskFragment fragment;

    public ReadExitListener(BrowserTaskFragment fragment) {
        this.fragment = fragment;
    }
}
