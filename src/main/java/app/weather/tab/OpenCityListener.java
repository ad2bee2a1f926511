/*
 * Click handler that opens the province picker, taking the Context from the view it was built with
 * and ignoring the clicked view.
 */
package app.weather.tab;

import android.view.View;

import com.ralrazo.city.activity.SelectProvinceActivity;

import shared.common.util.click.OnClickListener;

public final class OpenCityListener implements OnClickListener {
   public final View anchor;

   public OpenCityListener(View anchor) {
      this.anchor = anchor;
   }

   @Override
   public final void onClick(View view) {
      SelectProvinceActivity.start(this.anchor.getContext());
   }
}
