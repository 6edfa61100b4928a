// Stand-in for PRDownloader (not served here): a small working downloader over HTTP.
package com.downloader;

/**
 * A download that failed: the request, the reply's status or the write.
 */
public class Error {
}
