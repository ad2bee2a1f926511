/*
 * Pairs an integer switch value with a versioned list of AdPrivate entries; it only stores and
 * returns them, with no checks or defaults.
 */
package com.sdk.adsdk.entity;

import com.base.http.bean.VerData;

import java.util.List;

public final class AdInteractive {
   public VerData<List<AdPrivate>> adInteractive;
   public int adSwitch;

   /**
    * Both values are stored as given, including null for adInteractive.
    */
   public AdInteractive(int adSwitch, VerData<List<AdPrivate>> adInteractive) {
      this.adSwitch = adSwitch;
      this.adInteractive = adInteractive;
   }

   public final VerData<List<AdPrivate>> getAdInteractive() {
      return this.adInteractive;
   }

   public final int getAdSwitch() {
      return this.adSwitch;
   }

   public final void setAdInteractive(VerData<List<AdPrivate>> adInteractive) {
      this.adInteractive = adInteractive;
   }

   public final void setAdSwitch(int adSwitch) {
      this.adSwitch = adSwitch;
   }
}
