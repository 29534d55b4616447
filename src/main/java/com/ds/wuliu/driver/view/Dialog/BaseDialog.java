/*
 * Base for dialogs built from a layout id: the constructor sets the subclass's layout and then
 * calls its findViews. Dialog runs onCreate before the first show, and onCreate calls the
 * setWindowParam hook, where a subclass can size, place and animate the window through
 * setWindowParams.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类：构造时设置布局并查找控件，显示前设置窗口参数
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // getLayoutId and findViews run from this constructor, before a subclass's own field
        // initializers and constructor body, so they must not rely on those fields.
        setContentView(getLayoutId());
        findViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowParam();
    }

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected void setWindowParam() {
    }

    /** 宽、高、位置，以及窗口动画样式（0 为不设置） */
    protected void setWindowParams(int width, int height, int gravity, int animStyle) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
    }

    protected void setWindowParams(int gravity) {
        setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity, 0);
    }
}
