/*
 * A bottom-anchored dialog that offers camera, gallery or cancel. A camera tap is handed to the
 * IPhotoPicker listener. A gallery tap starts an image pick through the hosting BaseActivity with
 * request code 888, so the chosen image comes back to that activity's onActivityResult and not to
 * this dialog. Camera and gallery taps both dismiss the dialog afterwards. Without a listener (the
 * one-argument constructor), a camera tap reaches the NullPointerException branch and shows the
 * toast.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ds.wuliu.driver.Common.Settings;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.DensityUtils;
import com.ds.wuliu.driver.Utils.IPhotoPicker;
import com.ds.wuliu.driver.view.Base.BaseActivity;

public class PhotoPickerDialog extends Dialog implements View.OnClickListener {

    private TextView mCamera = null;
    private TextView mGallery = null;
    private TextView mCancel = null;

    private IPhotoPicker mPhotoPicker = null;

    private Context context;

    public PhotoPickerDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    public PhotoPickerDialog(Context context, IPhotoPicker listener) {
        super(context, R.style.photodialog);
        mPhotoPicker = listener;
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopicker_layout);

        // 此处可以重新布局、设置宽高
        WindowManager.LayoutParams wlp = getWindow().getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        // The width is the stored display width less 20dp, and y lifts the dialog 10dp off the
        // bottom edge it is anchored to by Gravity.BOTTOM.
        wlp.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getContext(), 20.0F);
        wlp.y = DensityUtils.dp2px(getContext(), 10.0F);

        onWindowAttributesChanged(wlp);

        getWindow().setWindowAnimations(R.style.dialog_anim);

        // These lookups need setContentView above to have run, or they return null and the
        // setOnClickListener calls below throw.
        mCamera = (TextView) findViewById(R.id.camera);
        mGallery = (TextView) findViewById(R.id.gallery);
        mCancel = (TextView) findViewById(R.id.cancel);

        mCamera.setOnClickListener(this);
        mGallery.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /**
     * This getter and the next return null until onCreate has run, so callers must show the dialog
     * before relabelling these views.
     */
    public TextView getmCamera() {
        return mCamera;
    }

    public TextView getmGallery() {
        return mGallery;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.camera:
                try {
                    mPhotoPicker.cameraPicker();
                } catch (NullPointerException e) {
                    Toast.makeText(context, "您还没打开相机权限", Toast.LENGTH_SHORT).show();
                }
                dismiss();
                break;
            case R.id.gallery:
                try {
                    // The context must be a BaseActivity, because the catch below covers only
                    // NullPointerException and not a failed cast.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((BaseActivity) context).startActivityForResult(intent, 888);
                } catch (NullPointerException e) {
                    Toast.makeText(context, "您还没打开相机权限", Toast.LENGTH_SHORT).show();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

}
