// Stand-in for PRDownloader (not served here): a small working downloader over HTTP.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
