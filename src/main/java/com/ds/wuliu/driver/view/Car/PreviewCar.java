/*
 * Shows one car read-only by reusing the activity_add_car form. It reads CarListBeans and a
 * position from the intent and fills the fields from that entry. It then hides the commit button
 * and the picture delete control, disables editing, and loads the car's drive_license_url image
 * with Glide.
 */
package com.ds.wuliu.driver.view.Car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.CarListBeans;
import com.ds.wuliu.driver.view.Base.BaseActivity;

public class PreviewCar extends BaseActivity {
    ImageView back;
    RelativeLayout r_pinpai, r_style;
    EditText edit_pinpai, edit_carcode, edit_long, edit_weigh, edit_rongji;
    TextView ed_style;
    TextView del_pic;
    /**
     * This holds the drive_license value parsed as an int in initViews.
     */
    int fileid;
    ImageView car_pic;
    CarListBeans carListBeans;
    /**
     * 提交按钮
     */
    private TextView commite;
    private RelativeLayout r_l, r_v, r_w;
    int position;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        back = (ImageView) findViewById(R.id.back);
        edit_pinpai = (EditText) findViewById(R.id.pinpai_ed);
        edit_carcode = (EditText) findViewById(R.id.ed_carcode);
        edit_long = (EditText) findViewById(R.id.ed_carlong);
        ed_style = (TextView) findViewById(R.id.ed_style);
        edit_weigh = (EditText) findViewById(R.id.ed_weigh);
        edit_rongji = (EditText) findViewById(R.id.ed_rongji);
        car_pic = (ImageView) findViewById(R.id.car_pic);
        r_pinpai = (RelativeLayout) findViewById(R.id.relativeLayout);
        r_style = (RelativeLayout) findViewById(R.id.relativeLayout2);
        commite = (TextView) findViewById(R.id.commit);
        del_pic = (TextView) findViewById(R.id.del1);
        // Both extras come from MyCar's item click; position falls back to 0 if it is absent.
        carListBeans = (CarListBeans) getIntent().getSerializableExtra("carListBeans");
        position = getIntent().getIntExtra("position", 0);
        r_l = (RelativeLayout) findViewById(R.id.relativeLayout4);
        r_v = (RelativeLayout) findViewById(R.id.relativeLayout7);
        r_w = (RelativeLayout) findViewById(R.id.relativeLayout6);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // position must be a valid index into getCarList, otherwise get throws
        // IndexOutOfBoundsException.
        edit_pinpai.setText(carListBeans.getCarList().get(position).getBrand_name());
        edit_carcode.setText(carListBeans.getCarList().get(position).getCar_number());
        edit_long.setText(carListBeans.getCarList().get(position).getCar_length());
        ed_style.setText(carListBeans.getCarList().get(position).getType_name());
        // The type name is trimmed and compared exactly with "小型家用车". That type hides rows r_w,
        // r_l and r_v and writes "0" into the length, volume and carry fields, while any other
        // type shows the three rows.
        if (carListBeans.getCarList().get(position).getType_name().trim().equals("小型家用车")) {
            r_w.setVisibility(View.GONE);
            r_l.setVisibility(View.GONE);
            r_v.setVisibility(View.GONE);
            edit_long.setText("0");
            edit_rongji.setText("0");
            edit_weigh.setText("0");
        }else {
            r_w.setVisibility(View.VISIBLE);
            r_l.setVisibility(View.VISIBLE);
            r_v.setVisibility(View.VISIBLE);
        }
        // These run after the branch, so for every type carry and volume show the bean's values,
        // replacing the "0" written above. Length keeps "0" for the matched type.
        edit_weigh.setText(carListBeans.getCarList().get(position).getCar_carry());
        edit_rongji.setText(carListBeans.getCarList().get(position).getCar_volume());
        // Integer.parseInt throws NumberFormatException if drive_license is not a plain decimal
        // integer.
        fileid = Integer.parseInt(carListBeans.getCarList().get(position).getDrive_license());
        // The commit and delete controls belong to the shared add form and are hidden for preview.
        commite.setVisibility(View.GONE);
        del_pic.setVisibility(View.GONE);
        edit_pinpai.setEnabled(false);
        edit_carcode.setEnabled(false);
        edit_long.setEnabled(false);
        edit_rongji.setEnabled(false);
        edit_weigh.setEnabled(false);
        ed_style.setEnabled(false);
        // Glide loads the image asynchronously into car_pic, bound to this activity's lifecycle.
        Glide.with(PreviewCar.this).load(carListBeans.getCarList().get(position).getDrive_license_url()).into(car_pic);
    }

    @Override
    protected void addListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only delegates to the base class; the preview starts no activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
