// Stand-in for PRDownloader (not served here): a small working downloader over HTTP.
package com.downloader;

public class PRDownloader {
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /**
     * Stops the download that start returned this id for, if it is still running.
     */
    public static void cancel(int downloadId) {
        DownloadRequest.cancel(downloadId);
    }
}
