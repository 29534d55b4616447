/*
 * Full-screen image viewer. getIntentData copies the path list and start index, and initViews adds
 * one image child per path to the flipper and shows the start page. addListeners routes the
 * flipper's touches through a GestureDetector that pages on horizontal flings and closes on a tap.
 * Children are added in list order and never removed, so child index and list index match, which
 * showPage and showIndex rely on.
 */
package com.ds.wuliu.driver.view.order;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看订单图片：Pic_paths 为图片地址列表，从第 number 张开始，左右滑动翻页，点击图片返回
 */
public class LookPic extends BaseActivity {

    private ViewFlipper flipper;
    private TextView index;
    private ImageView back;

    /**
     * Initialised here so it is never null; an absent extra leaves it empty.
     */
    private List<String> pic_paths = new ArrayList<String>();
    private int number;
    private GestureDetector gestureDetector;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_look_pic);
        flipper = (ViewFlipper) findViewById(R.id.look_pic_flipper);
        index = (TextView) findViewById(R.id.look_pic_index);
        back = (ImageView) findViewById(R.id.back);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getIntentData() {
        super.getIntentData();
        List<String> paths = (List<String>) getIntent().getSerializableExtra("Pic_paths");
        if (paths != null) {
            pic_paths.addAll(paths);
        }
        // The default 0 is the first picture; the range is checked in initViews.
        number = getIntent().getIntExtra("number", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        for (String path : pic_paths) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            flipper.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide loads asynchronously; a failed load shows the fallback mipmap instead.
            Glide.with(this).load(path).error(R.mipmap.mine_avbg).into(imageView);
        }
        // An out-of-range start index is ignored, and the flipper stays on its first child.
        if (number >= 0 && number < pic_paths.size()) {
            flipper.setDisplayedChild(number);
        }
        showIndex();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes the touch listener claim the gesture, so
                // the flipper keeps receiving the move and up events that a fling or tap needs.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                finish();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Only horizontal distance counts, with a 100-pixel threshold and velocity
                // ignored: a swipe with dx of -150 shows the next picture, while one of 60 changes
                // nothing and returns false.
                if (dx < -100) {
                    // 向左滑：下一张
                    showPage(flipper.getDisplayedChild() + 1);
                    return true;
                } else if (dx > 100) {
                    // 向右滑：上一张
                    showPage(flipper.getDisplayedChild() - 1);
                    return true;
                }
                return false;
            }
        });
        flipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * 翻到第 page 张（超出首尾时不动）
     */
    private void showPage(int page) {
        // There is no wrap-around: a fling past the last or before the first picture does nothing.
        if (page < 0 || page >= pic_paths.size()) {
            return;
        }
        flipper.setDisplayedChild(page);
        showIndex();
    }

    private void showIndex() {
        if (pic_paths.isEmpty()) {
            index.setText("0/0");
        } else {
            // The displayed child is zero-based, so the first of three pictures reads 1/3.
            index.setText((flipper.getDisplayedChild() + 1) + "/" + pic_paths.size());
        }
    }
}
