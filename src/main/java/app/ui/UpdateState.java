package app.ui;

/**
 * Lists the stages of an app update check and download, including each failure.
 */
public enum UpdateState {
    IDLE,
    CHECKING,
    CHECK_FAILED,
    DOWNLOADING,
    DOWNLOAD_FAILED,
    READY;

    UpdateState() {
    }
}
