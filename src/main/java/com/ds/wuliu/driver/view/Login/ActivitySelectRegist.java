/*
 * Lets the user choose the identity to register as before the registration form opens. Each of the
 * two buttons passes a different identity_type to ActivityRegistNew, which sends it with the
 * registration, and back returns to the login screen. Every handler closes this screen after
 * starting the next one, so it does not stay on the back stack.
 */
package com.ds.wuliu.driver.view.Login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Base.BaseActivity;

public class ActivitySelectRegist extends BaseActivity {
    @InjectView(R.id.back_ll)
    LinearLayout back_ll;
    @InjectView(R.id.my_driver)
    Button select_driver;
    @InjectView(R.id.my_driver_station)
    Button select_driver_station;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.select_driver_layout);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Back goes to NewLoginActivity and closes this screen.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivitySelectRegist.this, NewLoginActivity.class));
                finish();
            }
        });
        select_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the pressed button with white text and the button background before
                // leaving the screen.
                select_driver.setTextColor(Color.parseColor("#ffffff"));
                select_driver.setBackgroundResource(R.drawable.button_background);
                Intent intent = new Intent(ActivitySelectRegist.this, ActivityRegistNew.class);
                // identity_type 0 is also what ActivityRegistNew uses when the extra is missing.
                intent.putExtra("identity_type", 0);
                startActivity(intent);
                finish();
            }
        });
        select_driver_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_driver_station.setTextColor(Color.parseColor("#ffffff"));
                select_driver_station.setBackgroundResource(R.drawable.button_background);
                Intent intent = new Intent(ActivitySelectRegist.this, ActivityRegistNew.class);
                // identity_type 1 selects the other identity; ActivityRegistNew sends it as the
                // string "1".
                intent.putExtra("identity_type", 1);
                startActivity(intent);
                finish();
            }
        });
    }
}
