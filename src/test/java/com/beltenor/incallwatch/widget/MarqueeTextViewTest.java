/*
 * Checks that MarqueeTextView keeps reporting isFocused even after requestFocus moves real focus
 * to an EditText in the same layout. Both views sit in one LinearLayout set as the content, so the
 * focus change happens in a live window.
 */
package com.beltenor.incallwatch.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarqueeTextViewTest {

    @Test
    public void staysFocusedForItsMarqueeWhileAnotherViewHasFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        MarqueeTextView marquee = new MarqueeTextView(activity);
        EditText other = new EditText(activity);
        root.addView(marquee);
        root.addView(other);
        activity.setContentView(root);
        assertTrue(other.requestFocus());
        assertTrue(marquee.isFocused());
    }
}
