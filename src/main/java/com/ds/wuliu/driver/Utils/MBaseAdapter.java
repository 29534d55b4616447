/*
 * Base list adapter that owns its own item list and gives subclasses the Context and a
 * LayoutInflater built from it. Every change refreshes the views, and subclasses supply getView.
 */
package com.ds.wuliu.driver.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有一个 List<T> 与 Context 的列表适配器基类，子类只需实现 getView
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<T> mList = new ArrayList<T>();

    public MBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    /**
     * 追加数据并刷新
     */
    public void addAll(List<T> list) {
        // A null list adds nothing, but the views are still refreshed.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据并刷新
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay tied to an item across addAll or clear.
        return position;
    }
}
