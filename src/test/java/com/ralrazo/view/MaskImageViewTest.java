/*
 * Checks that MaskImageView has a color filter only while it is pressed with the mask enabled, and
 * that the filter is removed again when either condition is dropped.
 */
package com.ralrazo.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaskImageViewTest {
    @Test
    public void theVeilShowsOnlyWhilePressedWithTheMaskOn() {
        MaskImageView view = new MaskImageView(RuntimeEnvironment.getApplication(), null);
        // The color state list supplies the pressed color that the mask uses.
        view.setColorStateList(MaskImageView.createColorStateList());
        view.setPressed(true);
        assertNull("mask off", view.getColorFilter());

        // Enabling the mask while the view is already pressed applies the filter without a new
        // press.
        view.setColorMaskEnable(true);
        assertNotNull(view.getColorFilter());
        view.setPressed(false);
        assertNull(view.getColorFilter());
    }
}
