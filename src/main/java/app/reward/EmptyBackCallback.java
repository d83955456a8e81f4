/*
 * Back handler that ignores its task and does nothing on back.
 */
package app.reward;

import app.callback.BackListener;

public class EmptyBackCallback implements BackListener {
    public EmptyBackCallback(ReadRewardTask readRewardTask) {

    }

    @Override
    public void back() {

    }
}
