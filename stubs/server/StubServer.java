// Stand-in for the servers the app talks to: the app's API server (the base of
// AppUtils2.getBaseUrl()), the news server (api/news/), the ad API (ap-third/: the ads of
// ads.json by position id, for com.meltezo.adsdkgroup.api.ApiManager) and the
// download host (download/). A JDK HTTP server on 127.0.0.1; the state lives in memory, the data
// comes from the files in stubs/server/data. Answers use the envelope of
// com.android.base.net.BaseResponse: code (0 = success), message, result.
// Run alone: java -cp <classpath> server.StubServer [port] [data dir]
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StubServer {

    static class Video {
        int id;
        int uploaderId;
        String nickname, avatar, description, url, thumb;
        long likeNum, commentNum;
        boolean hasLike, hasAttention;
    }

    static class User {
        int id;
        int gold;
        Integer pendingAward;
        int cardsScratched;
        String master;
        final LinkedHashSet<Integer> likes = new LinkedHashSet<>();
        final LinkedHashSet<Integer> follows = new LinkedHashSet<>();
        final List<String> tasks = new ArrayList<>();
    }

    /** An answer with a non-zero envelope code. */
    static class Failure extends Exception {
        final int code, status;

        Failure(int code, String message) {
            this(code, message, 200);
        }

        Failure(int code, String message, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    final Gson gson = new Gson();
    final File dir;
    final HttpServer http;
    final List<Video> videos;
    final JsonArray news;
    final JsonObject config, lucky, update, ads;
    final Map<String, User> byDevice = new HashMap<>(), byToken = new HashMap<>(), byKey = new HashMap<>();
    final Map<String, Integer> newsRead = new HashMap<>();
    final Random random = new Random();
    int userCount;

    StubServer(int port, File dir) throws IOException {
        this.dir = dir;
        videos = gson.fromJson(read("videos.json"), new TypeToken<List<Video>>() { }.getType());
        // newest first: the feeds page from the highest id down
        Collections.sort(videos, (a, b) -> b.id - a.id);
        news = gson.fromJson(read("news.json"), JsonArray.class);
        config = gson.fromJson(read("config.json"), JsonObject.class);
        lucky = gson.fromJson(read("lucky.json"), JsonObject.class);
        update = gson.fromJson(read("update.json"), JsonObject.class);
        ads = gson.fromJson(read("ads.json"), JsonObject.class);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // the default executor is one thread: requests are handled one at a time
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0: any free one) with the data in dataDir. */
    public static StubServer start(int port, String dataDir) throws IOException {
        return new StubServer(port, new File(dataDir));
    }

    /** The base address, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("Backend stand-in at " + server.url()
                + " (news api/news/, ad API ap-third/, downloads download/)");
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.contains("..")) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (path.startsWith("download/")) {
            sendFile(ex, new File(dir, path), "application/octet-stream");
        } else if (path.endsWith(".html")) {
            sendFile(ex, new File(dir, "pages/" + path), "text/html; charset=UTF-8");
        } else {
            JsonObject answer = new JsonObject();
            int status = 200;
            try {
                JsonElement result = answer(path, params(ex), ex.getRequestHeaders());
                if (path.startsWith("video/")) {
                    // the feeds answer the list itself: VideoFeedFragment takes VideoService.Api's
                    // answer as the list, without unwrapping an envelope
                    sendJson(ex, 200, result);
                    return;
                }
                answer.addProperty("code", 0);
                answer.addProperty("message", "ok");
                answer.add("result", result);
            } catch (Failure f) {
                status = f.status;
                answer.addProperty("code", f.code);
                answer.addProperty("message", f.getMessage());
            }
            sendJson(ex, status, answer);
        }
    }

    JsonElement answer(String path, Map<String, String> p, Headers headers) throws Failure {
        String device = headers.getFirst("deviceId");
        switch (path) {
            case "shua-video/user/accessKey":
                return accessKey(p.get("token"), device);
            case "shua-video/app/config":
                return config;
            case "shua-video/app/update":
                return checkUpdate(p.get("appVersion"));
            case "api/news/":
                return newsPage(device, p.get("userId"), p.get("typeId"));
            case "ap-third/ad/feed":
            case "ap-third/ad/video":
                return ads(p.get("posId"), num(p, "count", 1), path.endsWith("video"));
        }
        User user = user(p.get("accessKey") != null ? p.get("accessKey") : headers.getFirst("accessKey"), device);
        int id = num(p, "id", 0);
        switch (path) {
            case "like/add":
                video(id);
                // liking again makes it the newest like
                user.likes.remove(id);
                user.likes.add(id);
                return null;
            case "like/cancel":
                video(id);
                user.likes.remove(id);
                return null;
            case "like/video/list": {
                List<Video> liked = new ArrayList<>();
                for (Integer likedId : user.likes) {
                    liked.add(0, video(likedId));
                }
                int size = num(p, "size", 10);
                return views(page(liked, num(p, "page", 0) * size, size), user);
            }
            case "uploader/attention/add":
                uploader(id);
                user.follows.add(id);
                return null;
            case "uploader/video": {
                uploader(id);
                List<Video> own = new ArrayList<>();
                for (Video v : videos) {
                    if (v.uploaderId == id) {
                        own.add(v);
                    }
                }
                return views(older(own, num(p, "oldestId", 0), num(p, "count", 10)), user);
            }
            case "shua-video/user/mypage": {
                JsonObject account = new JsonObject();
                account.addProperty("userId", user.id);
                account.addProperty("gold", user.gold);
                account.addProperty("likeCount", user.likes.size());
                account.addProperty("followCount", user.follows.size());
                account.addProperty("taskCount", user.tasks.size());
                return account;
            }
            case "video/recommendation":
                return views(recommend(num(p, "oldestId", 0), num(p, "count", 10)), user);
            case "video/attention": {
                List<Video> followed = new ArrayList<>();
                for (Video v : videos) {
                    if (user.follows.contains(v.uploaderId)) {
                        followed.add(v);
                    }
                }
                return views(older(followed, num(p, "oldestId", 0), num(p, "count", 10)), user);
            }
            case "shua-video/scratchCard/index": {
                JsonObject index = new JsonObject();
                index.addProperty("gold", user.gold);
                index.add("list", lucky.get("cards"));
                return index;
            }
            case "shua-video/scratchCard/award/message": {
                // the outcomes of lucky.json in turn; a lucky card wins the card's top gold
                JsonArray outcomes = lucky.getAsJsonArray("outcomes");
                JsonObject outcome = outcomes.get(user.cardsScratched++ % outcomes.size()).getAsJsonObject().deepCopy();
                if (outcome.get("lucky").getAsBoolean()) {
                    outcome.addProperty("amount", num(p, "gold", 0));
                }
                user.pendingAward = outcome.get("amount").getAsInt();
                return outcome;
            }
            case "shua-video/scratchCard/award": {
                if (user.pendingAward == null) {
                    throw new Failure(1, "没有可领取的奖励");
                }
                int award = user.pendingAward;
                user.pendingAward = null;
                user.gold += award;
                return gson.toJsonTree(award);
            }
            case "shua-video/reward/extra": {
                // the extra reward for watching an ad video: the gold asked for, once more
                int gold = num(p, "gold", 0);
                if (gold <= 0) {
                    throw new Failure(1, "没有可领取的奖励");
                }
                user.gold += gold;
                return gson.toJsonTree(gold);
            }
            case "shua-video/task/finish/read":
            case "shua-video/task/finish/viewSurprise":
            case "shua-video/task/finish/earnFast":
            case "shua-video/task/finish/wechatEarn":
                user.tasks.add(path.substring(path.lastIndexOf('/') + 1));
                return gson.toJsonTree(user.tasks.size());
            case "shua-video/task/ad/zhike/finished":
                user.tasks.add("zhike:" + p.get("type") + ":" + p.get("taskId") + ":" + p.get("taskValue"));
                return gson.toJsonTree(user.tasks.size());
            case "shua-video/frined/bound":
                if (user.master != null) {
                    throw new Failure(1, "已绑定邀请人");
                }
                user.master = p.get("masterId");
                return null;
        }
        throw new Failure(404, "no such path: " + path, 404);
    }

    /** Up to count ads of the position (for video only those with a video), as {"ads": [...]}. */
    JsonObject ads(String posId, int count, boolean video) {
        JsonArray list = new JsonArray();
        JsonArray all = posId != null && ads.has(posId) ? ads.getAsJsonArray(posId) : new JsonArray();
        for (JsonElement ad : all) {
            if (list.size() < count && (!video || ad.getAsJsonObject().has("video"))) {
                list.add(ad);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("ads", list);
        return answer;
    }

    /** The user of a request: the one its access key was issued to, else the device's user. */
    User user(String accessKey, String device) throws Failure {
        if (accessKey != null && byKey.containsKey(accessKey)) {
            return byKey.get(accessKey);
        }
        if (device == null) {
            throw new Failure(401, "未知用户");
        }
        User user = byDevice.get(device);
        if (user == null) {
            user = new User();
            user.id = ++userCount;
            byDevice.put(device, user);
        }
        return user;
    }

    /**
     * A key "a_<user id>_<random>" (LoginCallback reads the user id from it). A login token keeps
     * its user; a new token takes over the user of the device it logs in on.
     */
    JsonElement accessKey(String token, String device) throws Failure {
        User user = token == null ? user(null, device) : byToken.get(token);
        if (user == null) {
            user = user(null, device);
            byToken.put(token, user);
        }
        String key = "a_" + user.id + "_" + Integer.toHexString(random.nextInt());
        byKey.put(key, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("accessKey", key);
        return answer;
    }

    /** force -1 when the sent version is the record's or newer, else the update record. */
    JsonElement checkUpdate(String version) throws Failure {
        if (version == null) {
            throw new Failure(400, "缺少 appVersion");
        }
        if (compareVersions(version, update.get("version").getAsString()) >= 0) {
            JsonObject none = new JsonObject();
            none.addProperty("force", -1);
            return none;
        }
        JsonObject record = update.deepCopy();
        record.addProperty("url", url() + record.get("url").getAsString());
        return record;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The next 6 items (each at most once) for this reader (device, user, type), going round the news data. */
    JsonElement newsPage(String device, String userId, String typeId) throws Failure {
        if (device == null) {
            throw new Failure(400, "缺少 deviceId");
        }
        String reader = device + "/" + userId + "/" + typeId;
        int start = newsRead.containsKey(reader) ? newsRead.get(reader) : 0;
        JsonArray page = new JsonArray();
        for (int i = 0; i < Math.min(6, news.size()); i++) {
            JsonObject item = news.get((start + i) % news.size()).getAsJsonObject().deepCopy();
            item.addProperty("url", url() + item.get("url").getAsString());
            page.add(item);
        }
        newsRead.put(reader, start + page.size());
        return page;
    }

    /** count videos after oldestId in the newest-first list, going round to the newest again. */
    List<Video> recommend(int oldestId, int count) {
        int start = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).id == oldestId) {
                start = i + 1;
            }
        }
        List<Video> page = new ArrayList<>();
        for (int i = 0; i < Math.min(count, videos.size()); i++) {
            page.add(videos.get((start + i) % videos.size()));
        }
        return page;
    }

    /** Up to count of the (newest-first) videos older than oldestId; 0 starts at the newest. */
    static List<Video> older(List<Video> list, int oldestId, int count) {
        List<Video> page = new ArrayList<>();
        for (Video v : list) {
            if ((oldestId <= 0 || v.id < oldestId) && page.size() < count) {
                page.add(v);
            }
        }
        return page;
    }

    static <T> List<T> page(List<T> list, int from, int size) {
        return list.subList(Math.min(Math.max(from, 0), list.size()), Math.min(Math.max(from, 0) + size, list.size()));
    }

    /** The videos as this user sees them: liked, followed, counting every user's likes. */
    JsonElement views(List<Video> list, User user) {
        List<Video> out = new ArrayList<>();
        for (Video v : list) {
            Video view = gson.fromJson(gson.toJson(v), Video.class);
            view.hasLike = user.likes.contains(v.id);
            view.hasAttention = user.follows.contains(v.uploaderId);
            for (User other : byDevice.values()) {
                view.likeNum += other.likes.contains(v.id) ? 1 : 0;
            }
            out.add(view);
        }
        return gson.toJsonTree(out);
    }

    Video video(int id) throws Failure {
        for (Video v : videos) {
            if (v.id == id) {
                return v;
            }
        }
        throw new Failure(404, "视频不存在");
    }

    void uploader(int id) throws Failure {
        for (Video v : videos) {
            if (v.uploaderId == id) {
                return;
            }
        }
        throw new Failure(404, "博主不存在");
    }

    static int num(Map<String, String> p, String key, int orElse) throws Failure {
        try {
            return p.containsKey(key) ? Integer.parseInt(p.get(key)) : orElse;
        } catch (NumberFormatException e) {
            throw new Failure(400, "参数错误: " + key);
        }
    }

    /** The query's and the form body's parameters. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String text : new String[]{query, body}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return p;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static void sendFile(HttpExchange ex, File file, String type) throws IOException {
        if (file.isFile()) {
            send(ex, 200, type, Files.readAllBytes(file.toPath()));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
