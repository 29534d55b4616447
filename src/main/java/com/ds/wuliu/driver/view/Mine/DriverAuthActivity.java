/*
 * Screen where a driver sees the review state of their identity details and submits four photos:
 * ID card front and back, and licence front and back. Tapping a photo view stores its slot number
 * in pictype and opens a shared PhotoPicker dialog. Each returned file goes to doUpImage, which
 * shows it at once and uploads it as a multipart request. A successful upload puts the server's
 * file ID into one of four int fields. checkInput requires all four to be nonzero before doAuth
 * posts the form with the name, ID number and those IDs.
 */
package com.ds.wuliu.driver.view.Mine;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.ds.wuliu.driver.Common.Constants;
import com.ds.wuliu.driver.Common.Settings;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Utils.BitmapUtil;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.FileUtils;
import com.ds.wuliu.driver.Utils.IPhotoPicker;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.PhotoPicker;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.DriverAuthParams;
import com.ds.wuliu.driver.params.UploadParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
import com.ds.wuliu.driver.view.Dialog.PhotoPickerDialog;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The annotated fields are filled by the DriverAuthActivity$$ViewInjector class.
 */
public class DriverAuthActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.edit_name)
    EditText driver_name;
    @InjectView(R.id.edit_idcard)
    EditText driver_idcard;
    @InjectView(R.id.idcard_front)
    ImageView image_id_front;
    @InjectView(R.id.idcard_back)
    ImageView image_id_back;
    @InjectView(R.id.driver_license_front)
    ImageView image_license_front;
    @InjectView(R.id.driver_license_back)
    ImageView image_license_back;
    @InjectView(R.id.button_sure)
    Button ok;
    @InjectView(R.id.driver_auth_notice)
    TextView driver_notice;

    boolean flag_ca;
    /**
     * Server file IDs of the four photos. A value of 0 means not uploaded, and checkInput rejects
     * that. Each one is set only in the success branch of doUpImage, chosen by slot number 1 to 4.
     */
    private int id_front = 0, id_back =0,driver_front = 0,driver_back=0;

    /**
     * Created on the first photo tap and then shared by all four photo views. Its listener is
     * built by whichever view is tapped first and serves every slot, because it reads pictype only
     * when a file comes back.
     */
    private PhotoPicker mPhotoPicker;
    /**
     * Built once, on the replayed pass of the first photo tap, and shown again on every later tap.
     */
    private PhotoPickerDialog mDialog;
    private Bitmap bitmaps;
    /**
     * Temporary photo files in Settings.TEMP_PATH, named from a random UUID plus PHOTO_TEMP_FILE.
     * mUserPicFile holds the bitmap returned for request code 999, and mThumbnailFile holds the
     * copy made for request code 888.
     */
    private File mUserPicFile;
    private File mThumbnailFile;
    /**
     * Slot being picked: 1 is ID front, 2 is ID back, 3 is licence front and 4 is licence back.
     * Slots 1 and 2 upload with type 1, and slots 3 and 4 with type 2.
     */
    private int pictype;

    private LoadingDialog loadingDialog;
    /**
     * Every upload Call created in doUpImage is appended here.
     */
    private List<Call> mTasks;
    /**
     * Holds each subscription made by doUpImage; onDestroy unsubscribes them all.
     */
    private CompositeSubscription mSubscription;
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_driver_auth);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // These are created here, not where they are declared. doAuth, doUpImage and onDestroy all
        // use them, so they depend on initViews having run first.
        loadingDialog = new LoadingDialog(mBaseActivity);
        mTasks = new ArrayList<>();
        mSubscription = new CompositeSubscription();
        // The review state decides what is shown. State 0 only sets the notice text. States 1 to 3
        // also fill in the name and ID number and load the four stored photo URLs. Any other value
        // changes nothing. The four file ID fields stay at 0 even when server photos are
        // displayed, so a resubmission needs all four photos uploaded again.
        switch (MyApplication.mUserInfo.getState()) {
            case 0:
                driver_notice.setText("个人信息尚未填写");
                break;
            case 1:
                driver_notice.setText("个人信息审核已通过");
                driver_name.setText(MyApplication.mUserInfo.getRname());
                driver_idcard.setText(MyApplication.mUserInfo.getId_card());
                // Glide shows photo_frame_ic while the image loads and also when the load fails.
                Glide.with(this).load(MyApplication.mUserInfo.getId_front_url())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(image_id_front);
                Glide.with(this).load(MyApplication.mUserInfo.getId_back_url())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(image_id_back);
                Glide.with(this).load(MyApplication.mUserInfo.getDriver_font_url())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(image_license_front);
                Glide.with(this).load(MyApplication.mUserInfo.getDriver_back_url())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(image_license_back);
                break;
            case 2:
                driver_notice.setText("个人信息审核未通过");
                driver_name.setText(MyApplication.mUserInfo.getRname());
                driver_idcard.setText(MyApplication.mUserInfo.getId_card());
                Glide.with(this).load(MyApplication.mUserInfo.getId_front_url())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(image_id_front);
                Glide.with(this).load(MyApplication.mUserInfo.getId_back_url())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(image_id_back);
                Glide.with(this).load(MyApplication.mUserInfo.getDriver_font_url())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(image_license_front);
                Glide.with(this).load(MyApplication.mUserInfo.getDriver_back_url())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(image_license_back);
                break;
            case 3:
                driver_notice.setText("个人信息审核中");
                driver_name.setText(MyApplication.mUserInfo.getRname());
                driver_idcard.setText(MyApplication.mUserInfo.getId_card());
                Glide.with(this).load(MyApplication.mUserInfo.getId_front_url())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(image_id_front);
                Glide.with(this).load(MyApplication.mUserInfo.getId_back_url())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(image_id_back);
                Glide.with(this).load(MyApplication.mUserInfo.getDriver_font_url())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(image_license_front);
                Glide.with(this).load(MyApplication.mUserInfo.getDriver_back_url())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(image_license_back);
                break;
            default:
                break;
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Back only closes the screen; nothing typed or picked is kept.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Validation happens inside doAuth, so tapping OK with missing data shows one toast and
        // sends nothing.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doAuth();
            }
        });
        image_id_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slot is set first because the shared listener reads pictype only when the
                // picked file arrives. That makes the upload go to the most recently tapped view.
                pictype = 1;
                if (mPhotoPicker == null) {
                    // Only on the very first tap of any photo view: the picker is configured here,
                    // then the click is replayed so the else branch opens the dialog.
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void getFile(File file) {
                            // Slots 1 and 2 upload with type 1, and slots 3 and 4 with type 2. For
                            // example, pictype 4 gives doUpImage(file, 2, 4).
                            doUpImage(file, pictype <= 2 ? 1 : 2, pictype);
                            if (!flag_ca) {
                                Bitmap b = BitmapUtil.getBitmapFromFile(file, 600, 480);
                                flag_ca = false;
                                bitmaps = b;
                            }
                        }
                    });
                    // the picker is ready now, so click again to open the dialog
                    image_id_front.performClick();
                } else {
                    // The dialog is created only once, with the shared picker, and is reused for
                    // every slot.
                    if (mDialog == null) {
                        mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                        mDialog.show();
                    } else {
                        mDialog.show();
                    }
                }
            }
        });
        image_id_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the ID front handler, but for slot 2. Whichever of the four
                // handlers runs first builds the shared picker and its listener.
                pictype = 2;
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void getFile(File file) {
                            doUpImage(file, pictype <= 2 ? 1 : 2, pictype);
                            if (!flag_ca) {
                                Bitmap b = BitmapUtil.getBitmapFromFile(file, 600, 480);
                                flag_ca = false;
                                bitmaps = b;
                            }
                        }
                    });
                    image_id_back.performClick();
                } else {
                    if (mDialog == null) {
                        mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                        mDialog.show();
                    }else{
                        mDialog.show();
                    }
                }
            }
        });
        image_license_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 3. In doUpImage its preview placeholder is the licence front picture rather
                // than the photo frame.
                pictype = 3;
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void getFile(File file) {
                            doUpImage(file, pictype <= 2 ? 1 : 2, pictype);
                            if (!flag_ca) {
                                Bitmap b = BitmapUtil.getBitmapFromFile(file, 600, 480);
                                flag_ca = false;
                                bitmaps = b;
                            }
                        }
                    });
                    image_license_front.performClick();
                } else {
                    if (mDialog == null) {
                        mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                        mDialog.show();
                    }else{
                        mDialog.show();
                    }
                }
            }
        });
        image_license_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 4, which is the last photo that checkInput checks.
                pictype = 4;
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void getFile(File file) {
                            doUpImage(file, pictype <= 2 ? 1 : 2, pictype);
                            if (!flag_ca) {
                                Bitmap b = BitmapUtil.getBitmapFromFile(file, 600, 480);
                                flag_ca = false;
                                bitmaps = b;
                            }
                        }
                    });
                    image_license_back.performClick();
                } else {
                    if (mDialog == null) {
                        mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                        mDialog.show();
                    }else{
                        mDialog.show();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the subscriptions that doUpImage added to mSubscription.
        mSubscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first. Request codes 888 and 999 are then handled below as
        // well, regardless of what the picker did.
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
        Log.i("czx", "photo" + requestCode + "," + resultCode);
        // For code 888, the returned URI is turned into a file path. The file is copied to a temp
        // file, saved again as JPEG and uploaded into the current slot.
        if (888 == requestCode && RESULT_OK == resultCode) {
            String uuid = UUID.randomUUID().toString();
            Uri uri = data.getData();
            String path = null;
            // A file URI carries its path directly. A content URI is queried for the MediaStore
            // DATA column. If the cursor is empty or the column is missing (index -1), path stays
            // null.
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                ContentResolver resolver = getContentResolver();
                Cursor cursor = resolver.query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    path = index == -1 ? null : cursor.getString(index);
                }
            }

            // With no usable path, nothing is copied or uploaded.
            if (path == null || path.length() <= 0) {
                return;
            }
            // The temp name is the UUID followed by Image.jpg. It is stored in Constants and in
            // preferences before the copy is made.
            Constants.PICTURE_TMPURL = uuid + PHOTO_TEMP_FILE;
            setImgUrl(Constants.PICTURE_TMPURL);
            mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
            // Only when the copy succeeds is it decoded with the arguments 600 and 480 and written
            // back over itself as JPEG. It is then uploaded with type 1 for pictype 1 or 2,
            // otherwise type 2.
            if (FileUtils.copyFile(new File(path), mThumbnailFile)) {
                Bitmap b = BitmapUtil.getBitmapFromFile(mThumbnailFile, 600, 480);
                saveBitmapToFile(b, mThumbnailFile);
                Log.i("czx", "pica");
                if (pictype <= 2) {
                    doUpImage(mThumbnailFile, 1,pictype);
                } else {
                    doUpImage(mThumbnailFile, 2,pictype);
                }
            }
        }
        // For code 999, the bitmap in the data extra is saved to a new temp JPEG and uploaded into
        // the current slot. Results without extras are ignored.
        if (999 == requestCode && RESULT_OK == resultCode) {
            Bundle extras = data.getExtras();// 除URI方式,一般的操作都会返回一个Bitmap对象,通常以data为key
            if (extras != null) {
                Bitmap photo = data.getParcelableExtra("data");
                Log.d("tag", photo + "");
                String uuid = UUID.randomUUID().toString();
                mUserPicFile = new File(Settings.TEMP_PATH, uuid + PHOTO_TEMP_FILE);
                saveBitmapToFile(photo, mUserPicFile);
                Bitmap b = BitmapUtil.getBitmapFromFile(mUserPicFile, 600, 480);
                flag_ca = false;
                bitmaps = b;
                // saveBitmapToFile deletes the target before writing. A failed write or rename
                // therefore leaves no file, and the upload is skipped.
                if (mUserPicFile.exists()) {
                    Log.i("czx", "picd");
                    if (pictype <= 2) {
                        doUpImage(mUserPicFile, 1,pictype);
                    } else {
                        doUpImage(mUserPicFile, 2,pictype);
                    }
                }
            }
        }
    }

    private void setImgUrl(String url) {

        // Saved synchronously with commit under the key imgurl in the private img preferences.
        // Each call overwrites the previous name.
        SharedPreferences share = this.getSharedPreferences("img", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("imgurl", url);
        editor.commit();
    }
    /**
     * Suffix for every temp photo name; for example, a random UUID followed by Image.jpg.
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    // writes the bitmap to a temporary file first, then renames it over the target
    public boolean saveBitmapToFile(Bitmap bitmap, File file) {
        boolean isSuccess = false;
        BufferedOutputStream bos = null;
        File tempPicFile = null;
        try {
            // The temp file has the target's name plus .tmp, in Settings.TEMP_PATH. Old copies of
            // both files are deleted first, so createNewFile and the final rename find no leftover
            // file.
            tempPicFile = new File(Settings.TEMP_PATH, FileUtils.getFileNameByPath(file.getPath()) + ".tmp");
            tempPicFile.delete();
            file.delete();
            tempPicFile.getParentFile().mkdirs();
            tempPicFile.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(tempPicFile));
            // Written as JPEG at quality 100. bos is set to null after closing so the finally
            // block does not close it a second time.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            bos = null;
        } catch (IOException e) {
            isSuccess = false;
            e.printStackTrace();
            return isSuccess;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The result is the outcome of the rename, so true means the target now holds the new
        // JPEG.
        isSuccess = tempPicFile.renameTo(file);
        return isSuccess;
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast: name, then ID
     * number via MyUtils.isID, then the four file IDs. For example, with a valid name and ID
     * number and only the ID front uploaded, the toast asks for the ID back photo.
     */
    private boolean checkInput() {
        if (!MyUtils.notNull(driver_name.getText().toString().trim())) {
            ToastUtil.showToast(mBaseActivity, "请输入姓名");
            return false;
        } else if (!MyUtils.isID(driver_idcard.getText().toString().trim())) {
            ToastUtil.showToast(mBaseActivity, "请输入正确的身份证号");
            return false;
        } else if (id_front == 0) {
            ToastUtil.showToast(mBaseActivity, "请上传身份证照片正面");
            return false;
        } else if (id_back == 0) {
            ToastUtil.showToast(mBaseActivity, "请上传身份证照片反面");
            return false;
        } else if (driver_front == 0) {
            ToastUtil.showToast(mBaseActivity, "请上传驾驶证照片正业");
            return false;
        } else if (driver_back == 0) {
            ToastUtil.showToast(mBaseActivity, "请上传驾驶证照片副业");
            return false;
        }
        return true;
    }

    /**
     * A form-encoded POST relative to the base URL given in doAuth. Its fields come from
     * CommonUtils.getPostMap.
     */
    private interface DriverAuth {
        @FormUrlEncoded
        @POST("driver/home/driverAuth")
        Call<BaseResult> authInfo(@FieldMap Map<String, Object> params);
    }

    private void doAuth() {
        // A new Retrofit instance is built on every tap of OK.
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/",mBaseActivity);
        DriverAuth driverAuth = retrofit.create(DriverAuth.class);
        DriverAuthParams driverAuthParams = new DriverAuthParams();
        // The driver ID is set before validation, but nothing is sent unless checkInput passes.
        driverAuthParams.setDriver_id(MyApplication.mUserInfo.getUserid()+"");
        if(checkInput()){
            driverAuthParams.setName(driver_name.getText().toString().trim());
            driverAuthParams.setId_card(driver_idcard.getText().toString().trim());
            driverAuthParams.setId_front(id_front);
            driverAuthParams.setId_back(id_back);
            driverAuthParams.setDriver_font(driver_front);
            driverAuthParams.setDriver_back(driver_back);
        } else {
            return;
        }
        // The sign is computed from the filled params object and set on it before the same object
        // is turned into the post map.
        driverAuthParams.setSign(CommonUtils.getMapParams(driverAuthParams));
        Call<BaseResult> call = driverAuth.authInfo(CommonUtils.getPostMap(driverAuthParams));
        // The loading dialog appears only once the call is built, and both callbacks dismiss it.
        loadingDialog.show();
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();
                // ResultHandler chooses success, error or network error from the body. Only
                // success gives feedback here: a toast saying the details were uploaded and now
                // await review.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ToastUtil.showToast(mBaseActivity,"个人信息上传成功，请等待审核！");
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * A multipart POST made of one file part plus the text parts from the PartMap.
     */
    private interface Upload {

        @Multipart
        @POST("common/sys/uploadFile")
        Call<BaseResult> upload(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);
    }

    /**
     * types is the upload type that callers pass: 1 for ID photos and 2 for licence photos. pic is
     * the slot 1 to 4; it picks the preview view and the file ID field to fill.
     */
    private void doUpImage(final File file, final int types, final int pic) {
        Log.i("czx", "pic:" + pic);
        // The Observable emits the file just once. Because of observeOn, the preview and the
        // request setup below run on the main thread. The network call itself runs asynchronously
        // through enqueue.
        Subscription subscribe =  Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onNext(file);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // The local file is shown before the upload starts. Slots 1 and 2 use the
                        // photo frame placeholder, and slots 3 and 4 use their licence pictures.
                        // Any other value skips the preview but still uploads.
                        switch(pic){
                            case 1:
                                Glide.with(mBaseActivity).load(file).asBitmap().fitCenter()
                                        .placeholder(R.mipmap.photo_frame_ic)
                                        .error(R.mipmap.photo_frame_ic)
                                        .into(image_id_front);
                                break;
                            case 2:
                                Glide.with(mBaseActivity).load(file).asBitmap().fitCenter()
                                        .placeholder(R.mipmap.photo_frame_ic)
                                        .error(R.mipmap.photo_frame_ic)
                                        .into(image_id_back);
                                break;
                            case 3:
                                Glide.with(mBaseActivity).load(file).asBitmap().fitCenter()
                                        .placeholder(R.mipmap.driver_license_front)
                                        .error(R.mipmap.driver_license_front)
                                        .into(image_license_front);
                                break;
                            case 4:
                                Glide.with(mBaseActivity).load(file).asBitmap().fitCenter()
                                        .placeholder(R.mipmap.driver_license_back)
                                        .error(R.mipmap.driver_license_back)
                                        .into(image_license_back);
                                break;
                            default:
                                break;
                        }

                                // Each upload builds a new OkHttp client with header-level logging
                                // and a new Retrofit with Gson conversion. The base URL goes
                                // through Settings.url.
                                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                                logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                                        .addInterceptor(logging)
                                        .build();
                                Retrofit retrofit = new Retrofit.Builder()
                                        .client(okHttpClient)
                                        .addConverterFactory(GsonConverterFactory.create())
                                        .baseUrl(Settings.url("http://192.168.0.124:8080/wuliu-web/api/")).build();

                                Upload upload = retrofit.create(Upload.class);
                                UploadParam uploadParam = new UploadParam();
                                // The type is sent as a string; for example, "2" for a licence
                                // photo. The sign is computed before the post map is built from
                                // the same object.
                                uploadParam.setType(types+"");
                                uploadParam.setSign(CommonUtils.getMapParams(uploadParam));

                                Map<String, Object> postMap = CommonUtils.getPostMap(uploadParam);
                Map<String, RequestBody> uploadMap = new HashMap<>();
                // Each entry of the post map becomes a text part. Because of the cast, every value
                // must be a String, or a ClassCastException is thrown here.
                for (Map.Entry<String, Object> temp : postMap.entrySet()) {
                    if (temp.getKey() != "filedata") {
                        uploadMap.put(temp.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), (String) temp.getValue()));
                    }
                }
                // The file is sent under the form name file with its own file name; for example, a
                // UUID followed by Image.jpg for a copied or returned photo.
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                Call<BaseResult> call = upload.upload(body, uploadMap);
                mTasks.add(call);
                call.enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        // On success, the result string is parsed as JSON into ResultBean and its
                        // fileid goes into the field for slot pic; for example, pic 2 sets
                        // id_back. The error and network-error branches leave the field unchanged,
                        // so checkInput still reports that photo as missing.
                        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult outResult) {
                                Log.i("cxz", "2");
                                ResultBean resultBean = new Gson().fromJson(outResult.getResult(), ResultBean.class);
                                switch (pic) {
                                    case 1:
                                        id_front = resultBean.getFileid();
                                        break;
                                    case 2:
                                        id_back = resultBean.getFileid();

                                        break;
                                    case 3:
                                        driver_front = resultBean.getFileid();

                                        break;
                                    case 4:
                                        driver_back = resultBean.getFileid();

                                        break;
                                    default:
                                        break;
                                }

                            }

                            @Override
                            public void onError(String code, String message) {
                            }

                            @Override
                            public void onNetError() {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        try {
                            Log.e("net", t.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ToastUtil.showToast(DriverAuthActivity.this, " 当前网络不稳定，请稍后再试 ");
                    }
                });
            }
        });
        // Added so that onDestroy can unsubscribe it.
        mSubscription.add(subscribe);
    }
    /**
     * Gson target for the upload result, which reads only the fileid key. If that key is absent,
     * fileid stays 0, and checkInput treats that as not uploaded.
     */
    class ResultBean {
        private int fileid;

        public int getFileid() {
            return fileid;
        }

        public void setFileid(int fileid) {
            this.fileid = fileid;
        }
    }
}
