/*
 * Horizontal row of five star ImageViews built in code. setStar clamps the score, stores it and
 * swaps each star's platform drawable. While the bar is enabled, clicking a star sets its
 * whole-number score.
 */
package com.ds.wuliu.driver.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 一排 5 颗星的评分条。setStar 显示分数（满 0.5 的那颗星点亮）；启用时点击第 n 颗星评为 n 分
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private final ImageView[] mStars = new ImageView[STAR_COUNT];
    private float mStarStep = 0;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final local so each star's listener keeps its own score, from 1 to 5.
            final int score = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEnabled()) {
                        setStar(score);
                    }
                }
            });
            mStars[i] = star;
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // The bar starts at 0 with every star off.
        setStar(0);
    }

    /**
     * 设置分数（0~5）并刷新星星
     */
    public void setStar(float star) {
        // Clamped to 0..5, so 7 becomes 5 and -1 becomes 0.
        mStarStep = Math.max(0, Math.min(STAR_COUNT, star));
        for (int i = 0; i < STAR_COUNT; i++) {
            // Star i lights once the score reaches i + 0.5, so 2.5 lights three stars and 2.4
            // lights two.
            mStars[i].setImageResource(mStarStep >= i + 0.5f
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    /**
     * 当前分数
     */
    public float getStarStep() {
        return mStarStep;
    }
}
