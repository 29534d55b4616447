/*
 * Backs a list of the driver's cars where a tap selects one row at a time. Rows are filled from
 * the car list held in a CarListCanuseBean. A tap flips the select flag stored on the list entries
 * themselves and records the chosen car's id in the id field, which the host reads through getId.
 * clear and addAll change that shared list in place and then redraw.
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
import com.ds.wuliu.driver.Result.CarListCanuseBean;

public class CarCanuse_Ad extends BaseAdapter {
    Context context;
    CarListCanuseBean resultBean;
    /**
     * Car id of the selected row, or 0 when no row is selected. Row taps and clear update it.
     */
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CarCanuse_Ad(Context context, CarListCanuseBean resultBean) {
        this.context = context;
        this.resultBean = resultBean;
    }

    @Override
    public int getCount() {

        // A null bean counts as an empty list, so the adapter can be created before data arrives
        // and filled later through addAll.
        return resultBean == null ? 0 : resultBean.getCarList().size();
    }

    @Override
    public Object getItem(int position) {

        return resultBean.getCarList().get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled row is reused when one is given. The holder made for a new row is kept in the
        // view's tag, so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_canuse, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.carname.setText(resultBean.getCarList().get(position).getBrand_name());
        viewHolder.carnumber.setText(resultBean.getCarList().get(position).getCar_number());
        viewHolder.cartype.setText(resultBean.getCarList().get(position).getType_name());


        viewHolder.len.setText(resultBean.getCarList().get(position).getCar_length() + "m");
        // A length of 0 hides the field instead of showing "0m". The VISIBLE branch matters
        // because a recycled row may have been hidden for an earlier car. Weight and volume below
        // follow the same rule.
        if (resultBean.getCarList().get(position).getCar_length() == 0) {
            viewHolder.len.setVisibility(View.GONE);
        } else {
            viewHolder.len.setVisibility(View.VISIBLE);
        }

        viewHolder.wei.setText(resultBean.getCarList().get(position).getCar_carry() + "t");
        if (resultBean.getCarList().get(position).getCar_carry() == 0) {
            viewHolder.wei.setVisibility(View.GONE);
        } else {
            viewHolder.wei.setVisibility(View.VISIBLE);
        }

        viewHolder.vo.setText(resultBean.getCarList().get(position).getCar_volume() + "m³");
        if (resultBean.getCarList().get(position).getCar_volume() == 0) {
            viewHolder.vo.setVisibility(View.GONE);
        } else {
            viewHolder.vo.setVisibility(View.VISIBLE);
        }


        // Only a car with can_use 0 and state 2 gets an enabled row and the normal colours. Any
        // other pair disables the box, so its click listener does not fire, and greys every text.
        if (resultBean.getCarList().get(position).getCan_use() == 0 && resultBean.getCarList().get(position).getState() == 2) {
            viewHolder.box.setEnabled(true);
            viewHolder.carname.setTextColor(context.getResources().getColor(R.color.black2));
            viewHolder.carnumber.setTextColor(context.getResources().getColor(R.color.orenge));
            viewHolder.cartype.setTextColor(context.getResources().getColor(R.color.black2));
            viewHolder.len.setTextColor(context.getResources().getColor(R.color.black2));
            viewHolder.wei.setTextColor(context.getResources().getColor(R.color.black2));
            viewHolder.vo.setTextColor(context.getResources().getColor(R.color.black2));
        } else {
            viewHolder.box.setEnabled(false);
            viewHolder.carname.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            viewHolder.carnumber.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            viewHolder.cartype.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            viewHolder.len.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            viewHolder.wei.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            viewHolder.vo.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
        }


        // The tick image follows the entry's select flag, so the selection survives redraws and
        // row recycling.
        if (resultBean.getCarList().get(position).getSelect()) {
            viewHolder.chooceCar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chooceCar.setVisibility(View.GONE);
        }


        // A new listener is set on each bind so it captures this position. A recycled row
        // therefore drops the listener of its earlier position.
        viewHolder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row clears its flag and resets id to 0. Tapping any other
                // row first clears every flag. For example, tapping row 2 while row 0 is selected
                // leaves only row 2 flagged and sets id to row 2's car_id.
                if (resultBean.getCarList().get(position).getSelect()) {
                    resultBean.getCarList().get(position).setSelect(false);
                    CarCanuse_Ad.this.setId(0);
                } else {

                    for (int i = 0; i < resultBean.getCarList().size(); i++) {
                        resultBean.getCarList().get(i).setSelect(false);
                    }
                    resultBean.getCarList().get(position).setSelect(true);
                    CarCanuse_Ad.this.setId(resultBean.getCarList().get(position).getCar_id());
                }
                 // Redraws all rows so the tick image moves to the new selection.
                 notifyDataSetChanged();

            }
        });
        return convertView;
    }

    /**
     * Empties the list, drops the selection and redraws.
     */
    public void clear() {
        if (resultBean != null) {
            resultBean.getCarList().clear();
        }
        setId(0);
        notifyDataSetChanged();
    }

    /**
     * With no bean yet, the given one becomes the adapter's data as it is. Otherwise its cars are
     * appended to the existing list, so successive loads accumulate. The selection and id are left
     * as they were.
     */
    public void addAll(CarListCanuseBean beans) {
        if (resultBean == null) {
            resultBean = beans;
        } else {
            resultBean.getCarList().addAll(beans.getCarList());
        }
        this.notifyDataSetChanged();
    }

    /**
     * Holder whose fields are filled by ButterKnife.inject from the row view passed to the
     * constructor.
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
            ButterKnife.inject(this, view);
        }
    }
}
