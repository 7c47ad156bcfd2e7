/*
 * Template for fragments. onCreateView inflates setLayout() without attaching it to the container
 * and keeps the root. onViewCreated then calls initView and then initData. fvbi searches only that
 * kept root.
 */
package com.beltenor.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Implementing View.OnClickListener lets subclasses register themselves as click listeners;
 * onClick is left to them.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected String TAG = getClass().getSimpleName();
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(setLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected <T extends View> T fvbi(int id) {
        // Before onCreateView has run, rootView is still null and this throws
        // NullPointerException.
        return rootView.findViewById(id);
    }
}
