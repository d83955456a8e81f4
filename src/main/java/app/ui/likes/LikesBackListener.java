/*
 * Back handler for the likes list that fetches the next page, so a back event from the list drives
 * paging.
 */
package app.ui.likes;

import app.callback.BackListener;

public class LikesBackListener implements BackListener {

    public final LikesFragment owner;

    public LikesBackListener(LikesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void back() {
        LikesFragment.loadNextPage(owner);
    }
}
