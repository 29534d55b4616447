/*
 * Hosts five tab fragments that are all added hidden once in initViews and afterwards only shown
 * or hidden by switchTab, so each keeps its state while another tab is shown. The first tab's text
 * and fragment depend on the logged-in user's type. showTab picks the tab from intent extras both
 * on create and in onNewIntent. The back key needs two presses within two seconds to quit.
 */
package com.ds.wuliu.driver;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Fragment.CheckStationFragment;
import com.ds.wuliu.driver.view.Fragment.GoodsLobbyFragment;
import com.ds.wuliu.driver.view.Fragment.HomeFragment;
import com.ds.wuliu.driver.view.Fragment.MessageFragment;
import com.ds.wuliu.driver.view.Fragment.MineFragmentStation;
import com.ds.wuliu.driver.view.Fragment.TaskFragment;

/**
 * 主页：按角色显示的五个标签页，切换时显示/隐藏
 */
public class MainActivity extends BaseActivity {

    /**
     * Indexes into tabs and fragments, which are built in the same order, so index 2 is the task
     * tab and 4 the mine tab.
     */
    private static final int TAB_TASK = 2;
    private static final int TAB_MINE = 4;

    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * -1 means no tab is shown yet; it lets showTab fall back to the first tab only once and makes
     * switchTab skip hiding.
     */
    private int current = -1;
    /**
     * Time of the last back press that showed the exit hint, in milliseconds.
     */
    private long exitTime;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_first), (TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_task), (TextView) findViewById(R.id.tab_message),
                (TextView) findViewById(R.id.tab_mine)};
    }

    @Override
    protected void initViews() {
        super.initViews();
        // is_type 1 selects the station variant, where the first tab becomes driver management
        // instead of the goods lobby.
        boolean station = MyApplication.mUserInfo.getIs_type() == 1;
        tabs[0].setText(station ? "司机管理" : "货源大厅");
        fragments = new Fragment[]{station ? new CheckStationFragment() : new GoodsLobbyFragment(),
                new HomeFragment(), new TaskFragment(), new MessageFragment(), new MineFragmentStation()};
        // All fragments go into one transaction, each hidden right after being added, so nothing
        // shows until showTab runs.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.main_content, fragment).hide(fragment);
        }
        transaction.commit();
        showTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the extras just handled.
        setIntent(intent);
        showTab(intent);
    }

    private void showTab(Intent intent) {
        // A flag extra wins over first == 1; with neither, a tab already shown is kept, so a plain
        // relaunch does not reset the user's tab.
        if (intent.getStringExtra("flag") != null) {
            switchTab(TAB_TASK);
        } else if (intent.getIntExtra("first", 0) == 1) {
            switchTab(TAB_MINE);
        } else if (current < 0) {
            switchTab(0);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
        }
    }

    public void switchTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabs[current].setSelected(false);
        }
        transaction.show(fragments[index]).commit();
        tabs[index].setSelected(true);
        current = index;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t shows the hint; a second press at t + 1500 ms exits, while one
            // at t + 2500 ms only shows the hint again and restarts the window.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.showToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                myApplication.finish();
            }
            // Returning true consumes the back key, so the default handling does not finish the
            // page.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
