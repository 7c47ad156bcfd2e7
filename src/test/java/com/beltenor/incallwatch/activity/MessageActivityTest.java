/*
 * Drives MessageActivity and the MessageClassifyActivity it opens against the cloud that
 * CloudTestCase provides, signed in as u1001. Small helpers read a view's text or visibility, turn
 * a category list into one string and wait for a request's loading dialog to close. rows and
 * loaded are package-visible so that MessageClassifyActivityTest can reuse them. Each test clicks
 * through the summary page and checks what the lists show after clear and read-all.
 */
package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.CloudTestCase;
import com.beltenor.incallwatch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MessageActivityTest extends CloudTestCase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The rows a category list shows: summary, and "*" for the unread dot. */
    static String rows(MessageClassifyActivity a) {
        ListView list = a.findViewById(R.id.lv_msg_list);
        // An empty category never gets children, so the visible empty-state text also ends the
        // wait; the loop below then appends nothing and the result is "".
        idleUntil(() -> list.getChildCount() > 0 || shown(a, R.id.tv_msg_empty));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes its summary, then "*" when the status image has a drawable, then
            // "|". For example, an unread row A followed by a read row B gives "A*|B|". ListView
            // only holds children for rows on screen, so rows scrolled out of view are not
            // included.
            sb.append(((TextView) row.findViewById(R.id.tv_msg_info)).getText())
                    .append(((ImageView) row.findViewById(R.id.iv_msg_status)).getDrawable() == null ? "" : "*").append('|');
        }
        return sb.toString();
    }

    /** Lets the looper run until the loading dialog of the last request has closed. */
    static void loaded() {
        // Both checks are needed. A null dialog means no request has shown one yet, and a dialog
        // that is still showing means the request is still running. Only the newest dialog is
        // looked at.
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && !d.isShowing();
        });
    }

    private MessageActivity opened() throws Exception {
        signIn("u1001");
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The security summary row becomes visible once the lists have arrived, so every test
        // starts with the summaries filled.
        idleUntil(() -> shown(a, R.id.ll_security_msg));
        return a;
    }

    @Test
    public void summariesOpenTheCategoryList() throws Exception {
        MessageActivity a = opened();
        assertEquals("车辆已熄火", text(a, R.id.tv_flameout_msg1));
        assertEquals("车辆已熄火", text(a, R.id.tv_flameout_msg2));
        assertEquals("车辆异动提醒", text(a, R.id.tv_security_msg1));
        assertEquals("车门未锁提醒", text(a, R.id.tv_security_msg2));

        a.findViewById(R.id.ll_security).performClick();
        MessageClassifyActivity security = next(a, MessageClassifyActivity.class);
        assertEquals("安防消息", text(security, R.id.tv_title));
        // The status dot marks the first security message as unread and the second as read.
        assertEquals("车辆异动提醒*|车门未锁提醒|", rows(security));
    }

    @Test
    public void clearAfterRefusedListsShowsNoMessages() throws Exception {
        signIn("u1001");
        // Saving a token the cloud does not know makes both list requests fail before the page is
        // built.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToApp("access_token", "at-unknown");
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        loaded(); // the gateway refused both lists
        a.findViewById(R.id.tv_clear_all).performClick();
        // Clearing when no list has loaded must still show both empty-state texts.
        assertEquals(true, shown(a, R.id.tv_no_flameout_meg) && shown(a, R.id.tv_no_security_meg));
    }

    @Test
    public void clearHidesBothAndReadAllMarksTheCloudsMessages() throws Exception {
        MessageActivity a = opened();
        loaded();
        a.findViewById(R.id.tv_clear_all).performClick();
        assertEquals(true, shown(a, R.id.tv_no_flameout_meg) && shown(a, R.id.tv_no_security_meg));
        // The summary rows are hidden, not just emptied.
        assertEquals(false, shown(a, R.id.ll_flameout_msg) || shown(a, R.id.ll_security_msg));

        // The flameout list is checked in a new MessageClassifyActivity loaded from the cloud, so
        // rows without "*" show that read-all reached the cloud.
        a.findViewById(R.id.tv_read_all).performClick();
        loaded();
        a.findViewById(R.id.ll_flameout_msg).performClick();
        MessageClassifyActivity flameout = next(a, MessageClassifyActivity.class);
        assertEquals("熄火消息", text(flameout, R.id.tv_title));
        assertEquals("车辆已熄火|车辆已熄火|", rows(flameout));
    }
}
