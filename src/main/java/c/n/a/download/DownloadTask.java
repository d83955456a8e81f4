/*
 * Wraps one FileDownloader transfer of a URL to a file path and relays its callbacks. The
 * constructor fixes the id from the URL and path. submit, which is the same as refresh, builds the
 * library task, and start then runs it, resetting it first if it has run before. The inner
 * Forwarder turns each library callback into calls on every registered listener and, for start,
 * progress and completion, on the shared TaskDispatcher, and it keeps percent current. The task
 * field stays null until refresh, so start, updateConfig and release depend on refresh having been
 * called first.
 */
package c.n.a.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One download of url to path through FileDownloader. The id is FileDownloader's id for url and
 * path. FileDownloader's callbacks go to the listeners and to TaskDispatcher.
 */
public class DownloadTask {

    public static class TaskConfig {
        public String url;
        public String path;
        public boolean silent;

        public TaskConfig(String url, String path) {
            this.url = url;
            this.path = path;
        }
    }

    public TaskConfig config;
    /**
     * Fixed at construction from the first config's URL and path; a later config passed to
     * updateConfig does not change it.
     */
    public final int id;
    /**
     * Copy-on-write, so adding or clearing listeners while a callback loop is iterating over them
     * does not break the iteration.
     */
    public final List<DownloadListener2> listeners = new CopyOnWriteArrayList<>();
    public BaseDownloadTask task;
    public int percent;

    public DownloadTask(TaskConfig config) {
        this.config = config;
        this.id = FileDownloadUtils.generateId(config.url, config.path);
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return config.url;
    }

    public boolean isSilent() {
        return config.silent;
    }

    /**
     * Pauses the download; a config that is not null replaces the current one.
     */
    public void updateConfig(TaskConfig config) {
        task.pause();
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * Builds the FileDownloader task from the current config.
     */
    public void refresh() {
        // Each call creates a new library task with a fresh Forwarder, replacing the earlier task
        // object held here.
        task = FileDownloader.getImpl().create(config.url).setPath(config.path).setListener(new Forwarder());
    }

    public void submit() {
        refresh();
    }

    /**
     * A task that has run before (paused, failed, done) is reset first, as FileDownloader asks.
     */
    public void start() {
        if (task.isUsing()) {
            task.reuse();
        }
        task.start();
    }

    public void release() {
        task.pause();
        listeners.clear();
    }

    public void addListener(DownloadListener2 listener) {
        listeners.add(listener);
    }

    public class Forwarder extends FileDownloadListener {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (DownloadListener2 listener : listeners) {
                listener.onWait(DownloadTask.this);
            }
        }

        @Override
        protected void started(BaseDownloadTask task) {
            for (DownloadListener2 listener : listeners) {
                listener.onStart(DownloadTask.this);
            }
            // Only start, progress and completion reach the dispatcher; pending, pause and error
            // go to the listeners alone.
            TaskDispatcher.Holder.INSTANCE.dispatchStart(DownloadTask.this);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // soFarBytes is widened to long before multiplying, so large files do not overflow
            // int; for example, 1,500,000 of 3,000,000 bytes gives 50. A total of 0 or less
            // reports 0.
            percent = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
            for (DownloadListener2 listener : listeners) {
                listener.onProgress(DownloadTask.this, totalBytes, percent);
            }
            TaskDispatcher.Holder.INSTANCE.dispatchProgress(DownloadTask.this, true);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Completion reports 100 whatever the last progress value was.
            percent = 100;
            for (DownloadListener2 listener : listeners) {
                listener.onComplete(DownloadTask.this);
            }
            TaskDispatcher.Holder.INSTANCE.dispatchFinish(DownloadTask.this);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (DownloadListener2 listener : listeners) {
                listener.onPause(DownloadTask.this);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            for (DownloadListener2 listener : listeners) {
                listener.onError(DownloadTask.this, e);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    }
}
