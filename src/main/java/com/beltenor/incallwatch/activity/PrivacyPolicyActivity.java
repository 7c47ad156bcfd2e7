/*
 * Shows a QR code of a web address chosen by the "type" extra, "type_privacy" or "type_policy",
 * together with a caption built from a fixed prefix and a string resource. `initView` binds the
 * image and text views, and `initData` fills them. A missing or unrecognised type leaves `URL` and
 * `MSG` at their initial values.
 */
package com.beltenor.incallwatch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltenor.base.base.BaseActivity;
import com.beltenor.base.utils.ZxingUtils;
import com.beltenor.incallwatch.R;

public class PrivacyPolicyActivity extends BaseActivity {

    private ImageView img_qrcode;
    private TextView tx_qrmsg;
    private String URL = "";
    private String MSG = "";
    private String type ="";


    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Depends on `initView` having bound `img_qrcode` and `tx_qrmsg`, since both are used
        // after the switch.
        if(intent.hasExtra("type")){

            type = intent.getStringExtra("type");
            switch (type) {

                case "type_privacy":
                    URL = "http://cdn.vendor.example/static/app/fwxy2.htm";
                    MSG = "手机扫码查看" + getResources().getString(R.string.fame_msg2);

                    break;
                case "type_policy":
                    URL = "http://cdn.vendor.example/static/app/ysxy2.htm";
                    MSG = "手机扫码查看" + getResources().getString(R.string.fame_msg1);

                    break;
            }
        }
        img_qrcode.setImageBitmap(getQrCode(URL));
        tx_qrmsg.setText(MSG);
    }

    @Override
    protected void initView(View contentView) {

        img_qrcode = fvbi(R.id.policy_privacy_qrcode);
        tx_qrmsg = fvbi(R.id.tv_qrcode_msg);


    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_policy_privacy;
    }


    /**
     * 生成二维码
     *
     * @param strUrl 二维码的地址
     */
    private Bitmap getQrCode(String strUrl) {
        // Produces a 400×400 black-on-white bitmap, encoding the text as UTF-8 and passing "H" and
        // "3" straight to `ZxingUtils`.
        return ZxingUtils.createQRCodeBitmap(
                strUrl,
                400,
                400,
                "UTF-8",
                "H",
                "3",
                Color.BLACK,
                Color.WHITE
        );
    }
}
