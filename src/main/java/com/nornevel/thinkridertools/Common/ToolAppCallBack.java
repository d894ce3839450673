package com.nornevel.thinkridertools.Common;

/**
 * Result of ToolMyApp.isFileDownloaded, called on the main thread.
 */
public interface ToolAppCallBack {
    /**
     * @param isSucceed true when the file is in getFilesDir() (already there or just downloaded)
     */
    void downloadResult(boolean isSucceed);
}
