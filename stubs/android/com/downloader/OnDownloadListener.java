// Stand-in for PRDownloader (not served here): a small working downloader over HTTP.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
