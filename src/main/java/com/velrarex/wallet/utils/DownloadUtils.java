/*
 * Runs each download as an OkHttp asynchronous call that streams the body into dirPath/fileName,
 * and posts progress and one outcome to the listener through a main-looper Handler. Pending calls
 * live in a shared copy-on-write list. A call is added before it is enqueued and removed in finish
 * before its outcome is posted, so stop can cancel it and isDownloadCallEmpty is already true when
 * the listener hears the result.
 */
package com.velrarex.wallet.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into a folder over HTTP, off the main thread; the listener hears progress and
 * the outcome on the main thread. A call counts as pending until its thread has finished with it.
 */
public class DownloadUtils {
    private static final DownloadUtils INSTANCE = new DownloadUtils();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Copy-on-write so stop can iterate while callback threads remove finished calls.
     */
    private final List<Call> calls = new CopyOnWriteArrayList<>();

    public static DownloadUtils getInstance() {
        return INSTANCE;
    }

    public void download(String url, String dirPath, String fileName, OnDownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(dirPath, fileName);
        Call call = client.newCall(new Request.Builder().url(url).build());
        // Added before enqueue so a stop right after download still finds and cancels it.
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(call, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                try (ResponseBody body = response.body()) {
                    // A non-2xx response writes no file and ends as a failure.
                    if (response.isSuccessful()) {
                        save(body);
                        saved = true;
                    }
                } catch (IOException e) {
                    // A read or write error, including one from a cancel during the stream, drops
                    // the partial file, and saved stays false.
                    file.delete();
                }
                finish(call, saved);
            }

            private void save(ResponseBody body) throws IOException {
                // Creates dirPath if needed before the output stream opens the file.
                file.getParentFile().mkdirs();
                long total = body.contentLength();
                long done = 0;
                int shown = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // An unknown length (contentLength -1) makes every percent 0; 250 of 1000
                        // bytes gives 25.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Reports only changes, and holds back 100 so it arrives with the finished
                        // flag just before the success call.
                        if (percent != shown && percent < 100) {
                            shown = percent;
                            ProgressInfo info = new ProgressInfo(percent, false);
                            main.post(() -> listener.onDownloading(info));
                        }
                    }
                }
            }

            private void finish(Call call, boolean saved) {
                calls.remove(call);
                if (saved) {
                    main.post(() -> {
                        listener.onDownloading(new ProgressInfo(100, true));
                        listener.onDownloadSuccess();
                    });
                } else if (call.isCanceled()) {
                    main.post(listener::onDownloadCanceled);
                } else {
                    main.post(listener::onDownloadFailed);
                }
            }
        });
    }

    /** Cancels every running download; each reports onDownloadCanceled when its thread stops. */
    public void stop() {
        for (Call call : calls) {
            call.cancel();
        }
    }

    public boolean isDownloadCallEmpty() {
        return calls.isEmpty();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(ProgressInfo progressInfo);

        void onDownloadFailed();

        void onDownloadCanceled();
    }

    public static class ProgressInfo {
        private final int percent;
        private final boolean finish;

        public ProgressInfo(int percent, boolean finish) {
            this.percent = percent;
            this.finish = finish;
        }

        public boolean isFinish() {
            return finish;
        }

        public int getPercent() {
            return percent;
        }
    }
}
