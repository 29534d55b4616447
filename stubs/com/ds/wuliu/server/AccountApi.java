// Part of the backend stand-in (a plain stand-in for the app's server, see Backend): accounts,
// verification codes, config, uploads, and the WeChat sign-in stand-in.
package com.ds.wuliu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Account endpoints. Passwords are kept in the form the app stores and sends to
 * driver/security/login: MD5(MD5(p) + p) (State.hashPassword); the screens that send a plain
 * password (driverLogin, enroolDriver) are hashed here before comparing or storing.
 */
public class AccountApi {

    /** Code types that register a new phone: refused with "3" when the phone has an account. */
    private static final String[] NEW_PHONE_TYPES = {"0", "2"};
    /** Code types that need an account: refused with "4" when the phone has none. */
    private static final String[] ACCOUNT_TYPES = {"1", "3", "4"};

    private final Map<String, String> wxCodes = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();

    public void register(Backend b) {
        b.on("common/sys/getCode", this::sendCode);
        b.on("common/sys/getVCode", this::sendCode);
        b.on("common/sys/validateVCode", this::validateCode);
        b.on("common/sys/sysConfig", this::sysConfig);
        b.on("common/sys/uploadFile", this::uploadFile);
        b.on("common/sys/uploadPushInfo", this::uploadPushInfo);
        b.on("driver/security/driverLogin", this::driverLogin);
        b.on("driver/security/login", this::login);
        b.on("driver/security/enroolDriver", this::enroolDriver);
        b.on("driver/security/register", this::registerWithPhotos);
        b.on("driver/security/bindDriver", this::bindDriver);
        b.on("driver/security/thirdLogin", this::thirdLogin);
        b.on("driver/security/resetPassword", this::resetPassword);
        b.onGet("/sns/oauth2/access_token", this::wxAccessToken);
        b.onGet("/sns/userinfo", this::wxUserInfo);
    }

    // ---- codes ----

    /**
     * getCode (NewLoginActivity type 3 login, ActivityRegistNew type 0 register, Change_password
     * type 4) and getVCode (ForgetPassword / Check_Code: 0 register, 1 forgotten password, 2 bind
     * a phone). "2": too many codes; "3": phone already registered; "4": phone not registered.
     */
    private Object sendCode(Req r) throws Fail {
        String phone = r.need("phone");
        String type = r.get("type", "");
        boolean registered = r.state.accountByPhone(phone) != null;
        if (registered && contains(NEW_PHONE_TYPES, type)) {
            throw new Fail("3", "该手机号已注册");
        }
        if (!registered && contains(ACCOUNT_TYPES, type)) {
            throw new Fail("4", "该手机号未注册");
        }
        r.state.issueCode(phone, type);
        return State.obj("phone", phone);
    }

    private Object validateCode(Req r) throws Fail {
        String phone = r.need("phone");
        if (!r.state.checkCode(phone, r.get("type", ""), r.get("vcode"))) {
            throw Fail.of("验证码错误");
        }
        return State.obj("phone", phone);
    }

    // ---- config ----

    /** Every value stored under the key (trimmed: the app sends "driver_evaluation "). */
    private Object sysConfig(Req r) throws Fail {
        String key = r.need("key");
        JsonArray list = new JsonArray();
        List<String> values = r.state.config(key);
        for (int i = 0; i < values.size(); i++) {
            list.add(State.obj("config_id", i + 1, "key", key, "value", values.get(i)));
        }
        return State.obj("configList", list);
    }

    // ---- files and push ids ----

    private Object uploadFile(Req r) throws Fail {
        if (r.fileBytes() == null) {
            throw Fail.of("请选择文件");
        }
        String name = r.fileName() == null ? "file" : r.fileName();
        int id = r.state.storeFile(name, imageType(name, r.fileBytes(), r.fileType()), r.fileBytes());
        return State.obj("fileid", id, "url", r.state.fileUrl(id), "type", r.get("type", ""));
    }

