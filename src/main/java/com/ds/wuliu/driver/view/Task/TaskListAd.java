/*
 * A list adapter that shows the driver's orders from a TaskListBean, one row per order, and opens
 * the order's detail screen on tap. Data arrives through addAll or add and is read by getCount,
 * getItem and getView. getView reuses rows through a ViewHolder kept in the view's tag and builds
 * route, status, price, cargo and time texts for each order. The detail Intent is chosen once,
 * from the user's type, and every row's click shares it.
 */
package com.ds.wuliu.driver.view.Task;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.TaskListBean;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.view.order.OrderDetail;
import com.ds.wuliu.driver.view.order.StationOrderDetail;

import java.util.ArrayList;

public class TaskListAd extends BaseAdapter {
    Context context;
    TaskListBean bean;
    Intent intent;
    public TaskListAd(Context context) {
        this.context=context;

        // Type 0 opens OrderDetail and type 1 opens StationOrderDetail; any other value leaves
        // intent null.
        if (MyApplication.mUserInfo.getIs_type() == 0) {
            intent = new Intent(context, OrderDetail.class);
        } else if(MyApplication.mUserInfo.getIs_type() == 1){
            intent = new Intent(context, StationOrderDetail.class);
        }
    }

    @Override
    public int getCount() {
        // A null bean counts as empty, so the list can be attached before data arrives; getItem
        // and getView read bean directly.
        return bean == null ? 0 :bean.getOrderList().size();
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

        ViewHolder viewHolder ;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder stored in the tag; a recycled row reuses that holder.
        if (convertView==null){

            convertView =  View.inflate(context, R.layout.item_tasklist,null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }else{
            viewHolder= (ViewHolder) convertView.getTag();

        }

        // When the province and city names match, the name is shown once; otherwise they are
        // joined, e.g. province "A" and city "B" give "AB".
        if(bean.getOrderList().get(position).getSend_province_name().equals(bean.getOrderList().get(position).getSend_city_name())) {
            viewHolder.start.setText(bean.getOrderList().get(position).getSend_province_name());
        }else{
            viewHolder.start.setText(bean.getOrderList().get(position).getSend_province_name()+bean.getOrderList().get(position).getSend_city_name());
        }
        if (bean.getOrderList().get(position).getRecive_province_name().equals(bean.getOrderList().get(position).getRecive_city_name())){
            viewHolder.end.setText(bean.getOrderList().get(position).getRecive_province_name());
        }else {
            viewHolder.end.setText(bean.getOrderList().get(position).getRecive_province_name()+bean.getOrderList().get(position).getRecive_city_name());
        }

        if(bean.getOrderList().get(position).getCompany_id()==0){
            viewHolder.company.setVisibility(View.GONE);
        }else {
            viewHolder.company.setVisibility(View.VISIBLE);
        }

        // Maps the numeric order state to a status label. State 3 is split by driver_eva: 0 shows
        // awaiting evaluation, and any other value shows evaluated. Unlisted states show unknown.
        switch (bean.getOrderList().get(position).getState()) {
            case 0:
                viewHolder.redsign.setText("未达成");
                break;
            case 1:
                viewHolder.redsign.setText("未开始");
                break;
            case 2:
                viewHolder.redsign.setText("运输中");
                break;
            case 3:
                if(bean.getOrderList().get(position).getDriver_eva() == 0){
                    viewHolder.redsign.setText("待评价");
                }else{
                    viewHolder.redsign.setText("已评价");
                }

                break;
            case 4:
                viewHolder.redsign.setText("已取消");
                break;
            case 5:
                viewHolder.redsign.setText("已关闭");
                break;
            case 6:
                viewHolder.redsign.setText("待确认");
                break;
            case 7:
                viewHolder.redsign.setText("待取消");
                break;
            case 8:
                viewHolder.redsign.setText("接货途中");
                break;
            default:
                viewHolder.redsign.setText("未知");
                break;
        }

        //0：正常订单 1：被投诉 2：投诉中
        if (bean.getOrderList().get(position).getIs_complain() == 1) {
            // A complaint flag of 1 or 2 overrides the state label set above.
            viewHolder.redsign.setText("被投诉");
        } else if (bean.getOrderList().get(position).getIs_complain() == 2) {
            viewHolder.redsign.setText("投诉中");
        }

        // The price text is built even when driver_money is null; in that case the price view is
        // hidden.
        viewHolder.price.setText("  报价"+bean.getOrderList().get(position).getDriver_money()+"元");
        if(bean.getOrderList().get(position).getDriver_money() == null){
            viewHolder.price.setVisibility(View.GONE);
        }else {
            viewHolder.price.setVisibility(View.VISIBLE);
        }
        // The cargo line reads name (count pieces, total weight t), e.g. "X", 3 and 1.5 give
        // "X（3件，总重1.5t）" after two spaces.
        viewHolder.cagotype.setText("  "+bean.getOrderList().get(position).getCago_name()+"（"+bean.getOrderList().get(position).getCago_num()+"件，总重"+bean.getOrderList().get(position).getCarry()+"t）");


        // Send and receive times are turned into strings, passed through MyUtils.timedate, and
        // then cut by getString type 5.
        String start= MyUtils.timedate(bean.getOrderList().get(position).getSend_time() + "");

        String end= MyUtils.timedate(bean.getOrderList().get(position).getRecive_time() + "");
        viewHolder.time.setText("  "+getString(start, 5)+" 至 "+getString(end,5));
        viewHolder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On each click the shared intent gets this row's order and driver ids as strings,
                // which overwrite the extras from any earlier click.
                intent.putExtra("id",bean.getOrderList().get(position).getOrder_id()+"");
                intent.putExtra("Driver_Id",bean.getOrderList().get(position).getDriver_id()+"");
                context.startActivity(intent);

            }
        });

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.start)
        TextView start;
        @InjectView(R.id.end)
        TextView end;
        @InjectView(R.id.company)
        TextView company;
        @InjectView(R.id.redsign)
        TextView redsign;
        @InjectView(R.id.view8)
        View view8;
        @InjectView(R.id.cagotype)
        TextView cagotype;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.price)
        TextView price;
        @InjectView(R.id.box)
        RelativeLayout box;



        ViewHolder(View view) {
            ButterKnife.inject(this, view);


        }

    }

    /**
     * Empties the order list in place and keeps bean, so a later addAll appends to the emptied
     * list; the list view is not notified here.
     */
    public void clear(){
        if (bean != null) {
            bean.getOrderList().clear();
        }
    }

    /**
     * The first call adopts the given bean itself; later calls append only its order list to the
     * held one, e.g. 10 held plus 10 new gives 20 rows.
     */
    public void addAll(TaskListBean beans){
        if(bean== null){
            bean = beans;
        }else {
            bean.getOrderList().addAll(beans.getOrderList());
        }
        notifyDataSetChanged();
    }

    public void add(TaskListBean.OrderListBean orderListBean){
        if (bean == null){
            bean = new TaskListBean();
            bean.setOrderList(new ArrayList<TaskListBean.OrderListBean>());
        }
        bean.getOrderList().add(orderListBean);
        notifyDataSetChanged();
    }

    /**
     * Cuts fixed character ranges out of a date string laid out as yyyy-MM-dd HH:mm; e.g. type 5
     * takes chars 5–10 and 11–16 to give MM-dd/HH:mm. A shorter string makes substring throw, and
     * an unknown type gives an empty string.
     */
    public String getString(String date, int type){
        String s;
        switch (type){
            case 1:
                //获取年
                s= date.substring(0,4);
                break;
            case 2:
                //获取月
                s= date.substring(5,7);
                break;
            case 3:
                //获取日
                s= date.substring(8,10);
                break;
            case 4:
                //获取年-月-日/时:分
                s= date.substring(0,10)+"/"+date.substring(11,16);
                break;
            case 5:
                //获取月-日/时:分
                s= date.substring(5,10)+"/"+date.substring(11,16);
                break;
            default:
                s="";
                break;

        }
        return s;
    }
}
