/*
 * Tests NewMessageActivity, the tabbed message centre that the message icon of MainActivity opens
 * for a result with request code 2001. open() keeps the captured start request in started, so that
 * a test can later hand the finished activity's result code back to MainActivity. icons() prints
 * each row's type image resource id, so read and unread states compare as plain strings. The tests
 * cover tapping a message, switching tabs, read-all with its effect on the vehicle page icon, and
 * an account with no messages.
 */
package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.CarTestCase;
import com.beltenor.incallwatch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class NewMessageActivityTest extends CarTestCase {
    /**
     * The flameout unread and read icon resource ids; icons() prints these numbers.
     */
    private static final int UNREAD = R.mipmap.icon_message_frame_out_unread, READ = R.mipmap.icon_message_frame_out_read;
    private static final String FIRST = "您的车辆京A12345已熄火，请确认车门已上锁。", SECOND = "您的车辆京A12345已熄火，车窗已关闭。";

    /**
     * The latest start request from open(); readAll uses its intent when delivering the result
     * back to MainActivity.
     */
    private IntentForResult started;

    /** The message centre as the vehicle page's icon opens it, with the first tab loaded. */
    private NewMessageActivity open(MainActivity main) {
        main.findViewById(R.id.iv_msg).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        // The request code must be 2001, because receiveResult later answers exactly this request.
        assertEquals(2001, started.requestCode);
        NewMessageActivity messages = Robolectric.buildActivity(NewMessageActivity.class, started.intent).setup().get();
        // The first tab holds two messages for this account, so the wait ends once both rows are
        // bound.
        idleUntil(() -> rows(messages).getChildCount() == 2);
        return messages;
    }

    private static RecyclerView rows(Activity messages) {
        return messages.findViewById(R.id.rv_messages);
    }

    /** The icons of the shown rows, in order. */
    private static String icons(Activity messages) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows(messages).getChildCount(); i++)
            sb.append(image(rows(messages).getChildAt(i).findViewById(R.id.iv_message_type))).append(' ');
        return sb.toString();
    }

    @Test
    public void twoTabsListTheMessagesAndOneTappedOpensAndStaysRead() throws Exception {
        MainActivity main = openMain(VIN_S203);
        NewMessageActivity messages = open(main);
        assertEquals("消息中心", ((TextView) messages.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(texts(rows(messages)).contains("|" + FIRST + "|") && texts(rows(messages)).endsWith("|" + SECOND + "|"));
        // The first message is unread and the second is read, giving "UNREAD READ " with the
        // resource ids in place of the names.
        assertEquals(UNREAD + " " + READ + " ", icons(messages));

        tap(rows(messages), FIRST);
        // Tapping shows the content in a dialog and turns the row's icon to read; the wait is on
        // the icon because the dialog can already be up before the row changes.
        idleUntil(() -> icons(messages).equals(READ + " " + READ + " "));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(FIRST, ((TextView) dialog.findViewById(R.id.tv_message_content_content)).getText().toString());

        tap(messages.findViewById(R.id.tv_security), "安防消息");
        idleUntil(() -> texts(rows(messages)).contains("|车辆异动提醒|"));
        assertEquals(R.mipmap.icon_message_protect_unread + " " + R.mipmap.icon_message_protect_read + " ", icons(messages));

        // A new NewMessageActivity reloads from the cloud, so two read icons prove the tap was
        // stored there.
        NewMessageActivity again = open(main); // the cloud kept it read
        assertEquals(READ + " " + READ + " ", icons(again));
    }

    @Test
    public void readAllMarksEveryMessageAndClearsTheVehiclePageIcon() throws Exception {
        MainActivity main = openMain(VIN_S203);
        assertEquals(R.mipmap.msg_new, image(main.findViewById(R.id.iv_msg)));
        NewMessageActivity messages = open(main);
        tap(messages.getWindow().getDecorView(), "全部已读");
        idleUntil(() -> "消息已读成功".equals(toast()));
        assertEquals(READ + " " + READ + " ", icons(messages));
        // Read-all also saves read_all_code as 1 in SpUtil.
        assertEquals(1, SpUtil.getInstance(main).getFromApp("read_all_code", 0));

        messages.finish();
        // Finishing does not by itself run MainActivity's result handling here; receiveResult
        // delivers the message centre's result code for request 2001, after which the icon must
        // switch from msg_new to msg_null.
        shadowOf(main).receiveResult(started.intent, shadowOf(messages).getResultCode(), null);
        assertEquals(R.mipmap.msg_null, image(main.findViewById(R.id.iv_msg)));

        NewMessageActivity again = open(main);
        tap(again.findViewById(R.id.tv_security), "安防消息");
        idleUntil(() -> texts(rows(again)).contains("|车辆异动提醒|"));
        // The security tab was never opened before read-all, yet both of its rows now show the
        // read icon.
        assertEquals(R.mipmap.icon_message_protect_read + " " + R.mipmap.icon_message_protect_read + " ", icons(again));
    }

    @Test
    public void noMessagesShowsTheEmptyState() throws Exception {
        // u1003 has no messages, so the first tab ends in the empty state.
        signIn("u1003");
        NewMessageActivity messages = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        View empty = messages.findViewById(R.id.tv_empty);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        // While this thread holds the cloud's lock, the security tab's request cannot finish, so
        // the state during loading (empty text INVISIBLE) can be checked before the answer
        // arrives.
        synchronized (cloud) { // the cloud answers nothing while its lock is held
            tap(messages.findViewById(R.id.tv_security), "安防消息");
            assertEquals(View.INVISIBLE, empty.getVisibility());
        }
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        // After the answer, the empty text is back and no rows are bound.
        assertEquals(0, rows(messages).getChildCount());
    }
}
