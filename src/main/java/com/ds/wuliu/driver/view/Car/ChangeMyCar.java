/*
 * Lets a driver edit one of their saved cars. The car list and index come from the launching
 * intent and prefill the form. A photo picked, taken or cropped for the driving licence is shrunk
 * if large, shown in car_pic and uploaded. The server's file id from that upload is kept in
 * fileid. Choosing the type from a server-supplied list hides or shows the length, weight and
 * volume rows. On submit the fields are checked in a fixed order and posted as an edit request,
 * and a success closes the screen.
 */
package com.ds.wuliu.driver.view.Car;

import android.app.Activity;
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
import com.ds.wuliu.driver.Result.CarListBeans;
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
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

public class ChangeMyCar extends BaseActivity {
    EditText ed_pinpai;
    TextView del;
    TextView del_pic;
    EditText ed_carcode;
    ImageView back;
    EditText ed_long;
    EditText ed_weigh;
    EditText ed_rongji;
    ImageView car_pic;
    RelativeLayout r_pinpai;
    RelativeLayout r_style;
    private TextView commite;
    ListDialog listDialog;
    CarListBeans carListBeans;
    /**
     * Index into carListBeans.getCarList() of the car being edited, read from the "position" extra
     * and defaulting to 0.
     */
    int position;
    /**
     * Type names from the latest car-type fetch, cleared and refilled on each fetch before being
     * handed to listDialog.
     */
    List<String> list = new ArrayList<>();
    private ErrorDialog errorDialog;
    /**
     * Last type picked in the dialog; commit reads the type from ed_style instead.
     */
    String type="";
    /**
     * Server id of the licence photo sent as drive_license. It starts from the car's stored value,
     * becomes -1 when the picture is deleted, and is replaced by each successful upload.
     */
    int fileid;
    /**
     * Every upload Call made by doUpImage is appended here.
     */
    private List<Call> mTasks;
    /**
     * Holds the doUpImage pipelines so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription mSubscription;
    private PhotoPickerDialog mDialog;
    private PhotoPicker mPhotoPicker;
    /**
     * Set true after a gallery pick (request 888) and false after a crop result (999). The
     * picker's getFile callback only redraws car_pic itself while this is false.
     */
    boolean flag_ca;
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    private File mUserPicFile;
    private File mThumbnailFile;
    private RelativeLayout r_l;
    private RelativeLayout r_v;
    private RelativeLayout r_w;
  /**
   * Latest decoded bitmap, written by the crop path, the picker callback and the background
   * downscale in doUpImage.
   */
  Bitmap bitmaps;
    public ChangeMyCar() {
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The add-car layout is reused for editing, so the view ids below belong to that layout.
        setContentView(R.layout.activity_add_car);
        back = (ImageView) findViewById(R.id.back);
        del_pic=(TextView)findViewById(R.id.del);
        ed_pinpai = (EditText) findViewById(R.id.pinpai_ed);
        ed_carcode = (EditText) findViewById(R.id.ed_carcode);
        ed_long = (EditText) findViewById(R.id.ed_carlong);
        ed_style = (TextView) findViewById(R.id.ed_style);
        ed_weigh = (EditText) findViewById(R.id.ed_weigh);
        ed_rongji = (EditText) findViewById(R.id.ed_rongji);
        car_pic = (ImageView) findViewById(R.id.car_pic);
        del = (TextView) findViewById(R.id.del_car);
        r_pinpai = (RelativeLayout) findViewById(R.id.relativeLayout);
        r_style = (RelativeLayout) findViewById(R.id.relativeLayout2);
        commite = (TextView) findViewById(R.id.commit);
        listDialog = new ListDialog(this);
        // Reassigns del_pic from R.id.del to R.id.del1, so the del1 view is the one the rest of
        // the class shows, hides and listens on.
        del_pic = (TextView)findViewById(R.id.del1);
        // Both extras must be present: initViews dereferences carListBeans without a null check.
        carListBeans = (CarListBeans) getIntent().getSerializableExtra("carListBeans");
        position = getIntent().getIntExtra("position", 0);
        errorDialog = new ErrorDialog(this);
        // Dialog text meaning "information incomplete", shown by every failed check in commit.
        errorDialog.changeText("信息不全", false);
        r_l = (RelativeLayout) findViewById(R.id.relativeLayout4);
        r_v = (RelativeLayout) findViewById(R.id.relativeLayout7);
        r_w = (RelativeLayout) findViewById(R.id.relativeLayout6);
    }
TextView ed_style ;
    @Override
    protected void initViews() {
        super.initViews();
        mTasks = new ArrayList<>();
        mSubscription = new CompositeSubscription();
        // Prefills the form from the chosen car; each field read is a String set straight into its
        // view.
        ed_pinpai.setText(carListBeans.getCarList().get(position).getBrand_name());
        ed_carcode.setText(carListBeans.getCarList().get(position).getCar_number());
        ed_long.setText(carListBeans.getCarList().get(position).getCar_length());
        ed_style.setText(carListBeans.getCarList().get(position).getType_name());
        // For the small family car type, the length, weight and volume rows are hidden and filled
        // with "0" so commit's non-empty checks still pass. The carry and volume set just after
        // this block replace their zeros, so only length keeps "0".
        if(carListBeans.getCarList().get(position).getType_name().trim().equals("小型家用车")){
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
        ed_weigh.setText(carListBeans.getCarList().get(position).getCar_carry());
        ed_rongji.setText(carListBeans.getCarList().get(position).getCar_volume());
        // Integer.parseInt throws NumberFormatException if the stored licence value is not an
        // integer string, so the screen needs a numeric id here.
        fileid=Integer.parseInt(carListBeans.getCarList().get(position).getDrive_license());
        // Shows the stored licence image; it stays until a new photo or a delete replaces it.
        Glide.with(ChangeMyCar.this).load(carListBeans.getCarList().get(position).getDrive_license_url()).into(car_pic);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops any downscale still running in doUpImage and drops its main-thread
        // callback.
        mSubscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPhotoPicker != null) {
            // The picker gets first look at every result so its own camera and crop flow can
            // finish. The 888 and 999 branches below then handle this class's own request codes.
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);

        }

