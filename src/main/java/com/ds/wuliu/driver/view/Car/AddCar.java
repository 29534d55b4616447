/*
 * Lets a driver register a vehicle: brand, plate number, length, load and volume are typed in, the
 * type is picked from a list the server supplies, and a licence photo is attached. A photo arrives
 * either through the PhotoPicker file callback or directly in onActivityResult (a gallery Uri or a
 * cropped bitmap). doUpImage then shrinks and rotates it off the main thread, shows it in car_pic,
 * uploads it as multipart and stores the returned id in fileid. commit checks the fields, requires
 * a nonzero fileid and a visible delete button, and posts the form. On success it shows a dialog
 * whose image closes the screen.
 */
package com.ds.wuliu.driver.view.Car;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ds.wuliu.driver.params.AddCarParams;
import com.ds.wuliu.driver.params.BaseParam;
import com.ds.wuliu.driver.params.UploadParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.ErrorDialog;
import com.ds.wuliu.driver.view.Dialog.ListDialog;
import com.ds.wuliu.driver.view.Dialog.PhotoPickerDialog;
import com.ds.wuliu.driver.view.Dialog.Suc_dia;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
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

public class AddCar extends BaseActivity {


    private ImageView back;
    private EditText ed_pinpai;
    private EditText ed_carcode;
    private EditText ed_long;
    /**
     * A TextView rather than an EditText: its text is set only when an item is chosen in the car
     * type dialog, and commit sends it as type_name.
     */
    private TextView ed_style;
    private EditText ed_weigh;
    private EditText ed_rongji;
    private ImageView car_pic;
    /**
     * Delete button for the photo. Its visibility doubles as the "photo attached" state: doUpImage
     * and the picker paths make it visible, the delete click hides it, and commit refuses to post
     * while it is hidden.
     */
    private TextView del;
    private TextView tv_title;
    private RelativeLayout r_pinpai;
    private RelativeLayout r_style;
    private TextView commite;
    private Suc_dia suc_dia;
    private ErrorDialog errorDialog;
    private ListDialog listDialog;
    private RelativeLayout r_l;
    private RelativeLayout r_v;
    private RelativeLayout r_w;
    /**
     * Suffix appended to a random UUID to name photo files in Settings.TEMP_PATH, so each pick
     * gets a distinct file.
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    /**
     * True after a gallery result (code 888) is copied and shown, false after a code 999 result;
     * the picker's getFile callback previews its file itself only while this is false.
     */
    private boolean flag_ca;
    /**
     * Car type names shown in the list dialog; cleared and refilled on every successful type
     * request, so repeated taps do not duplicate entries.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they would find no
        // views.
        setContentView(R.layout.activity_add_car);
        back = (ImageView) findViewById(R.id.back);
        ed_pinpai = (EditText) findViewById(R.id.pinpai_ed);
        ed_carcode = (EditText) findViewById(R.id.ed_carcode);
        ed_long = (EditText) findViewById(R.id.ed_carlong);
        ed_style = (TextView) findViewById(R.id.ed_style);
        ed_weigh = (EditText) findViewById(R.id.ed_weigh);
        ed_rongji = (EditText) findViewById(R.id.ed_rongji);
        car_pic = (ImageView) findViewById(R.id.car_pic);
        del = (TextView) findViewById(R.id.del1);
        tv_title = (TextView) findViewById(R.id.tv_title);
        r_pinpai = (RelativeLayout) findViewById(R.id.relativeLayout);
        r_style = (RelativeLayout) findViewById(R.id.relativeLayout2);
        commite = (TextView) findViewById(R.id.commit);
        r_l = (RelativeLayout) findViewById(R.id.relativeLayout4);
        r_v = (RelativeLayout) findViewById(R.id.relativeLayout7);
        r_w = (RelativeLayout) findViewById(R.id.relativeLayout6);
        listDialog = new ListDialog(this);
        tv_title.setText("新增车辆");
        suc_dia = new Suc_dia(this);
        errorDialog = new ErrorDialog(this);
        // The same generic "incomplete" dialog is preset once and reused for every failed check in
        // commit, next to a field-specific toast.
        errorDialog.changeText("信息不全", false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both containers are created here and not at declaration; doUpImage adds to each, so an
        // upload before initViews would dereference null.
        mTasks = new ArrayList<Call>();
        mSubscription = new CompositeSubscription();
        commite.setText("提交");
        // Hidden until a photo is shown, which also makes commit reject submission until then.
        del.setVisibility(View.GONE);
    }

    /**
     * Created lazily on the first tap of car_pic; later taps reuse it through mDialog.
     */
    private PhotoPicker mPhotoPicker;
    /**
     * Target file for the bitmap delivered with request code 999.
     */
    private File mUserPicFile;
    /**
     * Copy of the gallery image taken under request code 888, later overwritten with its
     * downscaled version.
     */
    private File mThumbnailFile;
    private PhotoPickerDialog mDialog;
    /**
     * Every upload Call is appended here.
     */
    private List<Call> mTasks;
    /**
     * Holds the compression subscriptions from doUpImage; unsubscribing in onDestroy stops results
     * from being delivered to this activity after it is gone.
     */
    private CompositeSubscription mSubscription;
    private Bitmap bitmaps;
    /**
     * Server id of the uploaded licence photo, sent as drive_license. It starts at 0, which commit
     * rejects; the delete button sets it to -1, which passes the id check, so commit also tests
     * the delete button.
     */
    private int fileid;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first; codes 888 and 999 are then also handled below.
        if (mPhotoPicker != null)
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        Log.i("czx", "photo" + requestCode + "," + resultCode);
        // Request code 888 with RESULT_OK carries a Uri. A file Uri gives its path directly; a
        // content Uri is queried for the MediaStore DATA column.
        if (888 == requestCode && Activity.RESULT_OK == resultCode) {
            String photoName = UUID.randomUUID().toString();
            Uri u = data.getData();
            String filePath = null;
            if (ContentResolver.SCHEME_FILE.equals(u.getScheme())) {
                filePath = u.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(u.getScheme())) {
                ContentResolver cr = getContentResolver();
                Cursor cursor = cr.query(u, null, null, null, null);
                // If the cursor has no row or the DATA column is absent, filePath stays null and
                // the result is ignored.
                if (cursor.moveToFirst()) {
                    // 这是本机的真实路径
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    filePath = index == -1 ? null : cursor.getString(index);
                }
            }
            // The picked image is copied into TEMP_PATH under a UUID name, which is also recorded
            // in Constants and SharedPreferences. The copy is decoded at 480x360, written back
            // over itself, shown, and uploaded.
            if (filePath != null && filePath.length() > 0) {
                //设置文件保存名
                Constants.PICTURE_TMPURL = photoName + PHOTO_TEMP_FILE;
                //保存到SP
                setImgUrl(Constants.PICTURE_TMPURL);
                //临时图片
                mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
                //拷贝文件
                boolean success = FileUtils.copyFile(new File(filePath), mThumbnailFile);
                if (success) {
                    Bitmap b = BitmapUtil.getBitmapFromFile(mThumbnailFile, 480, 360);
                    saveBitmapToFile(b, mThumbnailFile);
                    car_pic.setImageBitmap(b);
                    del.setVisibility(View.VISIBLE);
                    // Every upload call in this class passes the same type value 4.
                    doUpImage(mThumbnailFile, 4);
                    flag_ca = true;
                }
            }
        }
        // 999 is the request code cropPhoto uses. Because return-data is true, the cropped bitmap
        // arrives as the "data" extra rather than as a file.
        if (999 == requestCode && Activity.RESULT_OK == resultCode) {

            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = (Bitmap) data.getParcelableExtra("data");
                Log.d("tag", "" + photo);
                String photoName = UUID.randomUUID().toString();
                mUserPicFile = new File(Settings.TEMP_PATH, photoName + PHOTO_TEMP_FILE);
                // The bitmap is saved to a fresh UUID file so it can be reloaded at 480x360 and
                // then uploaded from disk.
                saveBitmapToFile(photo, mUserPicFile);
                Bitmap b =BitmapUtil.getBitmapFromFile(mUserPicFile, 480, 360);
                Log.i("cxz", "111");
                flag_ca = false;
                bitmaps = b;
                car_pic.setImageBitmap(b);

                // The upload runs only if saving actually produced the file.
                if (mUserPicFile.exists()) {
                    doUpImage(mUserPicFile, 4);
                }
            }
        }

    }

    private void setImgUrl(String url) {
        // The name is stored under key "imgurl" in the private "img" preferences. commit() writes
        // synchronously, so the value is on disk before this returns.
        SharedPreferences share = getSharedPreferences("img", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("imgurl", url);
        editor.commit();
    }

    /**
     * 文件保存
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File file) {
        BufferedOutputStream bos = null;
        try {
            // Writes to a sibling ".tmp" file in TEMP_PATH and renames it over the target, so the
            // target only appears once fully written. The return value is the rename result, or
            // false on IOException.
            File temp = new File(Settings.TEMP_PATH, FileUtils.getFileNameByPath(file.getPath()) + ".tmp");
            temp.delete();
            // Both files are deleted first so that leftovers from an earlier run cannot block
            // createNewFile or the rename.
            file.delete();
            temp.getParentFile().mkdirs();
            temp.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(temp));
            // JPEG at quality 100, so this pass rescales nothing; the size reduction happens in
            // doUpImage.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // Nulled after a normal close so the finally block does not close the stream a second
            // time.
            bos = null;
            return temp.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public void cropPhoto(File file) {
        // Asks the system crop activity for a 1:1 crop scaled to 300x300, returned as bitmap data
        // under request code 999.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 999);

    }

    @Override
    protected void addListeners() {
        super.addListeners();

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the photo sets fileid to -1 and hides the delete button; commit then
                // blocks submission because the button is hidden.
                fileid = -1;
                car_pic.setImageResource(R.mipmap.del_old_driver);
                del.setVisibility(View.GONE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        car_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap the picker is built with cropping and a File return type.
                // performClick then re-enters this listener, which now takes the else branch and
                // shows the dialog, so one tap both builds the picker and opens the dialog.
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
                            // Each picked file is uploaded. The preview set here is only applied
                            // while flag_ca is false; doUpImage also loads its result into car_pic
                            // through Glide.
                            doUpImage(file, 4);
                            if (!flag_ca) {
                                Bitmap b = BitmapUtil.getBitmapFromFile(file, 480, 360);
                                Log.i("cxz", "111");
                                flag_ca = false;
                                bitmaps = b;
                                car_pic.setImageBitmap(b);
                                del.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    car_pic.performClick();
                } else {
                    // The dialog is built once and shown again on later taps.
                    if (mDialog == null) {
                        mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                        mDialog.show();
                    } else {
                        mDialog.show();
                    }
                }

            }
        });
        r_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCarType();
            }
        });

        commite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

    }

    /**
     * Files over 200 KB (204800 bytes) are downsampled, rotated and re-encoded on the io
     * scheduler, while smaller files pass through unchanged. The resulting file is delivered on
     * the main thread, previewed and uploaded with the given type.
     */
    private void doUpImage(final File file, final int types) {
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                if (file.length() > 200 * 1024) {

                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    //是否只解析图片尺寸和宽高，true不解析到内存中
                    newOpts.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), newOpts);
                    int picHeight = newOpts.outHeight;
                    int picWidth = newOpts.outWidth;
                    //设置压缩比例
                    int ratio = 1;  //1表示不缩放
                    // Both ratios are rounded and the smaller is used, so the image stays at least
                    // near 1280x720. Example: 3000 wide by 4000 high gives round(3.125)=3 and
                    // round(4.17)=4, so the sample size is 3. An image 800 wide by 1000 high gives
                    // round(0.78)=1 and round(1.11)=1, so it stays unscaled.
                    if (picHeight > 1280 || picWidth > 720) {
                        final int heightRatio = Math.round((float) picHeight / (float) 1280);
                        final int widthRatio = Math.round((float) picWidth / (float) 720);
                        ratio = (heightRatio < widthRatio) ? heightRatio : widthRatio;
                    }


                    newOpts.inSampleSize = ratio;
                    // 这里一定要将其设置回false，因为之前我们将其设置成了true
                    newOpts.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(file.getPath(), newOpts);
                    bitmaps = bitmap;
                    // 再旋转图片
                    int degree = 0;
                    try {
                        ExifInterface subExif = new ExifInterface(file.getAbsolutePath());
                        int orientation = subExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (degree != 0) {
                        //旋转图片
                        bitmap = BitmapUtil.rotateBitmap(bitmap, degree);
                    }
                    //压缩后的文件
                    final File mTempFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    try {
                        FileOutputStream fos = new FileOutputStream(mTempFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    subscriber.onNext(mTempFile);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                // Shows the file being uploaded, with a placeholder while it loads and the delete
                // icon if loading fails.
                Glide.with(mBaseActivity).load(file).asBitmap().fitCenter()
                        .placeholder(R.mipmap.mine_avbg)
                        .error(R.mipmap.del_old_driver)
                        .into(car_pic);
                del.setVisibility(View.VISIBLE);
                // A separate OkHttp client and Retrofit instance are built for each upload, with
                // header-level logging.
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // set your desired log level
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
                UploadParam param = new UploadParam();
                // The signature is computed from the param before the post map is built, so the
                // map includes it. The map's entries are then turned into plain text multipart
                // parts.
                param.setType(types + "");
                param.setSign(CommonUtils.getMapParams(param));
                Map<String, Object> postMap = CommonUtils.getPostMap(param);
                Map<String, RequestBody> map = new HashMap<>();
                for (Map.Entry<String, Object> temp : postMap.entrySet()) {
                    if (temp.getKey() != "filedata") {
                        map.put(temp.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), (String) temp.getValue()));
                    }
                }
                // The image itself travels as the part named "file", carrying the file's own name.
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                Call<BaseResult> call = upload.upload(body, map);
                mTasks.add(call);
                call.enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        // On success the result string is parsed as JSON into ResultBean, and its
                        // fileid becomes the drive_license value that commit sends.
                        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult outResult) {
                                Log.i("czx", outResult.getResult());
                                ResultBean resultBean = new Gson().fromJson(outResult.getResult(), ResultBean.class);
                               fileid=resultBean.getFileid();
                            }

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
                        // Logging is wrapped so that a failure while logging cannot stop the toast
                        // below from appearing.
                        try {
                            Log.e("net", t.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ToastUtil.showToast(AddCar.this, " 当前网络不稳定，请稍后再试 ");
                    }
                });
            }
        });
        mSubscription.add(subscribe);
    }

    /**
     * Multipart POST to common/sys/uploadFile: one file part plus a map of text parts built in
     * doUpImage.
     */
    private interface Upload {
        @Multipart
        @POST("common/sys/uploadFile")
        Call<BaseResult> upload(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);
    }

    private void addCarType() {
        // Posts a signed empty BaseParam, as form fields, to the car type list endpoint.
        Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);
        BaseParam param = new BaseParam();
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(AddCar.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result string is parsed as TypeBean, and its type names are copied
                        // into list and shown in the dialog.
                        if (result != null && result.getResult() != null) {
                            Log.i("czx", result.getResult());
                            TypeBean resultBean = new Gson().fromJson(result.getResult(), TypeBean.class);
                           list.clear();
                            for (int i = 0; i < resultBean.getCartypeList().size(); i++) {
                                list.add(resultBean.getCartypeList().get(i).getName());
                            }
                            listDialog.addList(list);
                            listDialog.show();
                            // On selection the name goes into type and ed_style. For the one type
                            // name compared here, the length, volume and load rows are hidden and
                            // their fields set to "0", so commit's non-empty checks still pass.
                            // Any other type shows the rows again, keeping whatever text they
                            // hold.
                            listDialog.setToItem(new ListDialog.ToItem() {
                                @Override
                                public void senItem(String item) {
                                    type=item;
                                    ed_style.setText(""+item);
                                    if(item.trim().equals("小型家用车")){
                                        r_w.setVisibility(View.GONE);
                                        r_l.setVisibility(View.GONE);
                                        r_v.setVisibility(View.GONE);
                                        ed_long.setText("0");
                                        ed_rongji.setText("0");
                                        ed_weigh.setText("0");
                                    }else{
                                        r_w.setVisibility(View.VISIBLE);
                                        r_l.setVisibility(View.VISIBLE);
                                        r_v.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }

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
                ToastUtil.showToast(AddCar.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    private interface Finish {
        @FormUrlEncoded
        @POST("common/sys/cartypeList")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }

    /**
     * Last name picked in the type dialog; empty until a pick is made.
     */
    private String type = "";

    private void commit() {
        // The params are filled from the inputs, with fileid converted to text, and signed before
        // the checks run.
        Commit finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Commit.class);
        AddCarParams param = new AddCarParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setBrand_name(ed_pinpai.getText().toString());
        param.setCar_carry(ed_weigh.getText().toString());
        param.setCar_length(ed_long.getText().toString());
        param.setCar_num(ed_carcode.getText().toString());
        param.setCar_volume(ed_rongji.getText().toString());
        param.setDrive_license(fileid+"");
        param.setType_name(ed_style.getText().toString());
        param.setSign(CommonUtils.getMapParams(param));
        // The checks run in a fixed order. The first empty value shows its own toast plus the
        // generic dialog, and nothing is sent.
        if (!MyUtils.notNull(param.getBrand_name())) {
            ToastUtil.showToast(this, "请选择您车辆的品牌信息");
           errorDialog.show();
        } else if (!MyUtils.notNull(param.getCar_carry())) {
            ToastUtil.showToast(this, "请输入您车辆的载重");
            errorDialog.show();
        } else if (!MyUtils.notNull(param.getCar_length())) {
            ToastUtil.showToast(this, "请输入您车辆的长度");
            errorDialog.show();
        } else if (!MyUtils.notNull(param.getCar_num())) {
            ToastUtil.showToast(this, "请输入您车辆的车牌号");
            errorDialog.show();
        } else if (!MyUtils.notNull(param.getCar_volume())) {
            ToastUtil.showToast(this, "请输入您车辆的容积");
            errorDialog.show();
        } else if (!MyUtils.notNull(param.getType_name())) {
            ToastUtil.showToast(this, "请输入您车辆的类型");
            errorDialog.show();
        }
        else if(!MyUtils.notNull(param.getDrive_license())||param.getDrive_license().equals("0")){
            ToastUtil.showToast(this, "请上传您的车辆行驶证");
            errorDialog.show();
        }
        else{
            // After a delete, fileid is -1, which passes the check above; the hidden delete button
            // is what catches a removed photo.
            if(del.getVisibility()==View.GONE){
                ToastUtil.showToast(this,"请上传您的车辆行驶证");
                errorDialog.show();
            }else{
                Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
                call.enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(AddCar.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                Log.i("czx", ""+result.getResult());
                                suc_dia.changeText("提交成功","请耐心等待审核");
                                suc_dia.show();
                                // The screen closes only when the success dialog's image is
                                // tapped.
                                suc_dia.getIma().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        suc_dia.dismiss();
                                        finish();
                                    }
                                });
                            }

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
                        ToastUtil.showToast(AddCar.this, " 当前网络不稳定，请稍后再试 ");
                    }
                });
            }
        }

    }

    /**
     * Form-encoded POST of the vehicle fields to driver/my/addCar.
     */
    private interface Commit {
        @FormUrlEncoded
        @POST("driver/my/addCar")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }
     /**
      * Gson target for the upload result; only fileid is read from it.
      */
     class ResultBean{

        private int fileid;

        public int getFileid() {
            return fileid;
        }

        public void setFileid(int fileid) {
            this.fileid = fileid;
        }
    }
    /**
     * Gson target for the car type list response; the dialog uses only each entry's name.
     */
    class TypeBean {

        private List<CartypeListBean> cartypeList;

        public List<CartypeListBean> getCartypeList() {
            return cartypeList;
        }

        public void setCartypeList(List<CartypeListBean> cartypeList) {
            this.cartypeList = cartypeList;
        }

        /**
         * One car type entry, filled by Gson by matching the JSON keys to these field names.
         */
        class CartypeListBean {

            private int cartype_id;
            private int del_flg;
            private String name;

            public int getCartype_id() {
                return cartype_id;
            }

            public void setCartype_id(int cartype_id) {
                this.cartype_id = cartype_id;
            }

            public int getDel_flg() {
                return del_flg;
            }

            public void setDel_flg(int del_flg) {
                this.del_flg = del_flg;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
