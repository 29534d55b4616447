/*
 * Shows the driver's vehicle details, lets the driver edit them and upload two licence photos, and
 * submits them for review. initViews fills the form from the cached user info according to its car
 * state and always starts read-only. The commit button's first tap unlocks editing; later taps
 * validate and post the form. Tapping either licence image opens one shared photo picker whose
 * file goes to doUpImage, which previews it, uploads it and stores the returned file id in
 * license_front_id or license_back_id. Submission needs both ids, so both photos must be uploaded
 * while the screen is open.
 */
package com.ds.wuliu.driver.view.Mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.ds.wuliu.driver.Result.UseInfoBean;
import com.ds.wuliu.driver.Utils.BitmapUtil;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.FileUtils;
import com.ds.wuliu.driver.Utils.IPhotoPicker;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.PhotoPicker;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.AddCarParams;
import com.ds.wuliu.driver.params.BaseParam;
import com.ds.wuliu.driver.params.UploadParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.ChooseCarStyleDialog;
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
 * 编辑车辆资料
 */

public class MyCarAuthActivity extends BaseActivity implements ChooseCarStyleDialog.CallBack {

    @InjectView(R.id.back)
    ImageView back_image;

    @InjectView(R.id.edit_brand)
    EditText brand;//车辆品牌名称

    @InjectView(R.id.edit_car_num)
    EditText car_num;//车辆车牌号

    @InjectView(R.id.car_style_length)
    TextView car_type_length;//车辆类型及长度

    @InjectView(R.id.edit_car_weight)
    EditText car_weight;//车辆载重

    @InjectView(R.id.license_front)
    ImageView license_front;

    @InjectView(R.id.license_back)
    ImageView license_back;

    @InjectView(R.id.button_sure)
    Button commit;

    @InjectView(R.id.auth_notice)
    TextView auth_notice;

    /**
     * Server file ids of the uploaded licence photos, where 0 means not uploaded and checkInput
     * rejects it. Only an upload's success callback changes them. initViews shows existing photos
     * by URL but leaves both ids at 0.
     */
    private int license_front_id = 0;
    private int license_back_id = 0;

    /**
     * Raw type name and length that commit sends. They are kept apart from the text in
     * car_type_length, which joins them with a slash. They are filled by initViews for car states
     * 1 to 3, or by callBack.
     */
    private String car_type = "";
    private String car_length = "";

    /**
     * Both are created lazily and then reused for the front and back images. The picker's single
     * file listener therefore decides which image a result belongs to from pictype at the moment
     * the file arrives.
     */
    private PhotoPickerDialog mDialog;
    private PhotoPicker mPhotoPicker;

    /**
     * Holds every doUpImage subscription so that onDestroy can unsubscribe them together.
     */
    private CompositeSubscription mSubscription;
    /**
     * Collects each upload Call that doUpImage enqueues.
     */
    private List<Call> mTasks;
    boolean flag_ca;
    private File mThumbnailFile;
    private File mUserPicFile;
    private Bitmap bitmaps;
    /**
     * Suffix for temp image names. onActivityResult prefixes a random UUID so that each result
     * gets its own file under Settings.TEMP_PATH.
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";


    /**
     * 1 targets the front licence image and 2 the back. The image click listeners set it before
     * picking, and it is read when a picked file is uploaded and when its id is stored.
     */
    private int pictype;//证件照片类型

    private LoadingDialog loadingDialog;

