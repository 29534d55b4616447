/*
 * Lets a driver complain about a user on an order by ticking tags in a grid, typing a reason, or
 * both. When the window is set up, the grid gets an empty adapter and a config request fills it
 * with tags. Each tap toggles a tag's check flag and mirrors the change in tagList. Confirm posts
 * the order, user and driver ids, the text and the comma-joined tags as a signed form. On success
 * the listener is told and the dialog closes; on any failure the confirm button becomes clickable
 * again.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.ChooseString;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyGridView;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.ComplaintOrderParam;
import com.ds.wuliu.driver.params.SysConfigParam;
import com.ds.wuliu.driver.view.order.ComplaintUserAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 描述：投诉用户
 * <p>
 * 包名： com.ds.wuliu.driver.view.Dialog
 */
public class ComplaintUserDialog extends BaseDialog {
    private ImageView del;
    private MyGridView grid_view;
    private Button ok_btn;
    private EditText complaint_et;
    private final  Context context;
    private ComplaintUserAdapter adapter;

    /**
     * Names of the checked tags in the order they were tapped, kept in step with each
     * ChooseString's check flag by the grid click listener.
     */
    private List<String> tagList = new ArrayList<String>();
    private final String order_id;
    private final String user_id;
    /**
     * Optional; it is null-checked before success is reported, so a dialog without a listener
     * still closes normally.
     */
    private ComplainListener listener;

    public void setCompainListener(ComplainListener listener) {
        this.listener = listener;
    }

    public interface ComplainListener {
        void success();
    }

    public ComplaintUserDialog(Context context, String order_id, String user_id) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.order_id = order_id;
        this.user_id = user_id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_complaint;
    }

    @Override
    protected void findViews() {
        del = (ImageView) findViewById(R.id.del_iv);
        grid_view = (MyGridView) findViewById(R.id.grid_view);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        complaint_et = (EditText) findViewById(R.id.complaint_et);

    }

    @Override
    protected void setWindowParam() {
        // Expects findViews to have run, since grid_view is used here. The adapter starts empty
        // and getSysConfig fills it asynchronously.
        adapter = new ComplaintUserAdapter(context);
        grid_view.setAdapter(adapter);
        addListener();
        //获取配置
        getSysConfig();
    }

    private void addListener() {
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseString item = (ChooseString) adapter.getItem(position);
                // Toggles first, then adds or removes the name according to the new state. Tapping
                // a tag twice adds its name and then removes it, leaving tagList as it was.
                item.setCheck(!item.isCheck());
                if (item.isCheck()) {
                    tagList.add(item.getName());
                } else {
                    tagList.remove(item.getName());
                }
                adapter.notifyDataSetChanged();
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintUserDialog.this.dismiss();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits when the text is non-empty or at least one tag is checked; both may be
                // sent together.
                if (!CommonUtils.isEmpty(complaint_et.getText().toString()) || tagList.size() != 0) {
                    complaintOrder();
                } else {
                    ToastUtil.showToast(context, "请选择标签或者输入投诉理由");
                }
            }
        });
    }

    /**
     * 投诉订单
     */
    private void complaintOrder() {
        // Blocks repeat taps while the request is in flight. Every failure path below re-enables
        // the button, while success dismisses the dialog instead.
        ok_btn.setClickable(false);
        ComplaintOrder complaintOrder = CommonUtils
                .buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", context).create(ComplaintOrder.class);
        ComplaintOrderParam param = new ComplaintOrderParam();
        param.setOrder_id(order_id);
        param.setType("1");//用户是为1
        param.setUser_id(user_id);
        // The logged-in user's id, made into a string by concatenating an empty string.
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        if (!CommonUtils.isEmpty(complaint_et.getText().toString())) {
            param.setContent(complaint_et.getText().toString());
        }
        // Appends a comma after every tag and then drops the last one, so [a, b] gives "a,b". With
        // no tags the builder stays empty and no tag field is set.
        StringBuilder tag = new StringBuilder();
        for (int i = 0; i < tagList.size(); i++) {
            tag.append(tagList.get(i));
            tag.append(",");
        }
        if (tagList.size() != 0) {
            tag.deleteCharAt(tag.length() - 1);
        }
        if (!CommonUtils.isEmpty(tag.toString())) {
            param.setTag(tag.toString());
        }
        // The sign is computed after every other field is set, so a field set after this line
        // would not be covered by it.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = complaintOrder.complaintOrder(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // response.body() is passed as is; ResultHandler decides whether onSuccess,
                // onError or onNetError runs.
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ToastUtil.showToast(context, "投诉成功");
                        if (listener != null) {
                            listener.success();
                        }
                        dismiss();
                    }

                    @Override
                    public void onNetError() {
                        ok_btn.setClickable(true);
                    }

                    @Override
                    public void onError(String code, String message) {
                        ok_btn.setClickable(true);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ok_btn.setClickable(true);
            }
        });
    }

    private interface ComplaintOrder {
        @FormUrlEncoded
        @POST("common/orderoperate/complaintOrder")
        public Call<BaseResult> complaintOrder(@FieldMap Map<String, Object> params);
    }

    /**
     * 获取系统配置
     */
    private void getSysConfig() {
        // Asks for the config entry under the key complain_driver; its values become the
        // selectable tags.
        SysConfig sysConfig = CommonUtils
                .buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mContext).create(SysConfig.class);
        SysConfigParam param = new SysConfigParam();
        param.setKey("complain_driver");
        param.setSign(CommonUtils
                .getMapParams(param));
        Call<BaseResult> call = sysConfig.getSysConfig(CommonUtils
                .getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mContext, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result string is JSON parsed into ResultBean, and each Config value
                        // becomes an unchecked ChooseString appended to the adapter. A null
                        // configList leaves the grid empty.
                        ResultBean resultBean = new Gson().fromJson(result.getResult(), ResultBean.class);
                        //获取投诉标签
                        List<ResultBean.Config> configList = resultBean.getConfigList();
                        if (configList != null) {
                            List<ChooseString> datas = new ArrayList<ChooseString>();
                            for (int i = 0; i < configList.size(); i++) {
                                datas.add(new ChooseString(configList.get(i).getValue(), false));
                            }
                            adapter.addAll(datas);
                        }
                    }

                    // Failures are ignored: the grid stays empty, and a complaint can still be
                    // sent with text alone.
                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    private interface SysConfig {
        @FormUrlEncoded
        @POST("common/sys/sysConfig")
        public Call<BaseResult> getSysConfig(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson target for the config payload: a configList whose entries carry only a value string.
     */
    class ResultBean {
        private List<Config> configList;

        public List<Config> getConfigList() {
            return configList;
        }

        public void setConfigList(List<Config> configList) {
            this.configList = configList;
        }

        class Config {
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
