package com.qq.e.comm.compliance;

/**
 * Stand-in for the Tencent GDT ad SDK's download-confirm callback, which can't be had: the SDK
 * hands one in with each download it asks the app to confirm, and learns the user's choice
 * through it.
 */
public interface DownloadConfirmCallBack {
    /** The user agreed: the download goes ahead. */
    void onConfirm();

    /** The user declined: the download is dropped. */
    void onCancel();
}
