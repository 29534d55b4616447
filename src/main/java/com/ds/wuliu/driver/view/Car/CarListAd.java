/*
 * Binds each car in a CarListBeans list to a row of item_mycar, showing brand, type, length,
 * volume, carry and plate. Measurements whose value is exactly the string "0" are hidden, and the
 * row is tinted by the car's state. The edit icon opens ChangeMyCar with the whole bean and the
 * row index. The delete icon only hands the row's car_id to the Del callback installed through
 * setDel, so the adapter sends no request itself. Rows are recycled through a ViewHold stored as
 * the view's tag.
 */
package com.ds.wuliu.driver.view.Car;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.CarListBeans;

public class CarListAd extends BaseAdapter {
    CarListBeans carListBeans;
    Context context;

    public CarListAd(CarListBeans carListBeans, Context context) {
        this.carListBeans = carListBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The size is read from carListBeans on every call, so the adapter reflects whatever list
        // that object holds at the moment the ListView asks.
        return carListBeans.getCarList().size();
    }

    @Override
    public Object getItem(int position) {
        return carListBeans.getCarList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // Views are inflated and looked up only when no recycled row is offered; the tag carries
        // the found children so reused rows skip findViewById.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_mycar, null);
            viewHold.name = (TextView) convertView.findViewById(R.id.carname);
            viewHold.style = (TextView) convertView.findViewById(R.id.style);
            viewHold.carlong = (TextView) convertView.findViewById(R.id.car_long);
            viewHold.carweigh = (TextView) convertView.findViewById(R.id.weigh);
            viewHold.carrongji = (TextView) convertView.findViewById(R.id.rongji);
            viewHold.carid = (TextView) convertView.findViewById(R.id.car_id);
            viewHold.del = (ImageView) convertView.findViewById(R.id.del_car);
            viewHold.change = (ImageView) convertView.findViewById(R.id.change_car);
            viewHold.red = (TextView) convertView.findViewById(R.id.redm);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        viewHold.name.setText(carListBeans.getCarList().get(position).getBrand_name());
        viewHold.style.setText(carListBeans.getCarList().get(position).getType_name());
        // The unit is appended to the raw string, e.g. "4.2" shows "4.2m". The check below
        // compares text, so only exactly "0" hides the field, while "0.0" would still show "0.0m".
        viewHold.carlong.setText(carListBeans.getCarList().get(position).getCar_length() + "m");
        if (carListBeans.getCarList().get(position).getCar_length().equals("0")) {
            // Both branches set visibility because a recycled row may have been hidden while
            // showing an earlier item.
            viewHold.carlong.setVisibility(View.GONE);
        } else {
            viewHold.carlong.setVisibility(View.VISIBLE);
        }
        viewHold.carrongji.setText(carListBeans.getCarList().get(position).getCar_volume() + "m³");
        if (carListBeans.getCarList().get(position).getCar_volume().equals("0")) {
            viewHold.carrongji.setVisibility(View.GONE);
        } else {
            viewHold.carrongji.setVisibility(View.VISIBLE);
        }
        viewHold.carweigh.setText(carListBeans.getCarList().get(position).getCar_carry() + "t");
        if (carListBeans.getCarList().get(position).getCar_carry().equals("0")) {
            viewHold.carweigh.setVisibility(View.GONE);
        } else {
            viewHold.carweigh.setVisibility(View.VISIBLE);
        }
        viewHold.carid.setText(carListBeans.getCarList().get(position).getCar_number());
        // State "1" shows the red marker and greys the text with grey4, and "2" hides the marker
        // and uses grey2. Any other value changes neither, so a recycled row keeps the marker and
        // colours of the item it showed before.
        if (carListBeans.getCarList().get(position).getState().equals("1")) {
            viewHold.red.setVisibility(View.VISIBLE);
            viewHold.name.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            viewHold.style.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            viewHold.carlong.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            viewHold.carweigh.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
            viewHold.carrongji.setTextColor(context.getResources().getColor(R.color.text_color_grey4));
        } else if (carListBeans.getCarList().get(position).getState().equals("2")) {
            viewHold.red.setVisibility(View.GONE);
            viewHold.name.setTextColor(context.getResources().getColor(R.color.text_color_grey2));
            viewHold.style.setTextColor(context.getResources().getColor(R.color.text_color_grey2));
            viewHold.carlong.setTextColor(context.getResources().getColor(R.color.text_color_grey2));
            viewHold.carweigh.setTextColor(context.getResources().getColor(R.color.text_color_grey2));
            viewHold.carrongji.setTextColor(context.getResources().getColor(R.color.text_color_grey2));
        }
        // Listeners are replaced on every bind, so the captured position always matches the item
        // the row currently shows.
        viewHold.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChangeMyCar.class);
                // The whole bean plus the index is passed, so the receiving screen looks the car
                // up by position in this same list.
                intent.putExtra("carListBeans", carListBeans);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        viewHold.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only car_id is forwarded. del must be set through setDel before any tap; MyCar
                // does this right after attaching the adapter.
                del.del(carListBeans.getCarList().get(position).getCar_id());
            }
        });

        return convertView;
    }

    Del del;

    public void setDel(Del del) {
        this.del = del;
    }

    /**
     * Callback through which the hosting activity performs the actual deletion.
     */
    public interface Del {
        void del(String carid);
    }

    class ViewHold {
        TextView red, carid, carlong, carweigh, carrongji, name, style;
        ImageView del, change;
    }

}
