/*
 * Animates a view's height to show or hide it. expand measures the full height and grows the view
 * from 0; collapse shrinks it from its last measured height. Both share animateHeight, which
 * resets the height to wrap_content when done so later content changes still resize the view.
 */
package com.ds.wuliu.driver.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 展开、收起一个 View（高度动画）
 */
public class AnimateUtils {

    private static final long DURATION = 300;

    /**
     * 从 0 展开到内容高度，结束后高度恢复为 wrap_content
     */
    public static void expand(final View view) {
        int widthSpec;
        // A parent that is already laid out gives an exact width, so wrapped text measures to its
        // real height; before layout the width is left unbounded.
        if (view.getParent() instanceof View && ((View) view.getParent()).getWidth() > 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = view.getMeasuredHeight();

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The height is set to 0 before the view turns visible, so it does not flash at full size
        // on the first frame.
        lp.height = 0;
        view.setLayoutParams(lp);
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, targetHeight, View.VISIBLE);
    }

    /**
     * 从当前高度收起到 0，结束后隐藏（GONE）并恢复 wrap_content
     */
    public static void collapse(final View view) {
        // Starts from the last measured height; a view never laid out measures 0, so nothing
        // animates and the view simply ends as GONE.
        animateHeight(view, view.getMeasuredHeight(), 0, View.GONE);
    }

    /** 高度从 from 变到 to，结束后设为 visibility 并恢复 wrap_content */
    private static void animateHeight(final View view, int from, int to, final int visibility) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the shared layout params, which
                // triggers a new layout at that height.
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visibility);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(lp);
            }
        });
        animator.start();
    }
}
