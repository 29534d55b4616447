/*
 * Keeps the logged-in driver's profile in memory fields that mirror a private SharedPreferences
 * file named UserInfoFile. The constructor fills every field it loads from that file, using 0, 0f,
 * false or the empty string when a key is absent. Most setters change the field and then write
 * just that key through a fresh editor with a synchronous commit. saveUserInfo copies a whole
 * server reply in one batch, and delUserInfo wipes the file. Instances share the file but not
 * their fields, so a value written through one instance is seen by another only after a new
 * instance is built, except for isFromGoodsPay, which is read from the file on each call.
 */
package com.ds.wuliu.driver.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ds.wuliu.driver.Result.UseInfoBean;

/**
 * Each persisted field is paired with one preference key. A field and its key must be kept in step
 * across the constructor, its setter, saveUserInfo and delUserInfo, or the value comes back as a
 * default on the next load.
 */
public class UserInfo {
    private String phone;
    private String address;
    private String birthday;
    /**
     * Persisted under PREF_KEY_ACCESS_TOKEN and empty until loaded or set.
     */
    private String accesstoken;
    private String tokentime;
    
    /**
     * Read from PREF_KEY_MEMBER_ID. 0 means no stored driver, which is also the value delUserInfo
     * leaves behind.
     */
    private int userid;

    private int level;
    private String occupation;
    private String rname;
    private String position;
    private String family;
    private String sex;
    private int usertype;
    private String nickname;
    private String mark;
    /**
     * Held only in memory and starts at 0 on every new instance, since no key is read or written
     * for it.
     */
    private int fileid = 0;
    private int qqstate;
    private int sinastate;
    private int wxstate;
    /**
     * point, balance and recharge_amount are stored with putFloat under POINT, BALANCE and
     * RECHARGE, so they carry float precision. A balance of 0.1 comes back as the nearest float,
     * not an exact decimal.
     */
    private float point;
    private float balance;
    private float recharge_amount;
    /**
     * Loaded from REVIEWSTATE. saveUserInfo fills it from the same getState value as state, so
     * after a save both hold the same number.
     */
    private int reviewstat;
    private int couponstate;
    private String blicense_num;

    private String blicensepicurl;
    private String avatarurl;
    private String refuse_reason;

    /**
     * Latitude and Longitude are plain ints kept only in memory, and a new instance starts them at
     * 0.
     */
    private int Latitude;
    private int Longitude;
    private String aoiName;
    private int paypswstate;
    private int state;
    /**
     * Replaced by a new editor on every write, so each commit applies only the puts made since
     * that method's own edit call.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * The backing store, opened once in the constructor. Every getter or setter that touches the
     * file goes through it.
     */
    private SharedPreferences mUserInfo;
    /**
     * Used only by the constructor to open the store.
     */
    private Context mContext;
    /**
     * Starts empty on each new instance; setPush_openid persists it under PREF_PUSH_ID.
     */
    private String push_openid = "";
    private String driver_card;
    private String id_back;
    private String id_front;
    private String session_id;
    private String password;
    private String id_front_url;
    private String id_back_url;
    private String driver_card_url;
    private String id_card;

    public String getId_card() {
        return id_card;
    }

    /**
     * Changes only the in-memory value. The ID_CARD key is written by saveUserInfo, so a new
     * instance reloads whatever that method last stored.
     */
    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    /**
     * Memory only: no key is read or written for this text, so a new instance returns null until
     * saveUserInfo or this setter runs.
     */
    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public int getState() {
        return state;
    }

    /**
     * Memory only. For example, calling setState(2) after a save that stored 1 leaves a fresh
     * UserInfo(context) returning 1 from getState, because only saveUserInfo writes STATE.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getSession_id() {
        return session_id;
    }

    /**
     * Memory only; SESSION_ID is written by saveUserInfo alone.
     */
    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Unlike the surrounding setters, this one persists immediately under PASSWORD. That is the
     * same key saveUserInfo uses, so whichever of the two runs last decides the stored value.
     */
    public void setPassword(String password) {
        this.password = password;
        mEditor = mUserInfo.edit();
        mEditor.putString("PASSWORD", password);
        mEditor.commit();
    }

