/*
 * Keeps download tasks keyed by id, plus a URL-to-id index, and routes enqueue, start, pause and
 * removal to each DownloadTask. Before queuing, enqueue may install a FileDownloader connection
 * factory. A URL containing a specific host string gets an HttpDownloader factory built with true;
 * after that, every other URL gets one built with false. Caller listeners are attached together
 * with the manager-wide listener, and Holder.INSTANCE supplies a shared manager.
 */
package c.n.a.download;

import android.support.annotation.NonNull;

import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    /**
     * Task id to task. ConcurrentHashMap lets start, pause and remove read it without the lock
     * that enqueue holds.
     */
    public final Map<Integer, DownloadTask> tasks;
    /**
     * URL to task id, filled by enqueue and cleared by remove and finalize.
     */
    public final Map<String, Integer> idsByUrl;
    /**
     * Manager-wide listener added to every enqueued task along with the caller's listener; a null
     * one is skipped.
     */
    public DownloadListener2 listener;
    /**
     * Set once the host-specific factory is installed and never cleared, so all later other-host
     * tasks reinstall a factory built with false.
     */
    public boolean fallbackEnabled;

    public DownloadManager() {
        tasks = new ConcurrentHashMap<>();
        idsByUrl = new ConcurrentHashMap<>();
        fallbackEnabled = false;
    }

    /**
     * INSTANCE is created on first access to Holder, through class initialization.
     */
    public static final class Holder {
        public static final DownloadManager INSTANCE = new DownloadManager();
    }

    /**
     * Returns the task id. When tasks already holds that id, the new DownloadTask is dropped: the
     * existing one gets the new config and refresh(), and the listeners are added to it.
     */
    public synchronized int enqueue(@NonNull DownloadTask.TaskConfig taskConfig, DownloadListener2 listener) {
        DownloadTask task = new DownloadTask(taskConfig);
        if (taskConfig.url.contains("downali.game.uc.cn")) {
            HttpDownloader.Factory factory = null;
            try {
                factory = new HttpDownloader.Factory(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (factory != null) {
                CustomComponentHolder holder = CustomComponentHolder.getImpl();
                DownloadMgrInitialParams.InitCustomMaker maker = new DownloadMgrInitialParams.InitCustomMaker();
                maker.maxNetworkThreadCount(Integer.MAX_VALUE);
                maker.connectionCreator(factory);
                // The maker goes to CustomComponentHolder.getImpl(), not to this task.
                holder.setInitCustomMaker(maker);
                fallbackEnabled = true;
            }
        } else {
            // Other URLs change the factory only after the host-specific one was installed; before
            // that, the library's own setup is untouched.
            if (fallbackEnabled) {
                HttpDownloader.Factory factory = null;
                try {
                    factory = new HttpDownloader.Factory(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (factory != null) {
                    CustomComponentHolder holder = CustomComponentHolder.getImpl();
                    DownloadMgrInitialParams.InitCustomMaker maker = new DownloadMgrInitialParams.InitCustomMaker();
                    maker.maxNetworkThreadCount(Integer.MAX_VALUE);
                    maker.connectionCreator(factory);
                    holder.setInitCustomMaker(maker);
                }
            }
        }
        if (tasks.get(task.getId()) != null) {
            //任务已经存在，更新
            DownloadTask existing = tasks.get(task.getId());
            if (existing != null) {
                existing.updateConfig(taskConfig);
            }
            DownloadTask current = tasks.get(task.getId());
            if (current != null) {
                current.refresh();
            }
            addListeners(task.getId(), listener, this.listener);
        } else {
            // Both maps are filled before addListeners, which looks the id up in tasks and would
            // attach nothing otherwise.
            tasks.put(task.getId(), task);
            idsByUrl.put(task.getUrl(), task.getId());
            task.submit();
            addListeners(task.getId(), listener, this.listener);
        }
        return task.getId();
    }

    /**
     * Pausing is done through updateConfig(null); an unknown id is ignored, as in remove and
     * start.
     */
    public void pause(int taskId) {
        DownloadTask task = tasks.get(taskId);
        if (task == null) {
            return;
        }
        task.updateConfig(null);
    }

    public void remove(int taskId) {
        DownloadTask task = tasks.get(taskId);
        if (task == null) {
            return;
        }
        // The url entry is removed under the task's current getUrl() value.
        task.release();
        tasks.remove(task.getId());
        idsByUrl.remove(task.getUrl());
    }

    /**
     * A null array, null elements or an unknown id attach nothing.
     */
    public void addListeners(int taskId, DownloadListener2... listeners) {
        DownloadTask task = tasks.get(taskId);
        if (task == null || listeners == null) {
            return;
        }
        for (DownloadListener2 listener : listeners) {
            if (listener != null) {
                task.addListener(listener);
            }
        }
    }

    public void start(int taskId) {
        DownloadTask task = tasks.get(taskId);
        if (task == null) {
            return;
        }
        task.start();
    }

    /**
     * On collection, releases and drops every task and clears the URL index; errors are printed
     * and super.finalize() still runs.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            for (Iterator<Map.Entry<Integer, DownloadTask>> iterator = tasks.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Integer, DownloadTask> next = iterator.next();
                DownloadTask downloadTask = next.getValue();
                downloadTask.release();
                iterator.remove();
            }
            idsByUrl.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finalize();
    }
}
