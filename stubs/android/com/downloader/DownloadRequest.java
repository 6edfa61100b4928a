// Stand-in for PRDownloader (not served here): a small working downloader over HTTP.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads url to dirPath/fileName off the main thread, through fileName.temp, and reports on the
 * main thread. On a failure or a cancel the temporary file is removed; after a cancel only
 * onCancel is reported.
 */
public class DownloadRequest {
    /**
     * Runs each started download on its own new thread and keeps it in this map by id until it
     * ends or cancel takes it out; callbacks are posted to the main thread and dropped once
     * cancelled. This stub has no pause or resume, so the pause listener is stored but never
     * called, unlike PRDownloader, which can pause and resume by id.
     */
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        final int downloadId = (url + dirPath + fileName).hashCode();
        RUNNING.put(downloadId, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(listener);
                } finally {
                    RUNNING.remove(downloadId, DownloadRequest.this);
                }
            }
        }).start();
        return downloadId;
    }

    static void cancel(int downloadId) {
        DownloadRequest request = RUNNING.remove(downloadId);
        if (request != null) {
            request.cancelled = true;
            request.onCancelListener.onCancel();
        }
    }

    private void deliver(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.run();
                }
            }
        });
    }

    private void download(final OnDownloadListener listener) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onStartOrResumeListener.onStartOrResume();
            }
        });
        File target = new File(dirPath, fileName);
        File temp = new File(dirPath, fileName + ".temp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    throw new IOException("status " + code);
                }
                final long totalBytes = connection.getContentLengthLong();
                new File(dirPath).mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    long currentBytes = 0;
                    int read;
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        currentBytes += read;
                        if (totalBytes > 0) {
                            final Progress progress = new Progress(currentBytes, totalBytes);
                            deliver(new Runnable() {
                                @Override
                                public void run() {
                                    onProgressListener.onProgress(progress);
                                }
                            });
                        }
                    }
                    if (cancelled) {
                        throw new IOException("cancelled");
                    }
                    if (totalBytes > 0 && currentBytes < totalBytes) {
                        throw new IOException("connection closed after " + currentBytes + " of " + totalBytes + " bytes");
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            deliver(new Runnable() {
                @Override
                public void run() {
                    // Every failure gives an empty Error here, with no server or connection
                    // detail, unlike PRDownloader's Error, which tells a server error from a
                    // connection error.
                    listener.onError(new Error());
                }
            });
        }
    }
}
