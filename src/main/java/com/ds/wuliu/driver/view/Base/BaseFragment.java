/*
 * Fixes the order in which a fragment builds its view and gives every hook access to the host
 * activity through mBaseActivity. Subclasses must implement createView and may override the other
 * three hooks, whose defaults are empty.
 */
package com.ds.wuliu.driver.view.Base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：依次调用 getIntentData、createView、initViews、addListeners
 */
public abstract class BaseFragment extends Fragment {

    public BaseActivity mBaseActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires a BaseActivity host; attaching the fragment to any other activity makes this
        // cast throw ClassCastException.
        mBaseActivity = (BaseActivity) getActivity();
        getIntentData();
        View view = createView(inflater, container, savedInstanceState);
        initViews(view);
        addListeners();
        return view;
    }

    protected void getIntentData() {
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initViews(View view) {
    }

    protected void addListeners() {
    }
}