    Log.i("czx","photo"+requestCode+","+resultCode);
        // Request 888 is a gallery pick: the picked file is copied into TEMP_PATH under a random
        // name, so the original is never altered.
        if (888 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                String uuid = UUID.randomUUID().toString();
                Uri selectedImage = data.getData();
                String filePath = null;
                // A file Uri carries the path directly. A content Uri needs the DATA column. Any
                // other scheme, an empty cursor or one without that column leaves filePath null
                // and the pick is ignored.
                if ("file".equals(selectedImage.getScheme())) {

                    filePath = selectedImage.getPath();

                } else if ("content".equals(selectedImage.getScheme())) {

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage,
                            null, null, null, null);

                    if (cursor.moveToFirst()) {

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        filePath = columnIndex == -1 ? null : cursor.getString(columnIndex);
                    }

                }
                if (null != filePath && filePath.length() > 0) {
                    // The temp name is also stored in Constants and in shared preferences through
                    // setImgUrl, so other code can find the latest picture.
                    Constants.PICTURE_TMPURL = uuid + PHOTO_TEMP_FILE;
                    setImgUrl(Constants.PICTURE_TMPURL);
                    mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
                    if (FileUtils.copyFile(new File(filePath), mThumbnailFile)) {
                        // The copy is shrunk to the 480 by 360 bounds and written back over
                        // itself, then shown and uploaded. A failed copy skips all of this.
                        Bitmap b = BitmapUtil.getBitmapFromFile(mThumbnailFile, 480, 360);
                        saveBitmapToFile(b, mThumbnailFile);
                        car_pic.setImageBitmap(b);
                        del_pic.setVisibility(View.VISIBLE);
                        doUpImage(mThumbnailFile, 4);
                        flag_ca=true;
                    }
                }
            }
        }
        // Request 999 is the crop result started by cropPhoto. With return-data set, the cropped
        // bitmap comes back in the "data" extra and is saved to a new temp file before upload.
        if (999 == requestCode) {
            if (Activity.RESULT_OK == resultCode)
            {
                Bundle extras = data.getExtras();
                if (extras != null)
                {
                    Bitmap photo = data.getParcelableExtra("data");
                    Log.d("tag", photo + "");
                    String uuid = UUID.randomUUID().toString();
                    mUserPicFile = new File(Settings.TEMP_PATH, uuid + PHOTO_TEMP_FILE);
                    saveBitmapToFile(photo, mUserPicFile);
                    Bitmap b = BitmapUtil.getBitmapFromFile(mUserPicFile, 480, 360);
                    Log.i("cxz","111");
                    flag_ca=false;
                   bitmaps=b;
                    car_pic.setImageBitmap(b);
                    // Only uploads if saveBitmapToFile actually produced the file.
                    if (mUserPicFile.exists()) {
                        doUpImage(mUserPicFile, 4);
                    }
                }
            }
        }
    }

    /**
     * Saves the path under key "imgurl" in the private "img" preferences. commit writes
     * synchronously, so the value is on disk when this returns.
     */
    private void setImgUrl(String path) {
        SharedPreferences share = getSharedPreferences("img",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("imgurl", path);
        editor.commit();
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to a ".tmp" sibling in TEMP_PATH, then renames it
     * onto target. Returns the rename result, or false after an IOException. Target is deleted
     * first, so on failure neither the old nor the new image remains.
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File target) {
        File tempFile;
        BufferedOutputStream bos = null;
        try {
            tempFile = new File(Settings.TEMP_PATH, FileUtils.getFileNameByPath(target.getPath()) + ".tmp");
            tempFile.delete();
            target.delete();
            //noinspection ResultOfMethodCallIgnored
            tempFile.getParentFile().mkdirs();
            //noinspection ResultOfMethodCallIgnored
            tempFile.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(tempFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return tempFile.renameTo(target);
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





    public void cropPhoto(File mFile) {

        // Launches the system crop activity on mFile for a 1:1, 300 by 300 result returned inline.
        // The result arrives in onActivityResult under request code 999.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(mFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 999);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
      // A second del_pic listener is set further down, and a view keeps only its last click
      // listener, so that later handler is the one that runs.
      del_pic.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              fileid=-1;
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
                // The first tap only builds the picker, with cropping on and file output.
                // performClick then re-enters this listener, which now takes the else branch and
                // shows the dialog. So one tap both sets up and opens the picker.
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {

                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void getFile(File mfile) {
                            // Every file from the picker is uploaded; doUpImage also redraws
                            // car_pic once the file is ready.
                            doUpImage(mfile, 4);
                            if(flag_ca==false){
                            Bitmap b = BitmapUtil.getBitmapFromFile(mfile, 480, 360);
                            Log.i("cxz","111");
                            flag_ca=false;
                            bitmaps=b;
                            car_pic.setImageBitmap(b);
                                del_pic.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    car_pic.performClick();
                } else {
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
        // Deleting the picture sets fileid to -1 and hides del_pic. Commit treats either one as no
        // licence uploaded until a new upload succeeds.
        del_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileid=-1;
                car_pic.setImageResource(R.mipmap.del_old_driver);
                del_pic.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Runs the shrink on an IO thread and the display and upload on the main thread. The
     * subscription is added to mSubscription so onDestroy can stop it. types is the upload
     * category; every caller in this class passes 4.
     */
    private void doUpImage(File mfile, int types) {
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Files up to 200L * 1024 = 204800 bytes skip recompression and are uploaded as
                // they are.
                if (mfile.length() > 200L * 1024) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // The bounds-only decode reads width and height without allocating pixels, so
                    // the sample size can be chosen before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mfile.getAbsolutePath(), options);
                    // Calculate inSampleSize
                    // Decode bitmap with inSampleSize set
                    int outHeight = options.outHeight;
                    int outWidth = options.outWidth;
                    int inSampleSize = 1;
                    // The downscale factor is the rounded ratio to a 720 by 1280 frame, taking the
                    // smaller of the two. For a 3000 by 4000 photo, heightRatio = round(4000/1280)
                    // = 3 and widthRatio = round(3000/720) = 4, so inSampleSize = 3. Choosing the
                    // smaller ratio avoids shrinking past the bound on the other side.
                    if (outHeight > 1280 || outWidth > 720) {
                        int heightRatio = Math.round((float) outHeight / 1280f);
                        int widthRatio = Math.round((float) outWidth / 720f);
                        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                    }
                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(mfile.getPath(), options);
                    bitmaps=bitmap;
                    // EXIF orientation is read from the source file because decodeFile ignores it.
                    // The bitmap is then rotated upright, and a failed EXIF read leaves it
                    // unrotated.
                    int degree = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(mfile.getAbsolutePath());
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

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

                            default:

                                degree = 0;

                                break;

                        }

                    } catch (IOException e) {

                        e.printStackTrace();

                    }

                    if (degree != 0) {
                        bitmap = BitmapUtil.rotateBitmap(bitmap, degree);
                    }
                    // The shrunk, rotated image goes to a new random-named JPEG at quality 60 in
                    // TEMP_PATH. This new file, not mfile, is what gets uploaded.
                    File file = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(mfile);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())   // 指定执行在IO线程
                .observeOn(AndroidSchedulers.mainThread())   // 指定执行在主线程
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // The emitted file is shown before the upload starts; the error drawable
                        // matches the one used for a deleted picture.
                        Glide.with(mBaseActivity)
                                .load(file)
                                .asBitmap()
                                .fitCenter()
                                .placeholder(R.mipmap.mine_avbg)
                                .error(R.mipmap.del_old_driver)
                                .into(car_pic);
                        del_pic.setVisibility(View.VISIBLE);
                        // A fresh client with header-level logging is built for each upload.
                        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(logging).build();
                        Retrofit retrofit = new Retrofit
                                .Builder()
                                .client(okHttpClient)
                                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl(Settings.url("http://192.168.0.124:8080/wuliu-web/api/"))
                                .build();
                        Upload upload = retrofit.create(Upload.class);
                        UploadParam param = new UploadParam();
                        param.setType("" + types);
                        Log.i("czx", "" + types);
                        // The sign is computed from the fields already set on param, so any field
                        // added later would not be covered by it.
                        param.setSign(CommonUtils.getMapParams(param));
                        Map<String, Object> paramMap = CommonUtils.getPostMap(param);
                        Map<String, RequestBody> map = new HashMap<>();
                        // Each string parameter becomes its own multipart part, except the
                        // "filedata" key. The image itself is sent as the part named "file".
                        Iterator<Map.Entry<String, Object>> it = paramMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, Object> temp = it.next();
                            if (temp.getKey() != "filedata") {
                                map.put(temp.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), (String) temp.getValue()));
                            }
                        }
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                        Call<BaseResult> call = upload.upload(body, map);
                        mTasks.add(call);
                        call.enqueue(new Callback<BaseResult>() {
                            @Override
                            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                                // The server's result is a JSON string holding fileid. A
                                // successful upload replaces fileid, and that value is what commit
                                // sends as drive_license.
                                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult outResult) {
                                        Log.i("czx", outResult.getResult());
                                        Gson gson = new Gson();
                                       ResultBean resultBean=gson.fromJson(outResult.getResult(),ResultBean.class);
                                        fileid=resultBean.getFileid();


                                    }

                                    @Override
                                    public void onError(String errorCode, String message) {

                                    }

                                    @Override
                                    public void onNetError() {

                                    }
                                });
                            }

                            @Override
                            public void onFailure(Call<BaseResult> call, Throwable t) {
                                // getMessage may return null, which makes Log.e throw. The try
                                // keeps that from skipping the "network unstable" toast below.
                                try {
                                    Log.e("net", t.getMessage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ToastUtil.showToast(ChangeMyCar.this, " 当前网络不稳定，请稍后再试 ");
                            }
                        });
                    }
                });
        mSubscription.add(subscribe);
    }

  /**
   * Gson target for the car-type list; field names must match the JSON keys.
   */
  class TypeBean{
        private List<CartypeListBean> cartypeList;

      public List<CartypeListBean> getCartypeList() {
          return cartypeList;
      }

      public void setCartypeList(List<CartypeListBean> cartypeList) {
          this.cartypeList = cartypeList;
      }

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

    /**
     * Gson target for the upload result. A missing fileid key leaves the int at 0, which commit
     * then rejects.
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

    /**
     * Fetches the car types each time the type row is tapped, then fills and shows listDialog.
     */
    private void addCarType() {
        Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);
        BaseParam param = new BaseParam();
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ChangeMyCar.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {


                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null && result.getResult() != null) {
                            Log.i("czx", result.getResult());
                            Gson gson = new Gson();
                            TypeBean resultBean = gson.fromJson(result.getResult(), TypeBean.class);
                              // Clearing first means repeated taps rebuild the list instead of
                              // stacking duplicate names.
                              list.clear();
                            for (int i = 0; i < resultBean.getCartypeList().size(); i++) {
                                list.add(resultBean.getCartypeList().get(i).getName());
                            }
                            listDialog.addList(list);
                            listDialog.show();
                            // The pick handler repeats initViews' small family car rule, so the
                            // field rows follow the newly chosen type.
                            listDialog.setToItem(new ListDialog.ToItem() {
                                @Override
                                public void senItem(String item) {
                                    type = item;
                                    Log.i("czx", type);
                                    ed_style.setText("" + item);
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
                    public void onError(String errorCode, String message) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {


                ToastUtil.showToast(ChangeMyCar.this, " 当前网络不稳定，请稍后再试 ");
            }
        });


    }

    /**
     * Builds the edit request from the current form and checks it. Only when every check passes is
     * it sent to driver/my/editCar.
     */
    private void commit() {
        Commit finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Commit.class);
        AddCarParams param = new AddCarParams();
        // car_id comes from the car passed in, so the server updates that record instead of
        // creating a new one.
        param.setCar_id(carListBeans.getCarList().get(position).getCar_id());
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setBrand_name(ed_pinpai.getText().toString());
        param.setCar_carry(ed_weigh.getText().toString());
        param.setCar_length(ed_long.getText().toString());
        param.setCar_num(ed_carcode.getText().toString());
        param.setCar_volume(ed_rongji.getText().toString());
        param.setDrive_license(fileid+"");
        param.setType_name(ed_style.getText().toString());
        param.setSign(CommonUtils.getMapParams(param));
    // Checks run in order and stop at the first failure. That failure shows its own toast plus the
    // shared "incomplete" dialog, and nothing is sent.
    if(!MyUtils.notNull(param.getBrand_name())){
        ToastUtil.showToast(this,"请选择您车辆的品牌信息");
       errorDialog.show();
    }else
    if(!MyUtils.notNull(param.getCar_carry())){
        ToastUtil.showToast(this,"请输入您车辆的载重");
        errorDialog.show();
    }
    else  if(!MyUtils.notNull(param.getCar_length())){
        ToastUtil.showToast(this,"请输入您车辆的长度");
        errorDialog.show();
    }
    else  if(!MyUtils.notNull(param.getCar_volume())){
        ToastUtil.showToast(this,"请输入您车辆的容积");
        errorDialog.show();
    }
    else  if(!MyUtils.notNull(param.getCar_num())){
        ToastUtil.showToast(this,"请输入您车辆的车牌号");
        errorDialog.show();
    }
    else  if(!MyUtils.notNull(param.getType_name())){
        ToastUtil.showToast(this,"请输入您车辆的类型");
            errorDialog.show();
        }
        else  if(!MyUtils.notNull(param.getDrive_license())||param.getDrive_license().equals("0")){
            ToastUtil.showToast(this,"请上传您的车辆行驶证");
            errorDialog.show();
        }
    else
    if(fileid==-1){
        ToastUtil.showToast(this,"修改失败，未上传驾驶证");
        errorDialog.show();
    } else if(del_pic.getVisibility()==View.GONE){
        ToastUtil.showToast(this,"请上传您的车辆行驶证");
        errorDialog.show();
    }
    else{

    Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
    call.enqueue(new Callback<BaseResult>() {
        @Override
        public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
            ResultHandler.Handle(ChangeMyCar.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {


                @Override
                public void onSuccess(BaseResult result) {

                     Log.i("czx",""+result.getResult());
                    ToastUtil.showToast(ChangeMyCar.this,"修改成功");
                 // On success the screen closes; the ResultHandler error callbacks below are
                 // empty, so a server-side error leaves the user on the form.
                 finish();


                }

                @Override
                public void onError(String errorCode, String message) {

                }

                @Override
                public void onNetError() {

                }
            });

        }

        @Override
        public void onFailure(Call<BaseResult> call, Throwable t) {


            ToastUtil.showToast(ChangeMyCar.this, " 当前网络不稳定，请稍后再试 ");
        }
    });

}

}

    /**
     * Form-encoded POST that returns the car-type list as a JSON string in the result.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("common/sys/cartypeList")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> param);
    }

    /**
     * Multipart POST for the licence image plus its signed string parameters.
     */
    private interface Upload {
        @Multipart
        @POST("common/sys/uploadFile")
        Call<BaseResult> upload(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> param);
    }

    /**
     * Form-encoded POST that saves the edited car.
     */
    private interface Commit {
        @FormUrlEncoded
        @POST("driver/my/editCar")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> param);

    }
}
