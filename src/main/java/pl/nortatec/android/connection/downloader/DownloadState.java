/*
 * Two-state flag telling whether a download is idle or running.
 */
package pl.nortatec.android.connection.downloader;

public enum DownloadState {
    IDLE, RUNNING
}
