package shared.common.util.click;

import android.view.View;

/**
 * A click handler to be wrapped in a PickerClickListener.
 */
public interface OnClickListener extends View.OnClickListener {
}
