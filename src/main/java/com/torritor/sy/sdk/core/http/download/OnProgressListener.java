package com.torritor.sy.sdk.core.http.download;

import java.io.File;

public interface OnProgressListener {
    /** Progress in percent. */
    void downloadProgress(double rate);

    /** The downloaded file, or null when the download failed. */
    void downloadFinish(File file, DownloadRunnable task);
}
