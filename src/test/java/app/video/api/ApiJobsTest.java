/*
 * Calls the app's API classes directly against the backend started once by Backend.start(). Each
 * call blocks on Backend.await, which gives back either the decoded data or, on failure, an
 * ApiException. The helpers ids and uploaderVideos turn results into id lists, and feed builds the
 * request VideoFeedFragment sends for one page of a feed. Several tests change the server's likes
 * and follows, and the news endpoint returns a different page on each call. The error test briefly
 * points the news URL system property at a closed port.
 */
package app.video.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.android.base.net.BaseResponse;
import com.android.base.remote.VmNews;
import com.raltaro.cvideo.Backend;
import com.raltaro.cvideo.model.Update;
import com.raltaro.cvideo.model.VideoItem;
import com.raltaro.cvideo.remote.model.VmAccount;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.constants.AppConstants;
import app.network.base.CommonParams;
import app.network.exception.ApiException;
import app.news.NewsRepository;
import app.util.AppUtils2;
import app.video.main.net.api.VideoService;
import net.garrobex.RequestParams;

/** The API classes against the running backend stand-in, one test per job. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ApiJobsTest {

    /**
     * The shared LikeApi, used for likes, for unlikes and for following uploaders.
     */
    static final LikeApi likes = LikeApi.InstanceHolder.INSTANCE;

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    static List<Integer> ids(Object videos) {
        // Keeps the order of the server's list, so tests can check newest-first ordering.
        List<Integer> ids = new ArrayList<>();
        for (VideoItem v : (List<VideoItem>) videos) {
            ids.add(v.id);
        }
        return ids;
    }

    /**
     * oldestId is the paging cursor: 0 asks for the newest videos, any other id for those after
     * it.
     */
    static List<VideoItem> uploaderVideos(int uploaderId, int oldestId, int count) {
        return (List<VideoItem>) Backend.await(UserApi.InstanceHolder.INSTANCE.getUploaderVideos(uploaderId, oldestId, count));
    }

    /** As VideoFeedFragment asks for a page of a feed. */
    static List<VideoItem> feed(String path, int oldestId) {
        RequestParams params = RequestParams.createDefault();
        // latestId 0 with a given oldestId asks for the next 5 videos after that id.
        params.put("latestId", 0);
        params.put("oldestId", oldestId);
        params.put("count", 5);
        VideoService.Api api = net.garrobex.ServiceRegistry.Singleton.instance.getService(VideoService.Api.class);
        // blockingFirst waits for the first emission and returns the list the server sent.
        return api.request(AppUtils2.buildApiUrl(path), CommonParams.build(), params.params).blockingFirst();
    }

    @Test
    public void likeUnlikeAndFollow() {
        // A liked video becomes the newest entry of the liked list and is marked hasLike.
        assertEquals(0, ((BaseResponse) Backend.await(likes.addLike(105, 1))).code);
        VideoItem newest = ((List<VideoItem>) Backend.await(likes.getLikedVideos(0, 10))).get(0);
        assertEquals(105, newest.id);
        assertTrue(newest.hasLike);

        Backend.await(likes.cancelLike(105, 1));
        // A page of 100 is large enough to show that 105 is gone from the whole list.
        assertFalse(ids(Backend.await(likes.getLikedVideos(0, 100))).contains(105));

        assertEquals(0, ((BaseResponse) Backend.await(likes.addAttention(3))).code);
        // After following uploader 3, that uploader's videos carry hasAttention.
        assertTrue(uploaderVideos(3, 0, 1).get(0).hasAttention);
    }

    @Test
    public void likedVideosComeBackNewestFirstPageByPage() {
        for (int id : new int[]{101, 102, 103}) {
            Backend.await(likes.addLike(id, 1));
        }
        // The likes 101, 102 and 103 come back newest first; page 0 of size 2 holds 103 and 102.
        assertEquals(Arrays.asList(103, 102), ids(Backend.await(likes.getLikedVideos(0, 2))));
        // The first argument is a page number: page 1 of size 2 skips two entries and starts at
        // 101.
        assertEquals(101, (int) ids(Backend.await(likes.getLikedVideos(1, 2))).get(0));
    }

    @Test
    public void uploaderVideosAndMyPage() {
        assertEquals(Arrays.asList(106, 105), ids(uploaderVideos(2, 0, 2)));
        // With cursor 105, only the older video 104 of uploader 2 remains.
        assertEquals(Arrays.asList(104), ids(uploaderVideos(2, 105, 2)));
        assertTrue(Backend.await(UserApi.InstanceHolder.INSTANCE.getMyPage()) instanceof VmAccount);
    }

    @Test
    public void recommendAndFollowFeedsInPages() {
        List<VideoItem> first = feed("video/recommendation", 0);
        assertEquals(Arrays.asList(109, 108, 107, 106, 105), ids(first));
        // after the oldest video the recommendations start again from the newest
        assertEquals(Arrays.asList(104, 103, 102, 101, 109), ids(feed("video/recommendation", 105)));

        Backend.await(likes.addAttention(1));
        List<VideoItem> followed = feed("video/attention", 0);
        // The second page uses the last id of the first page as its cursor.
        List<VideoItem> older = feed("video/attention", followed.get(followed.size() - 1).id);
        followed.addAll(older);
        assertTrue(ids(followed).containsAll(Arrays.asList(103, 102, 101)));
        for (VideoItem v : followed) {
            // Every video in the follow feed is marked as followed.
            assertTrue(v.hasAttention);
        }
    }

    @Test
    public void newsComesInPages() {
        NewsRepository news = NewsRepository.InstanceHolder.INSTANCE;
        List<VmNews.NewsKH> first = (List<VmNews.NewsKH>) Backend.await(news.fetchNews("", "12"));
        // The same arguments give a different page, so the first titles differ.
        List<VmNews.NewsKH> next = (List<VmNews.NewsKH>) Backend.await(news.fetchNews("", "12"));
        assertEquals(6, first.size());
        assertNotEquals(first.get(0).getTitle(), next.get(0).getTitle());
        HashSet<Integer> types = new HashSet<>();
        for (VmNews.NewsKH item : first) {
            types.add(item.getType());
        }
        // One page holds news items of all three types.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), types);
    }

    @Test
    public void updateCheckComparesTheSentVersion() {
        // At the app's own version the update's force is -1; at an older version it is something
        // else.
        assertEquals(-1, ((Update) Backend.await(UpdateApi.InstanceHolder.INSTANCE.getUpdateService())).force);
        String current = AppConstants.CLIENT_VER;
        AppConstants.CLIENT_VER = "1.0.4.9";
        try {
            assertNotEquals(-1, ((Update) Backend.await(UpdateApi.InstanceHolder.INSTANCE.getUpdateService())).force);
        } finally {
            AppConstants.CLIENT_VER = current;
        }
    }

    @Test
    public void errorsReachTheErrorHookWithTheirCodes() throws Exception {
        // On an error, Backend.await gives back the ApiException with the server's code and
        // message instead of data.
        ApiException refused = (ApiException) Backend.await(likes.addAttention(99));
        assertEquals(404, refused.code);
        assertEquals("博主不存在", refused.message);

        // the news server down: a port where nothing listens
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        socket.close();
        String newsUrl = System.getProperty("cvideo.news.url");
        // The news repository takes its base address from this property, so the request goes to
        // the closed port.
        System.setProperty("cvideo.news.url", "http://127.0.0.1:" + socket.getLocalPort() + "/api/news/");
        try {
            // A failed connection reaches the error hook as code 1002; the finally block then puts
            // the old address back.
            assertEquals(1002, ((ApiException) Backend.await(NewsRepository.InstanceHolder.INSTANCE.fetchNews("", "12"))).code);
        } finally {
            System.setProperty("cvideo.news.url", newsUrl);
        }
    }
}
