/*
 * Grid adapter for recharge amounts where each cell is one code-built TextView showing the value
 * followed by 元. The page marks the selected ValueBean and calls notifyDataSetChanged. Each bind
 * then redraws its cell as filled blue with white text, or white with a light gray border.
 */
package com.ds.wuliu.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ds.wuliu.driver.Result.SelectMoneyResult;
import com.ds.wuliu.driver.Utils.DensityUtils;

import java.util.List;

/**
 * 充值金额格子：每格显示一个金额，选中的一格高亮（选中状态由页面改 ValueBean 后 notifyDataSetChanged）
 */
public class SelectMoneyAdapter extends BaseAdapter {

    private static final int SELECT_COLOR = Color.parseColor("#2D7FE0");

    private Context context;
    private List<SelectMoneyResult.ValueBean> list;

    public SelectMoneyAdapter(Context context, List<SelectMoneyResult.ValueBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView money;
        // The TextView is the whole cell, so a recycled convertView is cast straight back to
        // TextView.
        if (convertView == null) {
            money = new TextView(context);
            money.setGravity(Gravity.CENTER);
            money.setTextSize(16);
            // The height is fixed at 45dp in pixels, so every cell has the same height whatever
            // its text.
            money.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 45)));
            convertView = money;
        } else {
            money = (TextView) convertView;
        }
        SelectMoneyResult.ValueBean bean = list.get(position);
        money.setText(bean.getValue() + "元");

        // Each bind builds a new drawable, so no two cells share a background whose color change
        // would reach both.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtils.dp2px(context, 4));
        if (bean.isSelected()) {
            bg.setColor(SELECT_COLOR);
            // The selected cell's border uses the fill color, so it shows as one solid blue shape.
            bg.setStroke(DensityUtils.dp2px(context, 1), SELECT_COLOR);
            money.setTextColor(Color.WHITE);
        } else {
            bg.setColor(Color.WHITE);
            bg.setStroke(DensityUtils.dp2px(context, 1), Color.LTGRAY);
            money.setTextColor(Color.BLACK);
        }
        money.setBackground(bg);
        money.setSelected(bean.isSelected());
        return convertView;
    }
}
