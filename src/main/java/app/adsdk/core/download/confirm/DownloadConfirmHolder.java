package app.adsdk.core.download.confirm;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * The download the ad SDK asks the user to confirm: its callback, and whether the confirmation
 * screen is showing for it.
 */
public final class DownloadConfirmHolder {
    public static DownloadConfirmCallBack callback;
    public static boolean showing;

    private DownloadConfirmHolder() {
    }

    public static final class Reporter {
        private Reporter() {
        }

        /** Tells the held callback that the download is confirmed; the holder keeps it. */
        public static void report() {
            DownloadConfirmCallBack held = callback;
            if (held != null) {
                held.onConfirm();
            }
        }
    }
}