    public String getDriver_card() {
        return driver_card;
    }

    public void setDriver_card(String driver_card) {
        // driver_card, id_back, id_front and their url fields change only in memory through these
        // setters; their keys are written only by saveUserInfo.
        this.driver_card = driver_card;
    }

    public String getId_back() {
        return id_back;
    }

    public void setId_back(String id_back) {
        this.id_back = id_back;
    }

    public String getId_front() {
        return id_front;
    }

    public void setId_front(String id_front) {
        this.id_front = id_front;
    }

    public String getId_front_url() {
        return id_front_url;
    }

    public void setId_front_url(String id_front_url) {
        this.id_front_url = id_front_url;
    }

    public String getId_back_url() {
        return id_back_url;
    }

    public void setId_back_url(String id_back_url) {
        this.id_back_url = id_back_url;
    }

    public String getDriver_card_url() {
        return driver_card_url;
    }

    public void setDriver_card_url(String driver_card_url) {
        this.driver_card_url = driver_card_url;
    }

    /**
     * Reads the pay key from the file on every call instead of returning the field. It therefore
     * reflects a write made through any instance, and returns false when the key is missing or
     * after delUserInfo.
     */
    public boolean isFromGoodsPay() {
        return mUserInfo.getBoolean("pay", false);
    }

    /**
     * Updates the field and commits the pay key. The getter reads the key, so callers see the
     * committed value rather than the field itself.
     */
    public void setFromGoodsPay(boolean fromGoodsPay) {
        isFromGoodsPay = fromGoodsPay;
        mEditor = mUserInfo.edit();
        mEditor.putBoolean("pay", fromGoodsPay);
        mEditor.commit();
    }

    /**
     * Loaded in the constructor and assigned in the setter, but never returned by the getter.
     */
    private boolean isFromGoodsPay;

    public String getMyplace() {
        return myplace;
    }

    /**
     * Memory only; no key exists for this value.
     */
    public void setMyplace(String myplace) {
        this.myplace = myplace;
    }

    private String myplace;

    public int getLatitude() {
        return Latitude;
    }

    /**
     * Memory only, like setLongitude and setAoiName.
     */
    public void setLatitude(int latitude) {
        Latitude = latitude;
    }

    public int getLongitude() {
        return Longitude;
    }

