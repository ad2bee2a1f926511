/*
 * Exercises two dialogs on a bare Robolectric activity: the exit confirmation built by
 * DialogPresenter and the LoadingDialog. Each test shows the dialog, reads its text view, and then
 * drives its buttons or back key. Along the way it checks whether the dialog and its host activity
 * are still showing.
 */
package app.main.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.shzf.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.main.city.dialog.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Test
    public void exitDialogCancelKeepsTheHostAndConfirmFinishesIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogPresenter presenter = new DialogPresenter(host);

        presenter.dialog.show();
        assertEquals("确定要退出吗？", ((TextView) presenter.dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Cancel dismisses the dialog and leaves the host running.
        presenter.dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(presenter.dialog.isShowing());
        assertFalse(host.isFinishing());

        // The same dialog object is shown a second time, so it must stay usable after being
        // dismissed.
        presenter.dialog.show();
        // Confirm both dismisses the dialog and finishes the host activity.
        presenter.dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(presenter.dialog.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void loadingDialogShowsItsMessageAndBackClosesItOnlyWhenCancelable() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = new LoadingDialog(host);
        // These fields are set after construction and before show(). The shown message and the
        // back behaviour are expected to follow them.
        loading.message = "定位中";
        loading.cancelable = false;
        loading.cancelOnTouchOutside = true;

        loading.dialog.show();
        assertEquals("定位中", ((TextView) loading.dialog.findViewById(R.id.tv_loading_message)).getText().toString());
        // With cancelable false, back leaves the dialog open even though cancelOnTouchOutside is
        // true.
        loading.dialog.onBackPressed();
        assertTrue(loading.dialog.isShowing());

        // The flag changes while the dialog is already showing, and the next back press honours
        // it, so the flag is read at press time.
        loading.cancelable = true;
        loading.dialog.onBackPressed();
        assertFalse(loading.dialog.isShowing());
    }
}
