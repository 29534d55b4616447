// Part of the backend stand-in (a plain stand-in for the app's server, see Backend): the mine
// page, the profile, authentication and the driver's cars.
package com.ds.wuliu.server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Mine endpoints. An account's `state` is its identity review: 0 waiting (after editID or
 * editDriverCard, as MineIn shows it), 1 passed, 2 refused with refuse_reason, 3 waiting (after
 * driverAuth or bussinessAuth, as the auth screens show it). Cars (seed "cars") have `state` 1
 * waiting, 2 passed, 3 refused; the driverinfo's car fields and carState come from the driver's
 * latest car (carState 0 when none). The reviewer's decision comes by admin/review.
 */
public class MineApi {

    /** Order states that count as a deal, and those that keep a car busy. */
    private static final int[] DEAL = {1, 2, 3, 6, 7, 8};
    private static final int[] BUSY = {1, 2, 6, 7, 8};

    public void register(Backend b) {
        State state = b.state;
        state.infoHooks.add((account, info) -> addCountsAndCar(state, account, info));
        b.on("driver/my/detail", r -> State.obj("driverinfo", r.state.driverinfo(r.account())));
        b.on("driver/my/editAvatar", this::editAvatar);
        b.on("driver/my/editName", this::editName);
        b.on("driver/my/editID", this::editId);
        b.on("driver/my/editDriverCard", this::editDriverCard);
        b.on("driver/home/driverAuth", this::driverAuth);
        b.on("driver/home/bussinessAuth", this::bussinessAuth);
        b.on("driver/my/carList", this::carList);
        b.on("driver/my/addCar", r -> saveCar(r, null));
        b.on("driver/my/editCar", r -> saveCar(r, ownCar(r)));
        b.on("driver/my/delCar", this::delCar);
        b.on("common/sys/cartypeList", r -> State.obj("cartypeList", State.publicViews(r.state.findAll("carTypes", "del_flg", 0))));
        b.on("common/sys/typeList", r -> State.obj("carTypeList", State.publicViews(r.state.findAll("carLengths", "cartype_id", r.needInt("car_type_id")))));
        b.on("admin/review", this::review);
    }

    /** Counts of deals and of a station's drivers, and the latest car with its review state. */
    private static void addCountsAndCar(State s, JsonObject account, JsonObject info) {
        int id = State.intOf(account, "driver_id");
        info.addProperty("driverOrderCount", deals(s.findAll("orders", "driver_id", id)));
        info.addProperty("stationOrderCount", deals(s.findAll("orders", "company_id", id)));
        info.addProperty("stationDriverCount", s.findAll("accounts", "company_id", id).size());
        List<JsonObject> cars = s.findAll("cars", "driver_id", id);
        JsonObject car = cars.isEmpty() ? null : cars.get(cars.size() - 1);
        info.addProperty("carState", car == null ? 0 : State.intOf(car, "state"));
        for (String[] k : car == null ? new String[0][] : new String[][]{{"brand_name", "brand_name"}, {"car_number", "car_number"},
                {"type_name", "type_name"}, {"car_length", "car_length"}, {"car_carry", "car_carry"},
                {"driver_license_font", "drive_license_url"}, {"driver_license_back", "driver_license_back_url"}}) {
            info.addProperty(k[0], State.str(car, k[1]) == null ? "" : State.str(car, k[1]));
        }
    }

    private static int deals(List<JsonObject> orders) {
        int n = 0;
        for (JsonObject o : orders) {
            n += in(DEAL, State.intOf(o, "state")) ? 1 : 0;
        }
        return n;
    }

    // ---- profile ----

    private Object editAvatar(Req r) throws Fail {
        JsonObject account = r.account();
        String url = photo(r, "avatar", "请上传头像");
        account.addProperty("avatar_url", url);
        return State.obj("avatar_url", url);
    }

    private Object editName(Req r) throws Fail {
        JsonObject account = r.account();
        account.addProperty("name", need(r, "name", "请输入姓名"));
        return State.obj("name", State.str(account, "name"));
    }

    /** ChangeMyId: name, ID number and both ID photos; the profile waits for review again. */
    private Object editId(Req r) throws Fail {
        JsonObject account = r.account();
        String name = need(r, "name", "请输入您的姓名");
        String idCard = idCard(r);
        String front = photo(r, "id_front", "请上传你的身份证证件照");
        String back = photo(r, "id_back", "请上传你的身份证证件照");
        account.addProperty("name", name);
        account.addProperty("id_card", idCard);
        setPhoto(r, account, "id_front", front);
        setPhoto(r, account, "id_back", back);
        waitForReview(account, 0);
        return State.obj("id_front_url", front, "id_back_url", back);
    }

    /** Change_driver: the driving licence photo; the profile waits for review again. */
    private Object editDriverCard(Req r) throws Fail {
        JsonObject account = r.account();
        String url = photo(r, "driver_card", "修改失败，未上传驾驶证");
        setPhoto(r, account, "driver_card", url);
        account.addProperty("driver_font_url", url);
        waitForReview(account, 0);
        return State.obj("driver_card_url", url);
    }

    // ---- authentication ----

    private Object driverAuth(Req r) throws Fail {
        JsonObject account = r.account("driver_id");
        identity(r, account);
        String front = photo(r, "driver_font", "请上传驾驶证照片正页");
        String back = photo(r, "driver_back", "请上传驾驶证照片副页");
        account.addProperty("driver_card", r.getInt("driver_font", 0));
        account.addProperty("driver_card_url", front);
        account.addProperty("driver_font_url", front);
        account.addProperty("driver_back_url", back);
        waitForReview(account, 3);
        return State.obj("state", 3);
    }

