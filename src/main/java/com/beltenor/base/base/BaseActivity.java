/*
 * Template for activities: onCreate sets the layout from getLayoutView, finds the inflated root,
 * then calls initView and then initData. That order lets subclasses set up views before data
 * arrives.
 */
package com.beltenor.base.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutView());
        // setContentView fills the android.R.id.content frame, so its first child is the root of
        // the subclass layout.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView(root);
        initData();
    }

    protected abstract int getLayoutView();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected <T extends View> T fvbi(int id) {
        return findViewById(id);
    }
}
