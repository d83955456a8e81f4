/*
 * Exercises the liked-videos screen against the local backend. Each test picks a new deviceId so
 * the server sees a new user, seeds likes through LikeApi and waits for each, then opens the
 * screen from MainActivity's tab. It then polls the main Looper until the list or the empty view
 * reflects the server's answer. The cases cover the two-column grid and its like-count text, the
 * request made at the end of the list, handing the video list to the player, a later page inserted
 * after the existing cards, and the placeholder for a user with no likes.
 */
package app.ui.likes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.gaoyuan.cvideo.R;
import com.raltaro.cvideo.Backend;
import com.raltaro.cvideo.controller.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import app.network.base.CommonParams;
import app.ui.player.PlayParams;
import app.video.api.LikeApi;

/** Issue 8 job 1: the liked videos, opened from MainActivity's entry. */
@RunWith(RobolectricTestRunner.class)
public class LikesFragmentTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void defaultUser() {
        // Runs after every test, so a device chosen by one test never carries over to the next.
        CommonParams.params.remove("deviceId");
    }

    /** The server keeps a user per device: a new device is a user without likes. */
    static void newUser(String device) {
        CommonParams.build();
        // Tests pass distinct device names, so each one starts with its own empty set of likes on
        // the server.
        CommonParams.params.put("deviceId", device);
    }

    /**
     * Alternates draining the Looper with a yield, so background network threads get to deliver,
     * for at most 10 s of wall time; the final assert turns a timeout into a clear failure instead
     * of a confusing later one.
     */
    static void idleUntil(MainActivity activity, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no answer within 10 s", done.call());
    }

    static LikesFragment open(MainActivity activity) {
        activity.findViewById(R.id.main_tab_likes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (LikesFragment) activity.getNavigator().topFragment();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void likedVideosShowTwoPerRowLoadOnAtTheEndAndPlayFromTheTappedOne() throws Exception {
        newUser("likes-grid");
        // Ids 101 to 109 give nine likes, each awaited before the next so they reach the server in
        // order, which makes 109 the newest.
        for (int id = 101; id <= 109; id++) {
            Backend.await(LikeApi.InstanceHolder.INSTANCE.addLike(id, 1));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LikesFragment likes = open(activity);
        idleUntil(activity, () -> likes.items.size() == 9);
        assertEquals("我的点赞", likes.titleBar.titleView.getText().toString());
        assertEquals(2, ((GridLayoutManager) likes.listView.getLayoutManager()).getSpanCount());
        View first = likes.listView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("雨后的天桥", text(first, R.id.item_list_upper_own_title)); // the newest like first
        assertEquals(likes.videos.get(0).likeNum + "赞", text(first, R.id.item_list_upper_own_like));
        assertTrue(first.findViewById(R.id.item_list_upper_own_like).isSelected());
        // 12345 is above 10000, so it is shown in ten-thousands: 12345 / 10000 = 1.2345, written
        // as 1.2W.
        likes.videos.get(0).likeNum = 12345; // above 10000: in ten-thousands
        likes.adapter.notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.2W赞", text(likes.listView.getChildAt(0), R.id.item_list_upper_own_like));
        assertEquals(View.GONE, likes.findView(R.id.fragment_video_empty_view1).getVisibility());

        // the end of the list asks for the next page (a request more); there is none: the cards stay
        int requests = likes.disposables.size();
        likes.listView.scrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idle();
        // A downward scroll of 10 px is delivered directly so the fragment's end-of-list check
        // runs.
        likes.listView.onScrolled(0, 10);
        assertEquals(requests + 1, likes.disposables.size());
        // Awaiting the same page request from the test lets the app's own reply arrive first, so
        // the idle that follows applies it.
        Backend.await(LikeApi.InstanceHolder.INSTANCE.getLikedVideos(1, 10)); // answered after the app's
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, likes.items.size());
        assertEquals(View.VISIBLE, likes.listView.getVisibility());

        likes.listView.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.item_list_upper_own_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping row 7 opens the player with the same list instance, starting at that row;
        // completion then advances to row 8.
        PlayParams player = (PlayParams) activity.getNavigator().topFragment();
        assertSame(likes.videos, player.videos);
        ShadowVideoView video = shadowOf(player.player);
        assertEquals(likes.videos.get(7).url, video.getVideoPath());
        video.getOnCompletionListener().onCompletion(null); // the next one plays on
        assertEquals(likes.videos.get(8).url, video.getVideoPath());
    }

    /** A later page goes in after the cards, as new rows. */
    @Test
    @SuppressWarnings("unchecked")
    public void aLaterPageIsInsertedAfterTheCards() throws Exception {
        newUser("likes-pages");
        Backend.await(LikeApi.InstanceHolder.INSTANCE.addLike(101, 1));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LikesFragment likes = open(activity);
        idleUntil(activity, () -> likes.items.size() == 1);
        List<String> changes = new ArrayList<>();
        likes.adapter.registerAdapterDataObserver(new android.support.v7.widget.RecyclerView.AdapterDataObserver() {
            public void onItemRangeChanged(int start, int count) {
                changes.add("changed " + start + "+" + count);
            }

            public void onItemRangeInserted(int start, int count) {
                changes.add("inserted " + start + "+" + count);
            }
        });
        // The callback is driven by hand with page 0 again, so the one liked video comes back as a
        // second card; the observer must see a single insert at position 1 and no change to the
        // existing row.
        new LikesLoadCallback(likes, null).onSuccess(Backend.await(LikeApi.InstanceHolder.INSTANCE.getLikedVideos(0, 10)));
        assertEquals(2, likes.items.size());
        assertEquals("[inserted 1+1]", changes.toString());
    }

    @Test
    public void noLikesShowThePlaceholder() throws Exception {
        newUser("likes-none");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LikesFragment likes = open(activity);
        View empty = likes.findView(R.id.fragment_video_empty_view1);
        // No likes are seeded, so the placeholder becoming visible is the signal that the empty
        // answer arrived.
        idleUntil(activity, () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, likes.listView.getVisibility());
        assertEquals("暂无喜欢的内容", text(empty, R.id.fragment_video_tt21));
        assertEquals("快去点赞你喜欢的视频吧", text(empty, R.id.fragment_video_tt31));
    }
}