    private Object bussinessAuth(Req r) throws Fail {
        JsonObject account = r.account("station_id");
        if (State.intOf(account, "is_type") != 1) {
            throw Fail.of("仅合作站点可提交企业认证");
        }
        identity(r, account);
        account.addProperty("company_name", need(r, "company_name", "请输入企业名称"));
        account.addProperty("bussiness_pic_url", photo(r, "bussiness_pic", "请上传营业执照"));
        waitForReview(account, 3);
        return State.obj("state", 3);
    }

    private void identity(Req r, JsonObject account) throws Fail {
        String name = need(r, "name", "请输入姓名");
        String idCard = idCard(r);
        String front = photo(r, "id_front", "请上传身份证照片正面");
        String back = photo(r, "id_back", "请上传身份证照片反面");
        account.addProperty("name", name);
        account.addProperty("true_name", name);
        account.addProperty("id_card", idCard);
        setPhoto(r, account, "id_front", front);
        setPhoto(r, account, "id_back", back);
    }

    private static void waitForReview(JsonObject row, int state) {
        row.addProperty("state", state);
        row.addProperty("refuse_reason", "");
    }

    /** The reviewer: kind "car" (car_id) or "driver" (driver_id), pass 1 or 0 with refuse_reason. */
    private Object review(Req r) throws Fail {
        boolean car = "car".equals(r.get("kind"));
        JsonObject row = car ? r.state.find("cars", "car_id", r.needInt("car_id")) : r.account("driver_id");
        if (row == null) {
            throw Fail.of("车辆不存在");
        }
        boolean pass = r.getInt("pass", 0) == 1;
        String reason = pass ? "" : need(r, "refuse_reason", "请填写拒绝原因");
        row.addProperty("state", car ? (pass ? 2 : 3) : (pass ? 1 : 2));
        row.addProperty("refuse_reason", reason);
        String what = car ? "车辆" : "资料";
        r.state.addMessage(State.intOf(row, "driver_id"), car ? 2 : 3, State.intOf(row, car ? "car_id" : "driver_id"),
                what + "审核", pass ? "您的" + what + "已通过审核" : "您的" + what + "未通过审核：" + reason, "");
        return State.publicView(row);
    }

    // ---- cars ----

    private Object carList(Req r) throws Fail {
        JsonObject account = r.account("driver_id");
        return State.obj("carList", State.publicViews(r.state.findAll("cars", "driver_id", State.intOf(account, "driver_id"))));
    }

    private JsonObject ownCar(Req r) throws Fail {
        JsonObject account = r.account("driver_id");
        JsonObject car = r.state.find("cars", "car_id", r.needInt("car_id"));
        if (car == null || State.intOf(car, "driver_id") != State.intOf(account, "driver_id")) {
            throw Fail.of("车辆不存在");
        }
        return car;
    }

    /** addCar (car null: a new car) and editCar: every field but the volume; the car waits for review. */
    private Object saveCar(Req r, JsonObject car) throws Fail {
        JsonObject account = r.account("driver_id");
        JsonObject fields = State.obj(
                "brand_name", need(r, "brand_name", "请输入车辆品牌"),
                "car_number", need(r, "car_num", "请输入车牌号"),
                "type_name", need(r, "type_name", "请选择车辆类型"),
                "car_length", need(r, "car_length", "请输入车辆长度"),
                "car_carry", need(r, "car_carry", "请输入车辆载重"),
                "car_volume", r.get("car_volume", "0"));
        String license = photo(r, "drive_license", "请上传车辆行驶证");
        if (car == null) {
            car = r.state.insert("cars", "car_id", State.obj("driver_id", State.intOf(account, "driver_id")));
        }
        for (String k : fields.keySet()) {
            car.add(k, fields.get(k));
        }
        car.addProperty("drive_license", r.getInt("drive_license", 0));
        car.addProperty("drive_license_url", license);
        if (r.has("driver_license_back")) {
            car.addProperty("driver_license_back", r.getInt("driver_license_back", 0));
            car.addProperty("driver_license_back_url", photo(r, "driver_license_back", "请上传行驶证反面照片"));
        }
        waitForReview(car, 1);
        return State.publicView(car);
    }

    private Object delCar(Req r) throws Fail {
        JsonObject car = ownCar(r);
        for (JsonObject order : r.state.findAll("orders", "car_id", State.intOf(car, "car_id"))) {
            if (in(BUSY, State.intOf(order, "state"))) {
                throw Fail.of("该车辆有进行中的订单，不能删除");
            }
        }
        r.state.remove("cars", "car_id", car);
        return "{}";
    }

    // ---- helpers ----

    private static String need(Req r, String key, String message) throws Fail {
        if (!r.has(key)) {
            throw Fail.of(message);
        }
        return r.get(key);
    }

    /** The url of the uploaded file that the field names; Fail message when it names none. */
    private static String photo(Req r, String key, String message) throws Fail {
        int id = r.getInt(key, 0);
        if (id <= 0 || r.state.file(id) == null) {
            throw Fail.of(message);
        }
        return r.state.fileUrl(id);
    }

    private static void setPhoto(Req r, JsonObject account, String key, String url) {
        account.addProperty(key, r.getInt(key, 0));
        account.addProperty(key + "_url", url);
    }

    /** An 18-character ID number with the right check character (as MyUtils.isID checks it). */
    private static String idCard(Req r) throws Fail {
        String id = r.get("id_card", "");
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17 && i < id.length(); i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        if (!id.matches("\\d{17}[\\dXx]") || Character.toUpperCase(id.charAt(17)) != "10X98765432".charAt(sum % 11)) {
            throw Fail.of("请输入正确格式的身份证号码");
        }
        return id.toUpperCase();
    }

    private static boolean in(int[] values, int v) {
        for (int x : values) {
            if (x == v) {
                return true;
            }
        }
        return false;
    }
}
