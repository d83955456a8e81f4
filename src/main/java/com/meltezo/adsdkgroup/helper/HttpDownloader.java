/*
 * Downloads a URL to a file and reports progress through a DownloadCallback. download starts a
 * Retrofit call on RxUtil's io scheduler, and writeToFile then streams the body to disk on that
 * thread. writeToFile posts READY, DOWNLOADING, SUCCESS or FAILURE messages to a MyHandler, which
 * turns each one back into a callback call on the looper of the thread that called download.
 * release empties the handler's queue and detaches the callback, so nothing more is delivered
 * after it.
 */
package com.meltezo.adsdkgroup.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meltezo.adsdkgroup.service.DownloadService;
import com.meltezo.adsdkgroup.utils.RxUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpDownloader {
    public static final String CURRENT_LENGTH = "current_length";
    public static final String TOTAL_LENGTH = "total_length";
    public static final String FILE_KEY = "file_key";
    /**
     * READY and FAILURE carry their value in Message.obj, while DOWNLOADING and SUCCESS carry
     * theirs in the Bundle under the keys above.
     */
    public static final int READY = 0;
    public static final int SUCCESS = 1;
    public static final int DOWNLOADING = 2;
    public static final int FAILURE = 3;

    public Handler handler;
    public DownloadCallback downloadCallback;

    public void download(final String url, final String filePath, final String fileName, final DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        // The callback must be stored first, because MyHandler copies it in its constructor. The
        // no-argument Handler binds to the current thread's Looper, so download must be called on
        // a thread that has one.
        handler = new MyHandler(this);
        RetrofitToDownload.getInstance().createService(DownloadService.class).download(url)
                .subscribeOn(RxUtil.io())
                .observeOn(RxUtil.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        writeToFile(responseBody, filePath, fileName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP errors end here and are reported as the exception's
                        // text.
                        Message message = Message.obtain();
                        message.what = FAILURE;
                        message.obj = e.toString();
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void writeToFile(ResponseBody responseBody, String filePath, String fileName) {
        OutputStream out = null;
        InputStream is = null;
        try {
            // contentLength is -1 when the server sends no length. That value still goes to
            // onReady, and it turns off the progress reports below.
            long length = responseBody.contentLength();

            Message message = Message.obtain();
            message.what = READY;
            message.obj = length;
            handler.sendMessage(message);

            is = responseBody.byteStream();

            File filedir = new File(filePath);
            if (!filedir.exists()) {
                filedir.mkdirs();
            }
            File file = new File(filePath, fileName);
            // An existing file of the same name is deleted, so the download replaces it rather
            // than appending to it.
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(file);

            byte[] bytes = new byte[2048];
            int len;
            int current = 0;
            // Each DOWNLOADING message and the SUCCESS message get a Bundle of their own, which
            // this thread no longer changes once sent.
            Bundle bundle;
            while ((len = is.read(bytes)) != -1) {
                current += len;
                out.write(bytes, 0, len);
                // Progress is only reported for a known length, at most once a second and always at the end
                if (length <= 0 || (current < length && System.currentTimeMillis() - timestamp < 1000))
                    continue;
                // Example with a length of 10000: a read that brings current to 2048 three seconds
                // after the last report is sent as 2048/10000. Reads in the following second are
                // skipped, and the read that brings current to 10000 is always sent.
                timestamp = System.currentTimeMillis();
                message = Message.obtain();
                message.what = DOWNLOADING;
                bundle = new Bundle();
                bundle.putLong(CURRENT_LENGTH, current);
                bundle.putLong(TOTAL_LENGTH, length);
                message.setData(bundle);

                handler.sendMessage(message);
            }
            // SUCCESS is sent only after the whole stream has been read and flushed, and it
            // carries the File itself.
            out.flush();
            message = Message.obtain();
            message.what = SUCCESS;
            bundle = new Bundle();
            bundle.putSerializable(FILE_KEY, file);
            message.setData(bundle);
            handler.sendMessage(message);
        } catch (Exception e) {
            // Any failure while reading, creating the directory or writing ends the download with
            // one FAILURE, and the bytes written so far stay in the file.
            Message message = Message.obtain();
            message.what = FAILURE;
            message.obj = e.toString();
            handler.sendMessage(message);
        } finally {
            // Both streams are closed whatever happened. Close errors are ignored, because the
            // outcome has already been reported.
            try {
                if (out != null) {
                    out.close();
                }
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
        }
    }

    public DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    /**
     * Shared by every HttpDownloader, so the once-a-second throttle spans all downloads. It starts
     * at 0, so the first read of the first download with a known length is always reported.
     */
    public static long timestamp;

    public interface DownloadCallback {
        void onReady(long length);

        void onSuccess(File file);

        void onLoading(long current, long total);

        void onFailure(String errStr);
    }

    public static class MyHandler extends Handler {
        public DownloadCallback downloadCallback;

        public MyHandler(HttpDownloader downloader) {
            downloadCallback = downloader.getDownloadCallback();

        }

        @Override
        public void handleMessage(Message message) {
            // release sets this to null, and messages that still arrive afterwards are dropped.
            if (downloadCallback == null) {
                return;
            }
            Bundle bundle = message.getData();

            switch (message.what) {
                case READY:
                    downloadCallback.onReady((Long) message.obj);
                    break;
                case FAILURE:
                    downloadCallback.onFailure((String) message.obj);
                    break;
                case SUCCESS:
                    downloadCallback.onSuccess((File) bundle.getSerializable(FILE_KEY));
                    break;
                case DOWNLOADING:
                    downloadCallback.onLoading(bundle.getLong(CURRENT_LENGTH), bundle.getLong(TOTAL_LENGTH));
                    break;

            }
        }
    }

    public void release() {
        // handler is null until download has been called, and in that case release does nothing.
        if (handler != null) {
            // Messages already queued are removed and later ones dropped, so their callbacks are
            // never delivered.
            handler.removeCallbacksAndMessages(null);
            ((MyHandler) handler).downloadCallback = null;
        }

    }
}
