/*
 * Checks the version and two document entries of VersionActivity, then opens each document in
 * PrivacyPolicyActivity and checks that its QR code encodes the document's address and that its
 * caption names the document.
 */
package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.beltenor.incallwatch.CloudTestCase;
import com.beltenor.incallwatch.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VersionActivityTest extends CloudTestCase {

    @Test
    public void showsVersionAndEachDocumentAsQrCodeOfItsAddress() throws Exception {
        VersionActivity about = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("1.0|用户协议|隐私政策|", texts(about.findViewById(android.R.id.content)));

        // Each pair holds a document title and its address, in the order the loop below clicks
        // them.
        String[][] rows = {{"用户协议", "http://cdn.vendor.example/static/app/fwxy2.htm"},
                {"隐私政策", "http://cdn.vendor.example/static/app/ysxy2.htm"}};
        for (int i = 0; i < 2; i++) {
            // On the first pass the click goes to tv_privacy and the first pair is expected; on
            // the second pass it goes to tv_policy and the second pair is expected.
            about.findViewById(i == 0 ? R.id.tv_privacy : R.id.tv_policy).performClick();
            PrivacyPolicyActivity doc = next(about, PrivacyPolicyActivity.class);
            assertEquals(rows[i][1], qrText(doc.findViewById(R.id.policy_privacy_qrcode)));
            assertEquals("手机扫码查看《" + rows[i][0] + "》", ((TextView) doc.findViewById(R.id.tv_qrcode_msg)).getText().toString());
        }
    }
}
