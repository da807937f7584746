// Stand-in for the 96koo SDK's download record (see DownloadManager_): what is downloaded, where to,
// how far, and its state.
package com.koo96.sdk;

import java.io.File;

public class DownloadInfo_ {
    static final int STATE_WAIT = 0;
    static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_FINISH = 3;
    public static final int STATE_ERROR = 4;

    final String id, url;
    final File file;
    volatile int state;
    volatile long downloadedSize, totalSize = -1;
    volatile Thread worker;

    DownloadInfo_(String id, String url, File file) {
        this.id = id;
        this.url = url;
        this.file = file;
    }

    public String getId() { return id; }

    public String getFilePath() { return file.getAbsolutePath(); }

    public int getState() { return state; }

    /** 0..100. */
    public int getProgress() {
        if (state == STATE_FINISH) return 100;
        return totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
    }
}
