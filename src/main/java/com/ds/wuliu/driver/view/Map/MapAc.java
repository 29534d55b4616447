/*
 * Reads from the intent which end of an order to show and its address, writes a title and that
 * address into the layout's views, and lets the back button close the screen. initViews relies on
 * findViews having set the views and on getIntentData having set flag_map and addr before it runs.
 */
package com.ds.wuliu.driver.view.Map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Base.BaseActivity;

/**
 * 订单的出发地或目的地：flag_map 为 1 显示出发地（gos，缺省时由 city_go、area_go、go 拼成），
 * 为 2 显示目的地（tos，缺省时由 city_to、area_to、to 拼成），地址显示在地图（布局中的 MapView）上方
 */
public class MapAc extends BaseActivity {

    private ImageView back;
    private TextView title;
    private TextView address;

    private int flag_map;
    private String addr;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set here, before the lookups below, or findViewById returns null.
        setContentView(R.layout.activity_map);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.map_title);
        address = (TextView) findViewById(R.id.map_address);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // A missing extra defaults to 1, and any value other than 2 is treated as the departure.
        flag_map = getIntent().getIntExtra("flag_map", 1);
        if (flag_map == 2) {
            addr = getIntent().getStringExtra("tos");
            // isEmpty covers both a missing and an empty full address; if all three parts are
            // empty too, addr ends up as only the label.
            if (TextUtils.isEmpty(addr)) {
                addr = "目的地：" + join(getIntent().getStringExtra("city_to"), getIntent().getStringExtra("area_to"),
                        getIntent().getStringExtra("to"));
            }
        } else {
            addr = getIntent().getStringExtra("gos");
            if (TextUtils.isEmpty(addr)) {
                addr = "出发地：" + join(getIntent().getStringExtra("city_go"), getIntent().getStringExtra("area_go"),
                        getIntent().getStringExtra("go"));
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(flag_map == 2 ? "目的地" : "出发地");
        address.setText(addr);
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
    }

    /**
     * Concatenates the non-empty parts with no separator and skips nulls; for example, a city and
     * a detail with a null area give those two strings run together.
     */
    private static String join(String city, String area, String detail) {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{city, area, detail}) {
            if (!TextUtils.isEmpty(s)) {
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
