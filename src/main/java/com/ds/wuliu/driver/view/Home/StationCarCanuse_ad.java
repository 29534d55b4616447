/*
 * Shows the cars in a StationCarListBean as list rows and lets the user pick at most one of them.
 * getView fills a recycled row from the car at that position, greys out cars that cannot be
 * chosen, and attaches a click handler. The handler edits the select flags in the shared bean,
 * records the chosen car's id and driver id in this adapter for callers to read, then redraws the
 * list. clear and addAll change the same bean in place, and each ends with a redraw.
 */
package com.ds.wuliu.driver.view.Home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.StationCarListBean;

public class StationCarCanuse_ad extends BaseAdapter {
    Context context;
    /**
     * Shared with the click handlers and with clear and addAll; every change to its list must be
     * followed by notifyDataSetChanged.
     */
    StationCarListBean resultBean;
    /**
     * Car id of the selected row, or 0 when no car is selected.
     */
    int id;
    /**
     * Written only when a car is selected; deselecting or clearing does not change it.
     */
    int driver_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public StationCarCanuse_ad(Context context, StationCarListBean resultBean) {
        this.context = context;
        this.resultBean = resultBean;
    }

    @Override
    public int getCount() {
        // A null bean, before the first addAll, means an empty list.
        return resultBean == null ? 0 : resultBean.getCarInfoList().size();
    }

    @Override
    public Object getItem(int position) {
        return resultBean.getCarInfoList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift whenever the list is cleared or extended.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder h = null;
        // A new row is inflated only when there is no recycled view; the holder stored in the tag
        // saves doing the view lookups again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_canuse, null);
            h = new ViewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        h.carname.setText(resultBean.getCarInfoList().get(position).getBrand_name());
        h.carnumber.setText(resultBean.getCarInfoList().get(position).getCar_number());
        h.cartype.setText(resultBean.getCarInfoList().get(position).getType_name());
        // Length 12 shows as "12m"; a length of 0 hides the field.
        h.len.setText(resultBean.getCarInfoList().get(position).getCar_length()+"m");
        // Visibility is set in both branches because a recycled row may still be hidden from the
        // car it showed before.
        if (resultBean.getCarInfoList().get(position).getCar_length() == 0){
            h.len.setVisibility(View.GONE);
        }else {
            h.len.setVisibility(View.VISIBLE);
        }
        h.wei.setText(resultBean.getCarInfoList().get(position).getCar_carry()+"t");
        if (resultBean.getCarInfoList().get(position).getCar_carry() == 0){
            h.wei.setVisibility(View.GONE);
        }else {
            h.wei.setVisibility(View.VISIBLE);
        }
        h.vo.setText(resultBean.getCarInfoList().get(position).getCar_volume()+"m\u00B3");
        if (resultBean.getCarInfoList().get(position).getCar_volume() == 0){
            h.vo.setVisibility(View.GONE);
        }else {
            h.vo.setVisibility(View.VISIBLE);
        }
        // A car is selectable only when can_use is 0 and state is 2; otherwise its row is disabled
        // and every text is grey, so taps on it do nothing.
        if (resultBean.getCarInfoList().get(position).getCan_use() == 0 && resultBean.getCarInfoList().get(position).getState() == 2){
            h.box.setEnabled(true);
            h.carname.setTextColor(context.getResources().getColor(R.color.black2));
            h.carnumber.setTextColor(context.getResources().getColor(R.color.orenge));
            h.cartype.setTextColor(context.getResources().getColor(R.color.black2));
            h.len.setTextColor(context.getResources().getColor(R.color.black2));
            h.wei.setTextColor(context.getResources().getColor(R.color.black2));
            h.vo.setTextColor(context.getResources().getColor(R.color.black2));
        }else {
            h.box.setEnabled(false);
            h.carname.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            h.carnumber.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            h.cartype.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            h.len.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            h.wei.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            h.vo.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
        }
        // The check mark follows the select flag stored in the bean, not any state kept on the
        // view.
        if(resultBean.getCarInfoList().get(position).getSelect()){
            h.chooceCar.setVisibility(View.VISIBLE);
        }else {
            h.chooceCar.setVisibility(View.GONE);
        }

        // Single selection: tapping the selected car clears it, otherwise it becomes the only selected one
        h.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean.getCarInfoList().get(position).getSelect()){
                    resultBean.getCarInfoList().get(position).setSelect(false);
                    setId(0);
                }else {
                    // Clears every flag first; with car 0 selected, tapping car 3 leaves only car
                    // 3 marked and sets id to car 3's car_id.
                    for (int i = 0;i<resultBean.getCarInfoList().size();i++){
                        resultBean.getCarInfoList().get(i).setSelect(false);
                    }
                    resultBean.getCarInfoList().get(position).setSelect(true);
                    setId(resultBean.getCarInfoList().get(position).getCar_id());
                    setDriver_id(resultBean.getCarInfoList().get(position).getDriver_id());
                }

                // Redrawing all rows removes the check mark from the row that was selected before.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    /**
     * Empties the list in place, drops the selection and redraws.
     */
    public void clear() {
        if (resultBean != null)
            resultBean.getCarInfoList().clear();
        setId(0);
        notifyDataSetChanged();
    }

    public void addAll(StationCarListBean beans) {
        if (resultBean == null) {
            // The first batch becomes the bean itself; later batches append their car lists to it,
            // so pages build up in order.
            resultBean = beans;
        }else {
            resultBean.getCarInfoList().addAll(beans.getCarInfoList());
        }
        notifyDataSetChanged();
    }

    /**
     * Stored as the row's tag, so each inflated row looks up its views only once.
     */
    class ViewHolder {
        @InjectView(R.id.carname)
        TextView carname;
        @InjectView(R.id.carnumber)
        TextView carnumber;
        @InjectView(R.id.cartype)
        TextView cartype;
        @InjectView(R.id.len)
        TextView len;
        @InjectView(R.id.wei)
        TextView wei;
        @InjectView(R.id.vo)
        TextView vo;
        @InjectView(R.id.chooce_car)
        ImageView chooceCar;
        @InjectView(R.id.box)
        RelativeLayout box;
        ViewHolder(View view) {
            // Fills the annotated fields through the generated
            // StationCarCanuse_ad$ViewHolder$$ViewInjector.
            ButterKnife.inject(this, view);
        }
    }

}