    public void setLongitude(int longitude) {
        Longitude = longitude;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public int getIs_type() {
        return is_type;
    }

    /**
     * Persisted under ISTYPE, the key also written by saveUserInfo. delUserInfo resets the field
     * to 0 in memory.
     */
    public void setIs_type(int is_type) {
        this.is_type = is_type;
        mEditor = mUserInfo.edit();
        mEditor.putInt("ISTYPE",is_type);
        mEditor.commit();
    }

    /**
     * 是否是个人司机
     */
    private int is_type;

    public String getBussiness_pic_url() {
        return bussiness_pic_url;
    }

    /**
     * Each setter from here through setCompany_name follows one pattern. It assigns the field,
     * opens a new editor, puts one key named after the field, and commits synchronously on the
     * calling thread.
     */
    public void setBussiness_pic_url(String bussiness_pic_url) {
        this.bussiness_pic_url = bussiness_pic_url;
        mEditor = mUserInfo.edit();
        mEditor.putString("bussiness_pic_url", bussiness_pic_url);
        mEditor.commit();
    }

    private String bussiness_pic_url;

    public String getDriver_back_url() {
        return driver_back_url;
    }

    public void setDriver_back_url(String driver_back_url) {
        this.driver_back_url = driver_back_url;
        mEditor = mUserInfo.edit();
        mEditor.putString("driver_back_url", driver_back_url);
        mEditor.commit();

    }

    /**
     * 驾驶证反面url
     */
    private String driver_back_url;

    public String getDriver_font_url() {
        return driver_font_url;
    }

    public void setDriver_font_url(String driver_font_url) {
        this.driver_font_url = driver_font_url;
        mEditor = mUserInfo.edit();
        mEditor.putString("driver_font_url", driver_font_url);
        mEditor.commit();
    }

    /**
     * 驾驶证正面url
     */
    private String driver_font_url;

    public int getStationDriverCount() {
        return stationDriverCount;
    }

    /**
     * Stored as an int. Whatever this writes is overwritten when saveUserInfo next runs with a
     * server reply.
     */
    public void setStationDriverCount(int stationDriverCount) {
        this.stationDriverCount = stationDriverCount;
        mEditor = mUserInfo.edit();
        mEditor.putInt("stationDriverCount", stationDriverCount);
        mEditor.commit();
    }

    /**
     * 合作站点登记该司机的人数
     */
    private int stationDriverCount;

    public int getStationOrderCount() {
        return stationOrderCount;
    }

    public void setStationOrderCount(int stationOrderCount) {
        this.stationOrderCount = stationOrderCount;
        mEditor = mUserInfo.edit();
        mEditor.putInt("stationOrderCount",stationOrderCount);
        mEditor.commit();
    }

    /**
     * 透过合作站点接的单数
     */
    private int stationOrderCount;

    public int getCarState() {
        return carState;
    }

    public void setCarState(int carState) {
        this.carState = carState;
        mEditor = mUserInfo.edit();
        mEditor.putInt("carState", carState);
        mEditor.commit();
    }

    /**
     * 车辆状态
     */
    private int carState;

    public String getDriver_license_back() {
        return driver_license_back;
    }

    public void setDriver_license_back(String driver_license_back) {
        this.driver_license_back = driver_license_back;
        mEditor = mUserInfo.edit();
        mEditor.putString("driver_license_back", driver_license_back);
        mEditor.commit();
    }

    /**
     * 行驶证反面
     */
    private String driver_license_back;

    public String getDriver_license_font() {
        return driver_license_font;
    }

    public void setDriver_license_font(String driver_license_font) {
        this.driver_license_font = driver_license_font;
        mEditor = mUserInfo.edit();
        mEditor.putString("driver_license_font", driver_license_font);
        mEditor.commit();
    }

    /**
     * 行驶证正面
     */
    private String driver_license_font;

    public int getDriverOrderCount() {
        return driverOrderCount;
    }

    public void setDriverOrderCount(int driverOrderCount) {
        this.driverOrderCount = driverOrderCount;
        mEditor = mUserInfo.edit();
        mEditor.putInt("driverOrderCount", driverOrderCount);
        mEditor.commit();
    }

    /**
     * 本司机接单总数
     */
    private int driverOrderCount;

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
        mEditor = mUserInfo.edit();
        mEditor.putString("brand_name", brand_name);
        mEditor.commit();
    }

    public String getCar_length() {
        return car_length;
    }

    public void setCar_length(String car_length) {
        this.car_length = car_length;
        mEditor = mUserInfo.edit();
        mEditor.putString("car_length", car_length);
        mEditor.commit();
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
        mEditor = mUserInfo.edit();
        mEditor.putString("car_number", car_number);
        mEditor.commit();
    }

    public String getCar_carry() {
        return car_carry;
    }

    public void setCar_carry(String car_carry) {
        this.car_carry = car_carry;
        mEditor = mUserInfo.edit();
        mEditor.putString("car_carry", car_carry);
        mEditor.commit();
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
        mEditor = mUserInfo.edit();
        mEditor.putString("type_name", type_name);
        mEditor.commit();
    }

