/*
 * Reads the saved name and phone once in initData and sets them on two text views; nothing here
 * updates them while the screen stays open.
 */
package com.beltenor.incallwatch.activity;

import android.view.View;
import android.widget.TextView;

import com.beltenor.base.base.BaseActivity;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.R;
import com.calnolin.wheel.util.KTextUtil;

/**
 * Shows the signed-in user's name and phone number, the phone masked as "138****5678".
 */
public class UserInfoActivity extends BaseActivity {
    private TextView tvUserName;
    private TextView tvUserPhone;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView(View view) {
        tvUserName = fvbi(R.id.tv_user_name);
        tvUserPhone = fvbi(R.id.tv_user_phone);
    }

    @Override
    protected void initData() {
        // Both values are saved by MainActivity from the user info request.
        SpUtil spUtil = SpUtil.getInstance(this);
        tvUserName.setText(spUtil.getFromApp("watch_user_name", "").toString());
        // 3 and 4 are the counts of leading and trailing digits left visible in the masked number.
        tvUserPhone.setText(KTextUtil.getShowHint(spUtil.getFromApp("watch_phone", "").toString(), 3, 4));
    }
}