    private static String imageType(String name, byte[] bytes, String sent) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png") || (bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P')) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || (bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8)) {
            return "image/jpeg";
        }
        return sent == null || sent.startsWith("multipart/") ? "application/octet-stream" : sent;
    }

    private Object uploadPushInfo(Req r) throws Fail {
        JsonObject account = r.account("driver_id", "user_id");
        account.addProperty("_push_id", r.get("push_id", ""));
        account.addProperty("_push_type", r.get("type", ""));
        return "{}";
    }

    // ---- log in ----

    /** NewLoginActivity: loginType "0" with the plain password, "1" with a type-3 code. */
    private Object driverLogin(Req r) throws Fail {
        String phone = r.need("phone");
        JsonObject account = r.state.accountByPhone(phone);
        if (account == null) {
            throw new Fail("4", "该手机号未注册");
        }
        String loginType = r.get("loginType", r.get("login_type", r.has("code") ? "1" : "0"));
        if ("1".equals(loginType)) {
            r.state.useCode(phone, "3", r.get("code"));
        } else if (!State.hashPassword(r.need("password")).equals(State.str(account, "password"))) {
            throw Fail.of("密码错误");
        }
        return loggedIn(r, account);
    }

    /** LoginActivity, NewLogin and the auto-login: phone and MD5(MD5(p) + p). */
    private Object login(Req r) throws Fail {
        JsonObject account = r.state.accountByPhone(r.need("phone"));
        if (account == null) {
            throw new Fail("4", "该手机号未注册");
        }
        if (!r.need("password").equalsIgnoreCase(State.str(account, "password"))) {
            throw Fail.of("密码错误");
        }
        return loggedIn(r, account);
    }

    /** Login answer: {"driverinfo": {...}} with a new session id. */
    private JsonObject loggedIn(Req r, JsonObject account) {
        account.addProperty("session_id", UUID.randomUUID().toString().replace("-", ""));
        return State.obj("driverinfo", r.state.driverinfo(account));
    }

    // ---- registration ----

    /** ActivityRegistNew: is_type 0 driver or 1 station, phone, type-0 code, plain password. */
    private Object enroolDriver(Req r) throws Fail {
        String phone = r.need("phone");
        String password = r.need("password");
        if (r.state.accountByPhone(phone) != null) {
            throw new Fail("3", "该手机号已注册");
        }
        r.state.useCode(phone, "0", r.get("code"));
        JsonObject account = newAccount(r, r.getInt("is_type", 0) == 1 ? 1 : 0);
        account.addProperty("phone", phone);
        account.addProperty("password", State.hashPassword(password));
        return loggedIn(r, account);
    }

    /** NewLogin after Check_Code type 0: a driver with name, ID number and three photos. */
    private Object registerWithPhotos(Req r) throws Fail {
        String phone = r.need("phone");
        if (r.state.accountByPhone(phone) != null) {
            throw new Fail("3", "该手机号已注册");
        }
        String password = r.need("password");
        r.state.useCode(phone, "0", r.get("vcode"));
        JsonObject account = newAccount(r, 0);
        account.addProperty("phone", phone);
        account.addProperty("password", password);
        setIdentity(r, account);
        return State.obj("driverinfo", r.state.driverinfo(account));
    }

    /** NewLogin after Check_Code type 2: gives the third-party account its phone and photos. */
    private Object bindDriver(Req r) throws Fail {
        JsonObject account = r.account("driver_id", "user_id");
        String phone = r.need("phone");
        JsonObject owner = r.state.accountByPhone(phone);
        if (owner != null && owner != account) {
            throw new Fail("3", "该手机号已注册");
        }
        String password = r.need("password");
        r.state.useCode(phone, "2", r.get("vcode"));
        account.addProperty("phone", phone);
        account.addProperty("password", password);
        setIdentity(r, account);
        return State.obj("driverinfo", r.state.driverinfo(account));
    }

    private void setIdentity(Req r, JsonObject account) throws Fail {
        account.addProperty("name", r.get("name", ""));
        account.addProperty("true_name", r.get("name", ""));
        account.addProperty("id_card", r.get("id_card", ""));
        for (String f : new String[]{"id_front", "id_back", "driver_card"}) {
            int id = r.getInt(f, 0);
            if (r.state.file(id) == null) {
                throw Fail.of("请上传证件照片");
            }
            account.addProperty(f, id);
            account.addProperty(f + "_url", r.state.fileUrl(id));
        }
        account.addProperty("state", 0);
    }

    /** A new account row with every driverinfo field at its starting value. */
    private JsonObject newAccount(Req r, int isType) {
        JsonObject a = State.obj(
                "is_type", isType, "phone", "", "password", "", "name", "", "true_name", "", "sex", "",
                "avatar_url", "", "add_time", System.currentTimeMillis(), "state", 0, "refuse_reason", "",
                "balance", 0, "recharge_amount", 0, "eva_point", 5,
                "id_card", "", "id_front", 0, "id_front_url", "", "id_back", 0, "id_back_url", "",
                "driver_card", 0, "driver_card_url", "", "driver_font_url", "", "driver_back_url", "",
                "bussiness_pic_url", "", "company_name", "", "carState", 0, "brand_name", "", "car_length", "",
                "car_number", "", "car_carry", "", "type_name", "", "driver_license_font", "",
                "driver_license_back", "", "stationDriverCount", 0, "stationOrderCount", 0, "driverOrderCount", 0,
                "session_id", "");
        return r.state.insert("accounts", "driver_id", a);
    }

    // ---- third-party sign-in ----

    /**
     * LoginActivity (QQ, third_type 2) and WXEntryActivity (WeChat, third_type 1). A first sign-in
     * makes an account without a phone; the app then binds a phone (ForgetPassword type 2).
     */
    private Object thirdLogin(Req r) throws Fail {
        String thirdId = r.need("third_id");
        String key = "_third_" + r.get("third_type", "1");
        JsonObject account = r.state.find("accounts", key, thirdId);
        if (account == null) {
            account = newAccount(r, 0);
            account.addProperty(key, thirdId);
            account.addProperty("name", r.get("name", ""));
            account.addProperty("avatar_url", r.get("avatar", ""));
        }
        return loggedIn(r, account);
    }

    /** NewPassword after Check_Code type 1: phone, code, MD5(MD5(p) + p). */
    private Object resetPassword(Req r) throws Fail {
        String phone = r.need("phone");
        JsonObject account = r.state.accountByPhone(phone);
        if (account == null) {
            throw new Fail("4", "该手机号未注册");
        }
        String password = r.need("password");
        r.state.useCode(phone, "1", r.get("vcode"));
        account.addProperty("password", password);
        return "{}";
    }

    // ---- WeChat web sign-in stand-in (GET, plain JSON, read by WXEntryActivity) ----

    /** The WeChat user is the one named by the system property stub.wx.openid. */
    private Object wxAccessToken(Req r) throws Fail {
        String code = r.get("code");
        if (code == null || code.isEmpty()) {
            return State.obj("errcode", 40029, "errmsg", "invalid code");
        }
        String openid = wxCodes.computeIfAbsent(code, c -> System.getProperty("stub.wx.openid", "wx-openid-1"));
        String token = "wxtoken-" + UUID.randomUUID().toString().replace("-", "");
        wxTokens.put(token, openid);
        return State.obj("access_token", token, "expires_in", 7200,
                "refresh_token", "wxrefresh-" + UUID.randomUUID().toString().replace("-", ""),
                "openid", openid, "scope", "snsapi_userinfo", "unionid", "union-" + openid);
    }

    private Object wxUserInfo(Req r) throws Fail {
        String openid = wxTokens.get(r.get("access_token", ""));
        if (openid == null || !openid.equals(r.get("openid"))) {
            return State.obj("errcode", 40001, "errmsg", "invalid credential");
        }
        return State.obj("openid", openid, "nickname", System.getProperty("stub.wx.nickname", "微信用户"),
                "sex", 1, "province", "广东", "city", "广州", "country", "CN",
                "headimgurl", r.state.fileUrl(1), "privilege", new JsonArray(), "unionid", "union-" + openid);
    }

    private static boolean contains(String[] values, String v) {
        for (String s : values) {
            if (s.equals(v)) {
                return true;
            }
        }
        return false;
    }
}
