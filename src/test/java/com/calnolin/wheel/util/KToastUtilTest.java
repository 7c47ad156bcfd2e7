/*
 * Checks KToastUtil's text toast: it shows centred, it skips "" and the text "null", and when
 * called from a worker thread it is only queued until the main looper runs. The image toast is
 * checked by reading back its text.
 */
package com.calnolin.wheel.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KToastUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void textToastShowsCentredFromAnyThreadAndSkipsEmptyText() throws Exception {
        KToastUtil.TextToast(app, "指令已发送");
        assertEquals("指令已发送", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        // Neither of these calls shows a toast, which is why the count is still 1 after them.
        KToastUtil.TextToast(app, "");
        KToastUtil.TextToast(app, "null");
        Thread worker = new Thread(() -> KToastUtil.TextToast(app, "车辆已上锁"));
        worker.start();
        worker.join();
        // The worker's toast is posted to the main looper, so it is not counted until idle() runs
        // it.
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("车辆已上锁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageToastShowsItsTextWhereTheToastHasNoView() {
        // A platform drawable is used, so no app resource is needed.
        KToastUtil.ImageToast(app, android.R.drawable.ic_dialog_info, "车门已解锁");
        assertEquals("车门已解锁", ShadowToast.getTextOfLatestToast());
    }
}
