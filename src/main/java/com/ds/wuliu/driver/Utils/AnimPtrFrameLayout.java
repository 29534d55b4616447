/*
 * Sets up the library's classic header in every constructor, so the layout behaves the same
 * whether it is built in code or inflated from XML.
 */
package com.ds.wuliu.driver.Utils;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新布局：带经典下拉头（箭头、文字、上次更新时间）的 PtrFrameLayout
 */
public class AnimPtrFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mHeader;

    public AnimPtrFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public AnimPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mHeader);
        addPtrUIHandler(mHeader);
        // A resistance of 1.7 makes the content move less than the finger.
        setResistance(1.7f);
        // A release after pulling 1.2 times the header height starts a refresh.
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(1000);
        setKeepHeaderWhenRefresh(true);
        // false: the refresh starts on release, not as soon as the pull passes that point.
        setPullToRefresh(false);
    }
}
