/*
 * Lists orders from a HomeListBean, showing the route cities, the sender's name and avatar, the
 * car requirements and a send-to-receive time window. Tapping a row opens OderDetail_home with
 * that order's id. Data arrives through addAll, which keeps the first bean and appends later order
 * lists to it. clear empties that list without redrawing. getString cuts date-time text into the
 * pieces shown on the time line.
 */
package com.ds.wuliu.driver.view.Home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.HomeListBean;
import com.ds.wuliu.driver.Utils.GlideCircleTransform;
import com.ds.wuliu.driver.Utils.ImageViewPlus;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.view.order.OderDetail_home;

public class HomeListAd extends BaseAdapter {
    HomeListBean bean;
    Context context;
    /**
     * One Intent is built in the constructor and reused for every tap. Each tap overwrites its
     * "id" extra before starting the activity.
     */
    Intent intent;


    public HomeListAd(Context context) {
        this.context = context;
        intent = new Intent(context, OderDetail_home.class);
    }

    @Override
    public int getCount() {

        // A null bean counts as no rows, so the list can be attached before the first addAll.
        return bean == null ? 0 : bean.getOrderList().size();
    }

    @Override
    public Object getItem(int position) {

        return bean.getOrderList().get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // The holder keeps the looked-up views in the row's tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_homelist, null);
            viewHolder = new ViewHolder();


            viewHolder.car = (TextView) convertView.findViewById(R.id.car);
            viewHolder.box = (RelativeLayout) convertView.findViewById(R.id.box);
            viewHolder.end = (TextView) convertView.findViewById(R.id.end);
            viewHolder.start = (TextView) convertView.findViewById(R.id.start);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.head = (ImageViewPlus) convertView.findViewById(R.id.imageViewPlus);
            viewHolder.howlong = (TextView) convertView.findViewById(R.id.howlong);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.start.setText(bean.getOrderList().get(position).getSend_city_name());

        viewHolder.end.setText(bean.getOrderList().get(position).getRecive_city_name());
        viewHolder.name.setText(bean.getOrderList().get(position).getSend_name());
        viewHolder.howlong.setText(bean.getOrderList().get(position).getAdd_date());
        // Joins the car type name, two spaces, the length followed by 米 and a comma, and the carry
        // followed by 吨 and a comma.
        viewHolder.car.setText(bean.getOrderList().get(position).getCartype_name() + "  " + bean.getOrderList().get(position).getCago_length() + "米," + bean.getOrderList().get(position).getCarry() + "吨,");
        // Both times are converted to text through MyUtils.timedate. getString below reads up to
        // index 16 of each result, so the result must be at least 16 characters long.
        String start = MyUtils.timedate("" + bean.getOrderList().get(position).getSend_time());
        String end = MyUtils.timedate("" + bean.getOrderList().get(position).getRecive_time());

        // The start shows the full date part, while the end drops its first five characters. For
        // example, type 4 gives characters 0–9, a slash, then characters 11–15. Type 5 gives
        // characters 5–9, a slash, then characters 11–15.
        viewHolder.time.setText("" + this.getString(start, 4) + " 至 " + this.getString(end, 5));

        // Glide loads the sender's avatar cropped to a circle and shows mine_avbg if the load
        // fails.
        Glide.with(context).load(bean.getOrderList().get(position).getSend_avatar_url()).error(R.mipmap.mine_avbg).transform(new GlideCircleTransform(context)).into(viewHolder.head);

        // Set on each bind so the listener captures this row's position and the order id it sends.
        viewHolder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("id", bean.getOrderList().get(position).getOrder_id() + "");
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Empties the order list but does not call notifyDataSetChanged, so the screen changes only on
     * the next addAll or redraw.
     */
    public void clear() {
        if (bean != null) {
            bean.getOrderList().clear();
        }
    }

    /**
     * The first bean given is kept as the adapter's data. Each later bean only contributes its
     * orders, appended to that list.
     */
    public void addAll(HomeListBean beans) {
        if (bean == null) {
            bean = beans;
        } else {
            bean.getOrderList().addAll(beans.getOrderList());
        }
        this.notifyDataSetChanged();
    }


    class ViewHolder {
        TextView car;
        TextView time2;
        TextView date;
        TextView start;
        RelativeLayout box;
        TextView end;
        TextView time;
        TextView howlong;
        TextView name;
        ImageViewPlus head;
    }


    /**
     * Slices a date-time string at fixed positions. Type 1 gives characters 0–3, type 2 gives 5–6,
     * and type 3 gives 8–9. Type 4 gives 0–9, then "/", then 11–15. Type 5 gives 5–9, then "/",
     * then 11–15. Any other type returns the empty string. Input shorter than the highest end
     * index used throws StringIndexOutOfBoundsException.
     */
    public String getString(String date, int type) {
        String string = "";
        switch (type) {
            case 1:
                string = date.substring(0, 4);
                break;
            case 2:
                string = date.substring(5, 7);
                break;
            case 3:
                string = date.substring(8, 10);
                break;
            case 4:
                string = date.substring(0, 10) + "/" + date.substring(11, 16);
                break;
            case 5:
                string = date.substring(5, 10) + "/" + date.substring(11, 16);
                break;
        }

        return string;
    }
}
