/*
 * Opens MessageClassifyActivity for one category through its static start method and checks two
 * things: clear empties only the list on screen, and read-all marks every message on the cloud,
 * which a fresh SECURITY list then shows as rows with no unread dot.
 */
package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.beltenor.incallwatch.CloudTestCase;
import com.beltenor.incallwatch.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageClassifyActivityTest extends CloudTestCase {

    private static MessageClassifyActivity start(String type) {
        // A plain Activity serves as the caller, so that next() can pick up the intent that
        // start() sends.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MessageClassifyActivity.start(caller, type);
        return next(caller, MessageClassifyActivity.class);
    }

    @Test
    public void clearEmptiesTheListAndReadAllMarksTheCloudsMessages() throws Exception {
        signIn("u1001");
        MessageClassifyActivity a = start("FLAMEOUT");
        // Before any action, the first flameout message is unread and the second is read.
        assertEquals("车辆已熄火*|车辆已熄火|", MessageActivityTest.rows(a));
        MessageActivityTest.loaded();
        a.findViewById(R.id.tv_clear_all).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_msg_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lv_msg_list).getVisibility());

        a.findViewById(R.id.tv_read_all).performClick();
        MessageActivityTest.loaded();
        // A separately started SECURITY list showing no "*" proves that read-all changed messages
        // outside the category on screen.
        assertEquals("车辆异动提醒|车门未锁提醒|", MessageActivityTest.rows(start("SECURITY")));
    }
}
