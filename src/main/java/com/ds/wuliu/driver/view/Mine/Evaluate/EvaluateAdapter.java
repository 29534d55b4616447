/*
 * Shows a driver's list of received evaluations, one row each, and opens the matching order when a
 * row is tapped. The caller feeds pages through addAll(MessageListBeans): the first call adopts
 * that object, and later calls append its evaluation list, then refresh the list. getView recycles
 * rows through a ViewHolder stored as the view's tag and fills each row from the evaluation at
 * that position. addTags splits the comma-separated tag string into one TextView per tag inside
 * the row's GridLayout.
 */
package com.ds.wuliu.driver.view.Mine.Evaluate;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.MessageListBeans;
import com.ds.wuliu.driver.Utils.GlideCircleTransform;
import com.ds.wuliu.driver.Utils.ImageViewPlus;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.RatingBar;
import com.ds.wuliu.driver.view.order.OrderDetail;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends BaseAdapter {
    /**
     * Application context passed in by the caller; it is used for inflating rows, building tag
     * views, Glide loads and starting OrderDetail.
     */
    Context context;
    /**
     * Holds every loaded evaluation; it stays null until the first addAll(MessageListBeans), and
     * getCount reports 0 until then.
     */
    MessageListBeans bean;
    Intent intent;

    public EvaluateAdapter(Context applicationContext) {
        this.context = applicationContext;
    }

    @Override
    public int getCount() {
        return bean == null ? 0 : bean.getEvaluationList().size();
    }

    @Override
    public Object getItem(int position) {
        return bean.getEvaluationList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once and cached in a new ViewHolder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_evaluate, null);
            viewHolder = new ViewHolder();
            viewHolder.avaIv = (ImageViewPlus) convertView.findViewById(R.id.ava_iv);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            viewHolder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
            viewHolder.tagTv = (GridLayout) convertView.findViewById(R.id.tag_tv);
            viewHolder.box = (RelativeLayout) convertView.findViewById(R.id.box);
            viewHolder.point = (TextView) convertView.findViewById(R.id.point);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses its cached views, so every field below must be set again or it
            // would keep the data of the previous row.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameTv.setText(bean.getEvaluationList().get(position).getName());
        viewHolder.ratingBar.setEnabled(true);
        viewHolder.ratingBar.setStar(bean.getEvaluationList().get(position).getEva_point());
        // The point text is the evaluation's eva_point followed by ".0分".
        viewHolder.point.setText(bean.getEvaluationList().get(position).getEva_point() + ".0分");
        // The tag grid is shown and rebuilt only when MyUtils.notNull accepts the tag string;
        // otherwise it is set to GONE so a recycled row does not show old tags.
        if (MyUtils.notNull(bean.getEvaluationList().get(position).getTag())) {
            viewHolder.tagTv.setVisibility(View.VISIBLE);
            addTags(bean.getEvaluationList().get(position).getTag(), viewHolder.tagTv);
        } else {
            viewHolder.tagTv.setVisibility(View.GONE);
        }
        viewHolder.contentTv.setText(bean.getEvaluationList().get(position).getContent());
        viewHolder.timeTv.setText("" + bean.getEvaluationList().get(position).getAdd_time());
        // The avatar is loaded with GlideCircleTransform into the row's ImageViewPlus.
        Glide.with(context).load(bean.getEvaluationList().get(position).getAvatar_url()).transform(new GlideCircleTransform(context)).into(viewHolder.avaIv);
        viewHolder.numTv.setText("订单号：" + bean.getEvaluationList().get(position).getOrder_num());
        // A new listener is set on every bind so a recycled row opens the order for its current
        // position, not the one it first showed.
        viewHolder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetail.class);
                // OrderDetail receives the evaluation id as a String extra under "id".
                intent.putExtra("id",""+bean.getEvaluationList().get(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Carries the tag being built from one character to the next; the trailing comma added in
     * addTags always flushes it back to "", so each call starts empty.
     */
    String s = "";
    List<String> taglist;
    /**
     * 添加标签
     *
     * @param list 以逗号分隔的标签
     */
    public void  addTags(String list, GridLayout tagTv) {
        // The appended comma makes the last tag flush like the others, so "a,b" becomes "a,b," and
        // yields ["a","b"], while "a,,b" yields "a", "", "b" because empty pieces are kept.
        String tags = list + ",";
        taglist = new ArrayList<>();
        for (int i = 0; i < tags.length(); i++) {
            if (tags.charAt(i) == ',') {
                taglist.add(s);
                s = "";
            } else {
                s += tags.charAt(i);
            }
        }
        // Old tag views are removed first, or a recycled row would pile new tags on top of the
        // previous ones.
        tagTv.removeAllViews();
        for (int i = 0; i < taglist.size(); i++) {
            TextView tv = new TextView(context);
            tv.setBackgroundResource(R.mipmap.green_out2);
            tv.setGravity(Gravity.CENTER);
            // Each tag is padded with spaces on both sides so the text does not touch the edges of
            // the green background.
            tv.setText(" " + taglist.get(i) + "  ");
            tagTv.addView(tv);
        }
    }

    /**
     * Only refreshes the list with the data already held; nothing is added.
     */
    public void addAll() {
        notifyDataSetChanged();
    }

    static class ViewHolder {
        RelativeLayout box;
        ImageViewPlus avaIv;
        TextView nameTv;
        RatingBar ratingBar;
        TextView timeTv;
        TextView contentTv;
        TextView numTv;
        TextView point;
        GridLayout tagTv;
    }

    /**
     * Empties the held list in place without notifying the list, and keeps bean non-null, so the
     * next addAll appends to the emptied list.
     */
    public void clear() {
        if (bean != null) {
            bean.getEvaluationList().clear();
        }
    }

    /**
     * The first call keeps the given object itself, and later calls copy only its evaluation list
     * into it; the list is refreshed either way.
     */
    public void addAll(MessageListBeans bean) {
        if (this.bean == null) {
            this.bean = bean;
        } else {
            this.bean.getEvaluationList().addAll(bean.getEvaluationList());
        }

        notifyDataSetChanged();
    }
}
