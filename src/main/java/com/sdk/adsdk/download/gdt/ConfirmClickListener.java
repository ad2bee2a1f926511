/*
 * Handles the confirm and cancel buttons of GDTDownloadConfirmActivity. Action 0 reports the
 * confirmation through DownloadConfirmHolder.Reporter, and action 1 calls onCancel on the stored
 * callback when one exists. Both actions close the activity, and its onDestroy also clears the
 * holder.
 */
package com.sdk.adsdk.download.gdt;

import android.view.View;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import app.adsdk.core.download.confirm.DownloadConfirmHolder;

public final class ConfirmClickListener implements View.OnClickListener {
  // 0 confirms the download, 1 cancels it
  public final int action;
  /**
   * Held as Object and cast to GDTDownloadConfirmActivity on each click, so any other type fails
   * with ClassCastException.
   */
  public final Object activity;

  @Override
  public final void onClick(View view) {
    switch(this.action) {
      case 0:
        DownloadConfirmHolder.Reporter.report();
        ((GDTDownloadConfirmActivity)this.activity).finish();
        break;
      case 1:
        DownloadConfirmCallBack callback = DownloadConfirmHolder.callback;
        if (callback != null) {
          callback.onCancel();
        }

        DownloadConfirmHolder.callback = null;
        DownloadConfirmHolder.showing = false;
        ((GDTDownloadConfirmActivity)this.activity).finish();
        break;
      default:
        throw null;
    }

  }

  public ConfirmClickListener(int action, Object activity) {
    this.action = action;
    this.activity = activity;
  }
}
