/*
 * Fills the version text in initData and uses the activity itself as the click listener for both
 * rows, which differ only in the type extra they pass on.
 */
package com.beltenor.incallwatch.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.beltenor.base.base.BaseActivity;
import com.beltenor.incallwatch.R;

/**
 * About screen: the app's version name and two rows opening the service agreement and the
 * privacy policy in PrivacyPolicyActivity.
 */
public class VersionActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvVersion;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_version;
    }

    @Override
    protected void initView(View view) {
        tvVersion = fvbi(R.id.tv_version);
        fvbi(R.id.tv_privacy).setOnClickListener(this);
        fvbi(R.id.tv_policy).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        try {
            // Flags 0 asks for no extra package data, since only versionName is needed.
            tvVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Only logged, so the version text then keeps whatever the layout set.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        // There is no default branch because only the two rows registered in initView reach this
        // method.
        switch (v.getId()) {
            case R.id.tv_privacy:
                intent.putExtra("type", "type_privacy");
                break;
            case R.id.tv_policy:
                intent.putExtra("type", "type_policy");
                break;
        }
        startActivity(intent);
    }
}