    /**
     * True while the form is read-only. While it is set, the commit button's next tap clears it
     * instead of submitting.
     */
    private boolean locked = false;


    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_mycar_auth);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingDialog=new LoadingDialog(mBaseActivity);
        car_type_length.setTextColor(Color.parseColor("#000000"));
        mTasks=new ArrayList<>();
        mSubscription=new CompositeSubscription();
        // State 0 leaves the form blank. States 1, 2 and 3 differ only in the notice text: each
        // copies the same cached values into the form and loads both licence photos by URL, with
        // the frame icon as placeholder and on error. Any other value sets neither the notice nor
        // the fields.
        switch (myApplication.mUserInfo.getCarState()){
            case 0:
                auth_notice.setText("未填写车辆信息");
                break;
            case 1:
                auth_notice.setText("车辆信息尚未审核");

                brand.setText(myApplication.mUserInfo.getBrand_name());
                car_num.setText(myApplication.mUserInfo.getCar_number());
                car_length = myApplication.mUserInfo.getCar_length();
                car_type = myApplication.mUserInfo.getType_name();
                // This display joins type and length with a slash and no unit, unlike callBack,
                // which appends 米 to the length.
                car_type_length.setText(myApplication.mUserInfo.getType_name() + "/" + myApplication.mUserInfo.getCar_length());
                car_weight.setText(myApplication.mUserInfo.getCar_carry() + "");
                Glide.with(this)
                        .load(myApplication.mUserInfo.getDriver_license_font())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(license_front);
                Glide.with(this)
                        .load(myApplication.mUserInfo.getDriver_license_back())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(license_back);
                break;
            case 2:
                auth_notice.setText("车辆信息审核已通过");

                brand.setText(myApplication.mUserInfo.getBrand_name());
                car_num.setText(myApplication.mUserInfo.getCar_number());
                car_length = myApplication.mUserInfo.getCar_length();
                car_type = myApplication.mUserInfo.getType_name();
                car_type_length.setText(myApplication.mUserInfo.getType_name() + "/" + myApplication.mUserInfo.getCar_length());
                car_weight.setText(myApplication.mUserInfo.getCar_carry() + "");
                Glide.with(this)
                        .load(myApplication.mUserInfo.getDriver_license_font())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(license_front);
                Glide.with(this)
                        .load(myApplication.mUserInfo.getDriver_license_back())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(license_back);
                break;
            case 3:
                auth_notice.setText("车辆信息审核未通过");
                brand.setText(myApplication.mUserInfo.getBrand_name());
                car_num.setText(myApplication.mUserInfo.getCar_number());
                car_length = myApplication.mUserInfo.getCar_length();
                car_type = myApplication.mUserInfo.getType_name();
                car_type_length.setText(myApplication.mUserInfo.getType_name() + "/" + myApplication.mUserInfo.getCar_length());
                car_weight.setText(myApplication.mUserInfo.getCar_carry() + "");
                Glide.with(this)
                        .load(myApplication.mUserInfo.getDriver_license_font())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(license_front);
                Glide.with(this)
                        .load(myApplication.mUserInfo.getDriver_license_back())
                        .placeholder(R.mipmap.photo_frame_ic)
                        .error(R.mipmap.photo_frame_ic)
                        .into(license_back);
                break;

        }
        // Every state ends read-only with the button labelled 编辑. The listeners below compare
        // against that exact label to decide whether picking is allowed.
        locked=true;
        isClick(true);
        commit.setText("编辑");
    }



    @Override
    protected void addListeners() {
        super.addListeners();

        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        car_type_length.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type and length dialog opens only once the button no longer reads 編辑, that
                // is after unlocking. The dialog reports back through callBack.
                if (!commit.getText().toString().equals("编辑")) {
                    ChooseCarStyleDialog chooseDialog = new ChooseCarStyleDialog(MyCarAuthActivity.this, MyCarAuthActivity.this);
                    chooseDialog.show();
                }
            }
        });
        license_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commit.getText().toString().equals("编辑")) {
                    v.setClickable(true);
                    // Records the target before any picking, so that the shared listener's getFile
                    // sends the result to the front image.
                    pictype=1;
                    // The first tap only builds the picker, with cropping on and File results,
                    // then clicks the image again. That second click finds the picker set and
                    // shows the dialog. Later taps on either image go straight to the dialog
                    // branch.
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
                                // Reads the field pictype rather than a captured value, so
                                // whichever image was tapped last receives the upload. 3 is passed
                                // through as the upload's type parameter.
                                doUpImage(file, 3, pictype);
                                if (!flag_ca) {
                                    Bitmap b = BitmapUtil.getBitmapFromFile(file, 600, 480);
                                    flag_ca = false;
                                    bitmaps = b;
                                }
                            }
                        });
                        license_front.performClick();
                    } else {
                        if (mDialog == null) {
                            mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                            mDialog.show();
                        } else {
                            mDialog.show();
                        }
                    }
                }
            }
        });
        license_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commit.getText().toString().equals("编辑")) {
                    v.setClickable(true);
                    // Same flow as the front image, with pictype 2. Whichever listener creates the
                    // picker first installs the only getFile listener. That listener serves both
                    // images because it reads pictype when the file arrives.
                    pictype=2;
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
                                doUpImage(file, 3, pictype);
                                if (!flag_ca) {
                                    Bitmap b = BitmapUtil.getBitmapFromFile(file, 600, 480);
                                    flag_ca = false;
                                    bitmaps = b;
                                }

                            }
                        });
                        license_back.performClick();
                    } else {
                        if (mDialog == null) {
                            mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                            mDialog.show();
                        } else {
                            mDialog.show();
                        }
                    }
                }
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-step button. When locked, the tap only unlocks the form and relabels the
                // button. Otherwise it submits, and only when every check in checkInput passes.
                if(locked){
                    locked=false;
                    commit.setText("提交认证");
                    isClick(false);
                }
                else if (checkInput())
                    commit();
            }
        });
    }

    /**
     * 选择证件照片
     */
    private void choosePhotoPicker(int pictype) {
        // Same build-then-reclick flow as the click listeners, but this listener captures the
        // pictype parameter. A picker created here keeps uploading with that value for as long as
        // it lives. A pictype other than 1 or 2 builds the picker without showing anything until
        // the next call.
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
                    doUpImage(file, 3, pictype);
                    if (!flag_ca) {
                        Bitmap b = BitmapUtil.getBitmapFromFile(file, 600, 480);
                        flag_ca = false;
                        bitmaps = b;
                    }
                }
            });
            if (pictype == 1) {
                license_front.performClick();
            } else if (pictype == 2) {
                license_back.performClick();
            }
        } else {
            if (mDialog == null) {
                mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                mDialog.show();
            } else {
                mDialog.show();
            }
        }
    }

    /**
     * 设置是否可编辑
     */
    private void isClick(boolean b){
        // true stops the four views from taking focus on touch, so the text fields cannot be typed
        // into; false restores that. car_type_length is filled through its dialog, whose opening
        // is gated by the button label rather than by focus.
        if(b){
            brand.setFocusableInTouchMode(false);
            car_num.setFocusableInTouchMode(false);
            car_type_length.setFocusableInTouchMode(false);
            car_weight.setFocusableInTouchMode(false);
        }
        else {
            brand.setFocusableInTouchMode(true);
            car_num.setFocusableInTouchMode(true);
            car_type_length.setFocusableInTouchMode(true);
            car_weight.setFocusableInTouchMode(true);
        }
    }

    /**
     * 检查输入框是否为空
     */
    private boolean checkInput() {
        // Checks run in order and only the first failure is toasted: brand, plate, type and length
        // (still the 请选择 placeholder), tonnage, then both photo ids. Text is trimmed, so
        // whitespace-only input counts as empty. For example, with all text filled and only the
        // front photo uploaded, license_back_id is still 0 and the back-photo toast appears.
        if (!MyUtils.notNull(brand.getText().toString().trim())) {
            ToastUtil.showToast(mBaseActivity, "请输入车辆品牌名!");
        } else if (!MyUtils.notNull(car_num.getText().toString().trim())) {
            ToastUtil.showToast(mBaseActivity, "请输入车牌号!");
        } else if (car_type_length.getText().toString().equals("请选择")) {
            ToastUtil.showToast(mBaseActivity, "请选择车辆类型及车长!");
        } else if (!MyUtils.notNull(car_weight.getText().toString().trim())) {
            ToastUtil.showToast(mBaseActivity, "请输入车辆吨位!");
        } else if (license_front_id == 0) {
            ToastUtil.showToast(mBaseActivity, "请上传行驶证正面照片!");
        } else if (license_back_id == 0) {
            ToastUtil.showToast(mBaseActivity, "请上传行驶证反面照片!");
        } else {
            return true;
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops any doUpImage emission that has not yet been delivered to the main
        // thread.
        mSubscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first, so its own request codes are handled before the 888
        // and 999 branches below run on the same result.
        if (mPhotoPicker != null) mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        Log.i("czx", "photo" + requestCode + "," + resultCode);
        // For 888 with RESULT_OK, the returned Uri is turned into a file path. A file Uri gives
        // its path directly, and a content Uri is queried for the MediaStore DATA column. A
        // missing column or an empty cursor leaves the path null, and then nothing is copied or
        // uploaded.
        if (888 == requestCode
                && RESULT_OK == resultCode) {
            String uuidString = UUID.randomUUID().toString();
            Uri selectimage = null;
            selectimage = data.getData();

            String srcPath = null;
            if ("file".equals(selectimage.getScheme())) {
                srcPath = selectimage.getPath();
            } else if ("content".equals(selectimage.getScheme())) {
                Cursor cursor = getContentResolver().query(selectimage,
                        null, null, null, null);
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    srcPath = index == -1 ? null : cursor.getString(index);
                }
            }

            if (srcPath != null && srcPath.length() > 0) {
                // The fresh UUID-based name is stored in Constants.PICTURE_TMPURL and in
                // preferences through setImgUrl. The source is then copied into TEMP_PATH under
                // that name.
                Constants.PICTURE_TMPURL = uuidString + PHOTO_TEMP_FILE;
                setImgUrl(Constants.PICTURE_TMPURL);
                mThumbnailFile = new File(Settings.TEMP_PATH,
                        Constants.PICTURE_TMPURL);
                if (FileUtils.copyFile(new File(srcPath), mThumbnailFile)) {
                    // The copy is decoded through BitmapUtil.getBitmapFromFile with 600 and 480
                    // and written back over itself as JPEG. What gets uploaded is therefore that
                    // re-encoded bitmap, not the raw copy.
                    Bitmap b = BitmapUtil.getBitmapFromFile(mThumbnailFile, 600, 480);
                    saveBitmapToFile(b, mThumbnailFile);
                    Log.i("czx", "pica");
                    doUpImage(mThumbnailFile, 3, pictype);
                }
            }
        }
        // For 999 with RESULT_OK, the Bitmap in the data extra is written to a new UUID-named temp
        // file and uploaded only if that file exists afterwards. saveBitmapToFile deletes the
        // target before writing, so a failed save leaves no file and skips the upload.
        if (999 == requestCode
                && RESULT_OK == resultCode) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap photo = data.getParcelableExtra("data");
                Log.d("tag", "" + photo);
                String uuidString = UUID.randomUUID().toString();
                mUserPicFile = new File(Settings.TEMP_PATH, uuidString + PHOTO_TEMP_FILE);
                saveBitmapToFile(photo, mUserPicFile);
                Bitmap b = BitmapUtil.getBitmapFromFile(mUserPicFile, 600, 480);
                flag_ca = false;
                bitmaps = b;
                if (mUserPicFile.exists()) {
                    Log.i("czx", "picd");
                    doUpImage(mUserPicFile, 3, pictype);
                }
            }
        }
    }

    /**
     * 保存图片URL
     */
    private void setImgUrl(String url) {
        // Written with commit, so the value is on disk before this method returns.
        SharedPreferences share = this.getSharedPreferences("img",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("imgurl", url);
        editor.commit();
    }

    /**
     * 保存bitmap到file
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File bitmapFile) {
        // Writes to a .tmp file in TEMP_PATH, then renames it onto bitmapFile. Both files are
        // deleted up front, so the target either ends up holding a fully flushed JPEG or is
        // absent. Returns the rename result, or false on an IOException. Quality 100 asks the
        // encoder for the least lossy output.
        BufferedOutputStream bos = null;
        try {
            File tmp = new File(Settings.TEMP_PATH, FileUtils.getFileNameByPath(bitmapFile.getPath()) + ".tmp");
            tmp.delete();
            bitmapFile.delete();
            tmp.getParentFile().mkdirs();
            tmp.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(tmp));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // Nulled after a normal close, so the finally block only closes the stream when an
            // exception skipped the close above.
            bos = null;
            return tmp.renameTo(bitmapFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bos = null;
            }
        }
    }

    private void doUpImage(File file, int types, int pic) {
        Log.i("czx", "pic:" + pic);
        // Emits the file on the io scheduler but observes it on the main thread. The preview, the
        // request building and the enqueue below therefore all run on the UI thread, while the
        // network transfer itself runs inside Retrofit's enqueue.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<File>(){
            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onNext(file);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>(){
                    @Override
                    public void call(File file) {
                        // pic 1 or 2 previews the file in the matching image. Any other value
                        // skips the preview, and in onSuccess it stores no id.
                        switch (pic) {
                            case 1:
                                Glide.with(mBaseActivity).load(file).asBitmap().fitCenter().placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(license_front);
                                break;
                            case 2:
                                Glide.with(mBaseActivity).load(file).asBitmap().fitCenter().placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(license_back);
                                break;
                        }
                        // A new OkHttp client with header-level logging and a new Retrofit
                        // instance are built for every upload.
                        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                                .addInterceptor(logging)
                                .build();
                        Retrofit retrofit = new Retrofit.Builder()
                                .client(okHttpClient)
                                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl(Settings.url("http://192.168.0.124:8080/wuliu-web/api/"))
                                .build();
                        Upload upload = retrofit.create(Upload.class);
                        // type is the only field set. sign is computed from the param after that,
                        // and getPostMap turns the signed param into the values that are sent as
                        // string parts.
                        UploadParam param = new UploadParam();
                        param.setType(types + "");
                        param.setSign(CommonUtils.getMapParams(param));
                        Map<String, Object> params = CommonUtils.getPostMap(param);
                        Map<String, RequestBody> partMap = new HashMap<>();
                        for (Map.Entry<String, Object> temp : params.entrySet()) {
                            if (temp.getKey() != "filedata") {
                                partMap.put(temp.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), (String) temp.getValue()));
                            }
                        }
                        // The file travels in a part named file under its own name; the other
                        // fields are separate parts from partMap.
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                        Call<BaseResult> call = upload.upload(body, partMap);
                        mTasks.add(call);
                        call.enqueue(new Callback<BaseResult>() {
                            @Override
                            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult outResult) {
                                        Log.i("cxz", "2");
                                        // The result string is parsed into ResultBean, and its
                                        // fileid becomes the id that checkInput and commit rely
                                        // on. A response without fileid stores 0, which checkInput
                                        // treats as not uploaded.
                                        ResultBean resultBean = new Gson().fromJson(outResult.getResult(), ResultBean.class);
                                        switch (pic) {
                                            case 1:
                                                license_front_id = resultBean.getFileid();
                                                break;
                                            case 2:
                                                license_back_id = resultBean.getFileid();
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onNetError() {

                                    }

                                    @Override
                                    public void onError(String code,String message) {

                                    }
                                });
                            }

                            @Override
                            public void onFailure(Call<BaseResult> call, Throwable t) {
                                // t.getMessage() can be null, and Log.e throws on a null message.
                                // The try keeps that from escaping the callback before the toast.
                                try {
                                    Log.e("net", t.getMessage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ToastUtil.showToast(MyCarAuthActivity.this, " 当前网络不稳定，请稍后再试 ");
                            }
                        });
                    }
                });
        // Added so that onDestroy can unsubscribe it.
        mSubscription.add(subscription);
    }

    /**
     * 提交车辆认证
     */
    private void commit() {
        // Posts the form to the driver/my/addCar path. Every field comes from the inputs or from
        // the stored type, length and photo ids. The ids are sent as decimal strings, and the
        // volume is always "0".
        Commit finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/",mBaseActivity).create(Commit.class);
        AddCarParams param = new AddCarParams();
        param.setDriver_id(myApplication.mUserInfo.getUserid() + "");
        param.setBrand_name(brand.getText().toString().trim());
        param.setCar_carry(car_weight.getText().toString().trim());
        param.setCar_length(car_length);
        param.setCar_num(car_num.getText().toString().trim());
        param.setType_name(car_type);
        param.setCar_volume("0");
        param.setDrive_license(license_front_id + "");
        param.setDriver_license_back(license_back_id + "");
        // sign is set last, so that getMapParams sees every field set above.
        param.setSign(CommonUtils.getMapParams(param));
        // Shown before the call is enqueued and dismissed in both onResponse and onFailure, so it
        // never stays up after a reply or a failure.
        loadingDialog.show();
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ToastUtil.showToast(mBaseActivity, "车辆添加成功，请耐心等待审核!");
                        // On success the form locks again with the 编辑 label, exactly as initViews
                        // leaves it, so the next tap unlocks editing again.
                        commit.setText("编辑");
                        locked=true;
                        isClick(locked);
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code,String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MyCarAuthActivity.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * Multipart endpoint used by doUpImage. The part's form name comes from createFormData in the
     * caller, not from the parameter name here.
     */
    private interface Upload {
        @Multipart
        @POST("common/sys/uploadFile")
        Call<BaseResult> upload(@Part MultipartBody.Part filedata, @PartMap Map<String, RequestBody> params);
    }

    /**
     * Form-encoded POST used by commit. Each map entry becomes one form field.
     */
    private interface Commit {
        @FormUrlEncoded
        @POST("driver/my/addCar")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson target for the upload result; only fileid is read from it.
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

    @Override
    public void callBack(String carTypeName, String carLengthValue) {
        car_type = carTypeName;
        car_length = carLengthValue;
        car_type_length.setText(carTypeName + "/" + carLengthValue + "米");
        car_type_length.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Form-encoded POST to the driver/my/detail path, used by getMine.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/my/detail")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    /**
     * 获取并保存用户信息
     */
    private void getMine() {
        // Requests the driver's detail signed over driver_id alone. On success it sets the
        // auto-login tag and saves the parsed UseInfoBean into mUserInfo, the object that
        // initViews reads the form values from.
        Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/",mBaseActivity).create(Finish.class);
        BaseParam param=new BaseParam();
        param.setDriver_id(myApplication.mUserInfo.getUserid() + "");
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // A null result, or a null result string, is ignored, leaving the cached
                        // user info and the auto-login tag untouched.
                        if(result!=null&&result.getResult()!=null){
                            Log.i("czx",result.getResult());
                            myApplication.setAutoLoginTag();
                            UseInfoBean resultBean = new Gson().fromJson(result.getResult(), UseInfoBean.class);
                            myApplication.mUserInfo.saveUserInfo(resultBean);
                        }
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code,String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtil.showToast(mBaseActivity, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }


}