    /**
     * These fields are kept as strings under keys spelled like the field names, and load as empty
     * text when the key is absent.
     */
    private String brand_name;
    private String car_length;
    private String car_number;
    private String car_carry;
    private String type_name;
    private String true_name;

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
        mEditor = mUserInfo.edit();
        mEditor.putString("true_name", true_name);
        mEditor.commit();
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
        mEditor = mUserInfo.edit();
        mEditor.putString("company_name", company_name);
        mEditor.commit();
    }

    private String company_name;


    /**
     * Opens the store and pulls every loaded field in one pass. Keys such as NIKENAME and
     * AVATATUTL must match the setters character for character, because a mismatch silently yields
     * the default instead of an error.
     */
    public UserInfo(Context context) {
        mContext = context;
        // MODE_PRIVATE keeps the file to this app. The same name gives every instance the same
        // file.
        mUserInfo = mContext.getSharedPreferences("UserInfoFile", Context.MODE_PRIVATE);
        // Absent keys take the given defaults, so on a fresh install or after delUserInfo every
        // number here is 0 and every string is empty.
        userid = mUserInfo.getInt("PREF_KEY_MEMBER_ID", 0);
        phone = mUserInfo.getString("PREF_KEY_PHONE", "");
       password = mUserInfo.getString("PASSWORD", "");
        accesstoken = mUserInfo.getString("PREF_KEY_ACCESS_TOKEN", "");
        tokentime = mUserInfo.getString("TOKEN_TIME", "");
        usertype = mUserInfo.getInt("USER_TYPE", 0);
        nickname = mUserInfo.getString("NIKENAME", "");
        avatarurl = mUserInfo.getString("AVATATUTL", "");
        blicensepicurl = mUserInfo.getString("BLICENURL", "");

        family = mUserInfo.getString("FAMILY", "");
        sex = mUserInfo.getString("SEX", "");
        position = mUserInfo.getString("POSITION", "");
        rname = mUserInfo.getString("RNAME", "");
        level = mUserInfo.getInt("VIP", 0);
        qqstate = mUserInfo.getInt("QQSTATE", 0);
        sinastate = mUserInfo.getInt("SINASTATE", 0);
        wxstate = mUserInfo.getInt("WXSTATE", 0);
        reviewstat = mUserInfo.getInt("REVIEWSTATE", 0);
        // The int literal 0 widens to 0f as the float default.
        point = mUserInfo.getFloat("POINT", 0);
        balance = mUserInfo.getFloat("BALANCE", 0);
        recharge_amount = mUserInfo.getFloat("RECHARGE", 0);
        couponstate = mUserInfo.getInt("COUPONSTATE", 0);
        address = mUserInfo.getString("ADDRESS", "");
        birthday = mUserInfo.getString("BIRTHDAY", "");
        occupation = mUserInfo.getString("OCCUPATION", "");
        paypswstate = mUserInfo.getInt("paypswstate", 0);
        // Loaded into the field only; isFromGoodsPay() reads the key itself.
        isFromGoodsPay = mUserInfo.getBoolean("pay", false);
        session_id = mUserInfo.getString("SESSION_ID", "");
        state = mUserInfo.getInt("STATE", 0);
        driver_card = mUserInfo.getString("DRIVER_CARD", "");
        driver_card_url = mUserInfo.getString("DRIVER_CARD_URL", "");
        id_back = mUserInfo.getString("ID_BACK", "");
        id_back_url = mUserInfo.getString("ID_BACK_URL", "");
        id_front = mUserInfo.getString("ID_FRONT", "");
        id_front_url = mUserInfo.getString("ID_FRONT_URL", "");
        id_card = mUserInfo.getString("ID_CARD", "");
        is_type = mUserInfo.getInt("ISTYPE", 0);
        bussiness_pic_url = mUserInfo.getString("bussiness_pic_url", "");
        driver_back_url = mUserInfo.getString("driver_back_url", "");
        driver_font_url = mUserInfo.getString("driver_font_url", "");
        stationDriverCount = mUserInfo.getInt("stationDriverCount",0);
        stationOrderCount = mUserInfo.getInt("stationOrderCount",0);
        carState = mUserInfo.getInt("carState",0);
        driver_license_back = mUserInfo.getString("driver_license_back","");
        driver_license_font = mUserInfo.getString("driver_license_font", "");
        driverOrderCount = mUserInfo.getInt("driverOrderCount", 0);
        brand_name  = mUserInfo.getString("brand_name", "");
        car_length = mUserInfo.getString("car_length", "");
        car_number = mUserInfo.getString("car_number","");
        car_carry = mUserInfo.getString("car_carry", "");
        type_name = mUserInfo.getString("type_name", "");
        true_name = mUserInfo.getString("true_name", "");
        company_name = mUserInfo.getString("company_name", "");
    }
    /**
     * Writes the driver part of a server reply to both the file and the fields, calling
     * getDriverinfo() again for each value. If getDriverinfo() returns null, the first put throws
     * before commit runs, so the file keeps its old contents.
     */
    public void saveUserInfo(UseInfoBean userInfoBean) {
        mEditor = mUserInfo.edit();
        // Example: a reply whose driver id is 57 leaves PREF_KEY_MEMBER_ID at 57 after the commit
        // and userid at 57 in memory.
        mEditor.putInt("PREF_KEY_MEMBER_ID", userInfoBean.getDriverinfo().getDriver_id());
        mEditor.putString("AVATATUTL", userInfoBean.getDriverinfo().getAvatar_url());

        mEditor.putString("ADDTIME", userInfoBean.getDriverinfo().getAdd_time());
        mEditor.putString("PREF_KEY_PHONE", userInfoBean.getDriverinfo().getPhone());
        mEditor.putString("SEX", userInfoBean.getDriverinfo().getSex() );
        mEditor.putString("PASSWORD", userInfoBean.getDriverinfo().getPassword());
        mEditor.putString("RNAME", userInfoBean.getDriverinfo().getName() );
        // REVIEWSTATE here and STATE below both receive getState, so the two keys agree after a
        // save.
        mEditor.putInt("REVIEWSTATE", userInfoBean.getDriverinfo().getState());
        mEditor.putFloat("POINT", userInfoBean.getDriverinfo().getEva_point());
        mEditor.putFloat("BALANCE", userInfoBean.getDriverinfo().getBalance());
        mEditor.putFloat("RECHARGE", userInfoBean.getDriverinfo().getRecharge_amount());
        mEditor.putInt("STATE", userInfoBean.getDriverinfo().getState());
        // Appending "" turns any value into text. A number 12 becomes "12", and a null becomes the
        // four-letter string null rather than a missing key.
        mEditor.putString("DRIVER_CARD",userInfoBean.getDriverinfo().getDriver_card() + "");
        mEditor.putString("DRIVER_CARD_URL",userInfoBean.getDriverinfo().getDriver_card_url() + "");
        mEditor.putString("ID_BACK",userInfoBean.getDriverinfo().getId_back() + "");
        mEditor.putString("ID_BACK_URL",userInfoBean.getDriverinfo().getId_back_url() + "");
        mEditor.putString("ID_FRONT",userInfoBean.getDriverinfo().getId_front()+"");
        mEditor.putString("ID_FRONT_URL",userInfoBean.getDriverinfo().getId_front_url()+"");
        mEditor.putString("SESSION_ID", userInfoBean.getDriverinfo().getSession_id()+"");
        mEditor.putString("ID_CARD",userInfoBean.getDriverinfo().getId_card());
        mEditor.putInt("ISTYPE", userInfoBean.getDriverinfo().getIs_type());
        mEditor.putString("bussiness_pic_url", userInfoBean.getDriverinfo().getBussiness_pic_url());
        mEditor.putString("driver_back_url", userInfoBean.getDriverinfo().getDriver_back_url());
        mEditor.putString("driver_font_url", userInfoBean.getDriverinfo().getDriver_font_url());
        mEditor.putInt("stationDriverCount", userInfoBean.getDriverinfo().getStationDriverCount());
        mEditor.putInt("stationOrderCount", userInfoBean.getDriverinfo().getStationOrderCount());
        mEditor.putInt("carState", userInfoBean.getDriverinfo().getCarState());
        mEditor.putString("driver_license_back", userInfoBean.getDriverinfo().getDriver_license_back());
        mEditor.putString("driver_license_font", userInfoBean.getDriverinfo().getDriver_license_font());
        mEditor.putInt("driverOrderCount", userInfoBean.getDriverinfo().getDriverOrderCount());
        mEditor.putString("brand_name", userInfoBean.getDriverinfo().getBrand_name());
        mEditor.putString("car_length", userInfoBean.getDriverinfo().getCar_length());
        mEditor.putString("car_number", userInfoBean.getDriverinfo().getCar_number());
        mEditor.putString("car_carry", userInfoBean.getDriverinfo().getCar_carry());
        mEditor.putString("type_name", userInfoBean.getDriverinfo().getType_name());
        mEditor.putString("true_name", userInfoBean.getDriverinfo().getTrue_name());
        mEditor.putString("company_name", userInfoBean.getDriverinfo().getCompany_name());
        // The field assignments run after the puts but before commit. If a getter throws here, the
        // file is left as it was, while some fields already hold new values.
        rname  = userInfoBean.getDriverinfo().getName();
        // Refreshed in memory only; no key is written for it.
        refuse_reason = userInfoBean.getDriverinfo().getRefuse_reason();
        userid = userInfoBean.getDriverinfo().getDriver_id();
        phone  = userInfoBean.getDriverinfo().getPhone();
        sex = userInfoBean.getDriverinfo().getSex();
        point = userInfoBean.getDriverinfo().getEva_point();
        balance = userInfoBean.getDriverinfo().getBalance();
        recharge_amount = userInfoBean.getDriverinfo().getRecharge_amount();
        reviewstat = userInfoBean.getDriverinfo().getState();
        state = userInfoBean.getDriverinfo().getState();
        driver_card = userInfoBean.getDriverinfo().getDriver_card()+"";
        id_back = userInfoBean.getDriverinfo().getId_back()+"";
        id_front = userInfoBean.getDriverinfo().getId_front()+"";
        driver_card_url = userInfoBean.getDriverinfo().getDriver_card_url();
        id_front_url = userInfoBean.getDriverinfo().getId_front_url();
        id_back_url = userInfoBean.getDriverinfo().getId_back_url();
        password = userInfoBean.getDriverinfo().getPassword();
        session_id = userInfoBean.getDriverinfo().getSession_id()+"";
        avatarurl = userInfoBean.getDriverinfo().getAvatar_url();
        id_card = userInfoBean.getDriverinfo().getId_card();
        is_type = userInfoBean.getDriverinfo().getIs_type();
        bussiness_pic_url = userInfoBean.getDriverinfo().getBussiness_pic_url();
        driver_back_url = userInfoBean.getDriverinfo().getDriver_back_url();
        driver_font_url = userInfoBean.getDriverinfo().getDriver_font_url();
        stationDriverCount  = userInfoBean.getDriverinfo().getStationDriverCount();
        stationOrderCount = userInfoBean.getDriverinfo().getStationOrderCount();
        carState = userInfoBean.getDriverinfo().getCarState();
        driver_license_back = userInfoBean.getDriverinfo().getDriver_license_back();
        driver_license_font = userInfoBean.getDriverinfo().getDriver_license_font();
        driverOrderCount = userInfoBean.getDriverinfo().getDriverOrderCount();
        brand_name = userInfoBean.getDriverinfo().getBrand_name();
        car_length = userInfoBean.getDriverinfo().getCar_length();
        car_number = userInfoBean.getDriverinfo().getCar_number();
        car_carry = userInfoBean.getDriverinfo().getCar_carry();
        type_name = userInfoBean.getDriverinfo().getType_name();
        true_name = userInfoBean.getDriverinfo().getTrue_name();
        company_name = userInfoBean.getDriverinfo().getCompany_name();
        // A single commit writes every pending put at once, so the file never holds half of a
        // save.
        mEditor.commit();
    }

    public void resetUserInfo() {
    }

    /**
     * Clears every key in the file, including keys written only elsewhere such as ADDTIME and
     * PREF_PUSH_ID. It resets the listed fields to the values the constructor would load from an
     * empty file.
     */
    public void delUserInfo() {
        mEditor = mUserInfo.edit();
        // The clear takes effect when commit runs at the end; until then the file still holds the
        // old values.
        mEditor.clear();
        userid = 0;
        phone = "";
        usertype = 0;
        avatarurl = "";
        accesstoken = "";
        tokentime = "";
        address = "";
        birthday = "";
        level = 0;
        qqstate = 0;
        sinastate = 0;
        wxstate = 0;
        point = 0;
        reviewstat = 0;
        balance = 0;
        recharge_amount = 0;
        sex = "";
        mark = "";
        position = "";
        rname="";
        nickname = "";
        blicensepicurl ="";
        blicense_num = "";
        occupation = "";
        paypswstate = 0;
        is_type = 0;
        bussiness_pic_url = "";
        driver_back_url = "";
        driver_font_url = "";
        stationDriverCount = 0;
        stationOrderCount = 0;
        carState = 0;
        driver_license_back = "";
        driver_license_font = "";
        driverOrderCount = 0;
        brand_name = "";
        car_carry = "";
        car_length = "";
        car_number = "";
        type_name = "";
        true_name = "";
        company_name = "";
        // Commit empties the file, so new instances and isFromGoodsPay see the cleared state.
        mEditor.commit();
    }

    public int getPaypswstate() {
        return paypswstate;
    }

    /**
     * This setter and those for QQSTATE, SINASTATE, WXSTATE, REVIEWSTATE and COUPONSTATE each
     * commit one int key straight away.
     */
    public void setPaypswstate(int paypswstate) {
        this.paypswstate = paypswstate;
        mEditor = mUserInfo.edit();
        mEditor.putInt("paypswstate", paypswstate);
        mEditor.commit();
    }

    public int getQqstate() {
        return qqstate;
    }

    public void setQqstate(int qqstate) {
        this.qqstate = qqstate;
        mEditor = mUserInfo.edit();
        mEditor.putInt("QQSTATE", qqstate);
        mEditor.commit();
    }

    public int getSinastate() {
        return sinastate;
    }

    public void setSinastate(int sinastate) {
        this.sinastate = sinastate;
        mEditor = mUserInfo.edit();
        mEditor.putInt("SINASTATE", sinastate);
        mEditor.commit();
    }

    public int getWxstate() {
        return wxstate;
    }

    public void setWxstate(int wxstate) {
        this.wxstate = wxstate;
        mEditor = mUserInfo.edit();
        mEditor.putInt("WXSTATE", wxstate);
        mEditor.commit();
    }

    public int getReviewstat() {
        return reviewstat;
    }

    /**
     * Writes REVIEWSTATE only. The state field and the STATE key stay as they were, so the two
     * keys can differ until the next saveUserInfo.
     */
    public void setReviewstat(int reviewstat) {
        this.reviewstat = reviewstat;
        mEditor = mUserInfo.edit();
        mEditor.putInt("REVIEWSTATE", reviewstat);
        mEditor.commit();
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
        mEditor = mUserInfo.edit();
        mEditor.putFloat("POINT", point);
        mEditor.commit();
    }

    public float getBalance() {
        return balance;
    }

    /**
     * Commits a float under BALANCE. For example, setBalance(12.5f) makes a new instance load 12.5
     * from the file.
     */
    public void setBalance(float balance) {
        this.balance = balance;
        mEditor = mUserInfo.edit();
        mEditor.putFloat("BALANCE", balance);
        mEditor.commit();
    }

    public float getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(float recharge_amount) {
        this.recharge_amount = recharge_amount;
        mEditor = mUserInfo.edit();
        mEditor.putFloat("RECHARGE", recharge_amount);
        mEditor.commit();
    }

    public int getCouponstate() {
        return couponstate;
    }

    public void setCouponstate(int couponstate) {
        this.couponstate = couponstate;
        mEditor = mUserInfo.edit();
        mEditor.putInt("COUPONSTATE", couponstate);
        mEditor.commit();
    }

    public String getPush_openid() {
        return push_openid;
    }

    /**
     * Stored under PREF_PUSH_ID, a key that delUserInfo's clear also removes.
     */
    public void setPush_openid(String push_openid) {
        this.push_openid = push_openid;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_PUSH_ID", push_openid);
        mEditor.commit();
    }

    public int getLevel() {
        return level;
    }

    /**
     * The level is stored under the VIP key, which the constructor reads back into level.
     */
    public void setLevel(int level) {
        this.level = level;
        mEditor = mUserInfo.edit();
        mEditor.putInt("VIP", level);
        mEditor.commit();
    }

    public String getRname() {
        return rname;
    }

    /**
     * Writes RNAME, the same key saveUserInfo fills from the reply's name.
     */
    public void setRname(String rname) {
        this.rname = rname;
        mEditor = mUserInfo.edit();
        mEditor.putString("RNAME", rname);
        mEditor.commit();
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
        mEditor = mUserInfo.edit();
        mEditor.putString("POSITION", position);
        mEditor.commit();
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
        mEditor = mUserInfo.edit();
        mEditor.putString("FAMILY", family);
        mEditor.commit();
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
        mEditor = mUserInfo.edit();
        mEditor.putString("SEX", sex);
        mEditor.commit();
    }

    public String getMark() {
        return mark;
    }

    /**
     * Memory only; delUserInfo empties it, but nothing stores it.
     */
    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getFileid() {
        return fileid;
    }

    public void setFileid(int fileid) {
        // Memory only.
        this.fileid = fileid;
    }

    public String getBlicense_num() {
        return blicense_num;
    }

    public void setBlicense_num(String blicense_num) {
        this.blicense_num = blicense_num;
        mEditor = mUserInfo.edit();
        mEditor.putString("BLICENNUM", blicense_num);
        mEditor.commit();
    }

    public String getBlicensepicurl() {
        return blicensepicurl;
    }

    /**
     * BLICENURL is loaded back into blicensepicurl by the constructor.
     */
    public void setBlicensepicurl(String blicensepicurl) {
        this.blicensepicurl = blicensepicurl;
        mEditor = mUserInfo.edit();
        mEditor.putString("BLICENURL", blicensepicurl);
        mEditor.commit();
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
        mEditor = mUserInfo.edit();
        mEditor.putInt("USER_TYPE", usertype);
        mEditor.commit();
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        mEditor = mUserInfo.edit();
        mEditor.putString("NIKENAME", nickname);
        mEditor.commit();
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Swapping the context does not reopen the store; mUserInfo keeps using the file opened in the
     * constructor.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
        mEditor = mUserInfo.edit();
        mEditor.putString("OCCUPATION", occupation);
        mEditor.commit();
    }

    public int getUserid() {
        return userid;
    }

    /**
     * Uses the same key saveUserInfo uses for the driver id. Setting 0 matches the value an empty
     * file yields.
     */
    public void setUserid(int userid) {
        this.userid = userid;
        mEditor = mUserInfo.edit();
        mEditor.putInt("PREF_KEY_MEMBER_ID", userid);
        mEditor.commit();
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    /**
     * AVATATUTL must stay spelled exactly as in the constructor and saveUserInfo.
     */
    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
        mEditor = mUserInfo.edit();
        mEditor.putString("AVATATUTL", avatarurl);
        mEditor.commit();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_PHONE", phone);
        mEditor.commit();
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    /**
     * The token and TOKEN_TIME are written by separate setters with separate commits, so a caller
     * that needs both stored must call both.
     */
    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_ACCESS_TOKEN", accesstoken);
        mEditor.commit();
    }

    public String getTokentime() {
        return tokentime;
    }

    public void setTokentime(String tokentime) {
        this.tokentime = tokentime;
        mEditor = mUserInfo.edit();
        mEditor.putString("TOKEN_TIME", tokentime);
        mEditor.commit();
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        mEditor = mUserInfo.edit();
        mEditor.putString("BIRTHDAY", birthday);
        mEditor.commit();
    }

    public String getAddress() {
        return address;
    }

    /**
     * The last of the committing setters. Like the rest, it writes on the calling thread, since
     * commit blocks until the file is written.
     */
    public void setAddress(String address) {
        this.address = address;
        mEditor = mUserInfo.edit();
        mEditor.putString("ADDRESS", address);
        mEditor.commit();
    }
}
