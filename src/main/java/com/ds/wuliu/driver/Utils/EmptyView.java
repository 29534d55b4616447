/*
 * Builds its image, text and button in code as a centred vertical stack. changeIma swaps all three
 * between the no-data and network-error states. The page reaches the button through getBtn to
 * attach its own reload action.
 */
package com.ds.wuliu.driver.Utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表为空或网络出错时显示的占位：一张图、一行字和一个按钮（页面给按钮设置重新加载）
 */
public class EmptyView extends LinearLayout {

    private ImageView mImage;
    private TextView mText;
    private Button mBtn;

    public EmptyView(Context context) {
        // The shorter constructors pass down to the three-argument one, so every path builds the
        // children.
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 10 dp, converted to pixels, pads the text on each side.
        int pad = DensityUtils.dp2px(context, 10);

        mImage = new ImageView(context);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setTextSize(15);
        mText.setGravity(Gravity.CENTER);
        mText.setPadding(pad, pad, pad, pad);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mBtn = new Button(context);
        addView(mBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Starts in the no-data state until a page calls changeIma(false).
        changeIma(true);
    }

    public Button getBtn() {
        return mBtn;
    }

    /**
     * true：暂无数据；false：网络出错
     */
    public void changeIma(boolean noData) {
        if (noData) {
            // The images are platform drawables, so no app resource is needed.
            mImage.setImageResource(android.R.drawable.ic_menu_info_details);
            mText.setText("暂无数据");
            mBtn.setText("刷新");
        } else {
            mImage.setImageResource(android.R.drawable.ic_dialog_alert);
            mText.setText("网络不给力，请检查网络后重试");
            mBtn.setText("重新加载");
        }
    }
}
