// Part of the backend stand-in (a plain stand-in for the app's server, see Backend): the order
// hall, bids, tasks, appointed orders and carrying an order.
package com.ds.wuliu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Order endpoints. States: 0 open (appointed when is_specific 1: the appointed driver has until
 * _deadline, sent as reduce_time seconds), 1 taken, 8 going to the goods, 2 in transit, 6 to be
 * confirmed by the shipper, 3 done, 4 cancelled, 5 closed, 7 a cancel asked (order_apply_status
 * "0": by the shipper, waiting for the driver; "1": by the driver). A bid or a take costs the
 * order's bail_amount and driver_amount (a deposit, given back when the order is done or
 * cancelled) and poundage (a fee); code "7" when the balance can't cover them all. Cars (seed
 * "cars") can be used when can_use 0 and state 2 (passed review); a taken order holds its car
 * until it ends.
 */
public class OrderApi {

    private static final int PAGE = 10;
    /** A completion within this many km of the receiving point is done at once, else to confirm. */
    private static final double ARRIVED_KM = 5;

    public void register(Backend b) {
        long now = System.currentTimeMillis();
        // Seed "moreOrders": each row copies the order named by _like and changes the given fields.
        for (JsonObject row : b.state.all("moreOrders")) {
            JsonObject o = b.state.find("orders", "order_id", State.str(row, "_like")).deepCopy();
            row.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            if (o.has("_expires_in")) {
                o.addProperty("specific_time", now);
                o.addProperty("_deadline", now + o.get("_expires_in").getAsLong() * 1000);
            }
            b.state.list("orders").add(o);
        }
        b.state.data.remove("moreOrders");
        b.on("driver/home/vieList", this::vieList);
        b.on("driver/home/orderNotice", this::orderNotice);
        b.on("driver/home/useCar", r -> State.obj("carList", State.publicViews(cars(r.state, r.account("driver_id"))), "havemorder", 0));
        b.on("driver/home/getStationCarInfo", this::stationCars);
        b.on("driver/home/bidOrder", r -> bid(r, r.account("driver_id"), r.account("driver_id"), 0));
        b.on("driver/home/stationBidOrder", this::stationBid);
        b.on("driver/order/orderDetail", this::orderDetail);
        b.on("driver/order/orderList", this::orderList);
        b.on("driver/order/stationOrderList", this::stationOrderList);
        b.on("driver/order/appointedCount", r -> State.obj("appointedCount", r.state.all("orders").stream()
                .filter(appointedTo(r.account("driver_id"))).filter(o -> reduceTime(o) > 0).count()));
        b.on("driver/order/driverGetGoods", r -> move(r, 1, 8));
        b.on("common/orderoperate/startOrder", r -> move(r, 8, 2));
        b.on("common/orderoperate/takeOrder", this::takeOrder);
        b.on("common/orderoperate/refuseOrder", this::refuseOrder);
        b.on("common/orderoperate/driverCompleteOrder", this::complete);
        b.on("common/orderoperate/operateCancelStataus", this::askCancel);
        b.on("common/orderoperate/sureCancel", this::sureCancel);
        b.on("common/orderoperate/complaintOrder", this::complain);
        b.on("common/orderoperate/orderEvaluation", this::evaluation);
        b.on("common/orderoperate/evaOrder", this::evaluate);
    }

    // ---- the hall ----

    /** Open orders (not appointed), filtered by cities and by what the car can carry. */
    private Object vieList(Req r) throws Fail {
        r.account("driver_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.state.all("orders")) {
            if (State.intOf(o, "state") == 0 && State.intOf(o, "is_specific") == 0
                    && matches(r, "send_city", o, "send_city_name") && matches(r, "recive_city", o, "recive_city_name")
                    && matches(r, "car_type", o, "cartype_name") && fits(r, "car_length", o, "car_length")
                    && fits(r, "car_volume", o, "cago_volume") && fits(r, "car_carry", o, "carry")) {
                rows.add(o);
            }
        }
        return page(r, rows, "orderList");
    }

    private static boolean matches(Req r, String field, JsonObject o, String key) {
        return !r.has(field) || r.get(field).equals(State.str(o, key));
    }

    /** The order needs no more than the car's figure. */
    private static boolean fits(Req r, String field, JsonObject o, String key) {
        return !r.has(field) || State.dbl(o, key) <= r.getDouble(field, Double.MAX_VALUE);
    }

    /** The newest open order, as the hall's notice line. */
    private Object orderNotice(Req r) throws Fail {
        r.account("driver_id");
        JsonObject newest = null;
        for (JsonObject o : r.state.all("orders")) {
            if (State.intOf(o, "state") == 0 && State.intOf(o, "is_specific") == 0
                    && (newest == null || State.dbl(o, "add_time") > State.dbl(newest, "add_time"))) {
                newest = o;
            }
        }
        return newest == null ? "{}" : State.obj("noticeInfo", State.obj("notice_id", newest.get("order_id"),
                "order_id", newest.get("order_id"), "add_time", newest.get("add_time"), "content", "新货源："
                        + State.str(newest, "send_city_name") + " → " + State.str(newest, "recive_city_name") + " "
                        + State.str(newest, "cago_name") + " " + State.str(newest, "carry") + "吨"));
    }

    // ---- cars ----

    private static List<JsonObject> cars(State s, JsonObject driver) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject c : s.findAll("cars", "driver_id", driver.get("driver_id"))) {
            if (State.intOf(c, "is_del") == 0) {
                cars.add(c);
            }
        }
        return cars;
    }

    /** The cars of the station's drivers (accounts whose company_id is the station). */
    private Object stationCars(Req r) throws Fail {
        JsonObject station = r.account("station_id");
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject d : r.state.findAll("accounts", "company_id", station.get("driver_id"))) {
            cars.addAll(cars(r.state, d));
        }
        return page(r, cars, "carInfoList");
    }

    /** The driver's car named by car_id, if it can be used now. */
    private static JsonObject usableCar(Req r, JsonObject driver) throws Fail {
        if (r.getInt("car_id", 0) == 0) {
            throw Fail.of("请选择车辆");
        }
        JsonObject car = r.state.find("cars", "car_id", r.get("car_id"));
        if (car == null || !owns(car, "driver_id", driver) || State.intOf(car, "is_del") != 0) {
            throw Fail.of("车辆不存在");
        }
        if (State.intOf(car, "state") != 2 || State.intOf(car, "can_use") != 0) {
            throw Fail.of("该车辆暂不可用");
        }
        return car;
    }

    // ---- bids and takes ----

    private Object stationBid(Req r) throws Fail {
        JsonObject station = r.account("station_id");
        JsonObject driver = r.account("driver_id");
        if (!owns(driver, "company_id", station)) {
            throw Fail.of("该司机不属于本站点");
        }
        return bid(r, station, driver, State.intOf(station, "driver_id"));
    }

    /** A bid on an open order at the quoted price; the stand-in's shipper takes the first bid. */
    private Object bid(Req r, JsonObject payer, JsonObject driver, int companyId) throws Fail {
        JsonObject o = order(r);
        if (State.intOf(o, "state") != 0 || State.intOf(o, "is_specific") != 0) {
            throw Fail.of("该订单已被抢");
        }
        JsonObject car = usableCar(r, driver);
        double money = r.getDouble("money", State.dbl(o, "money"));
        if (money <= 0) {
            throw Fail.of("请输入正确的金额");
        }
        charge(r.state, payer, o);
        take(o, car, companyId);
        o.addProperty("money", money);
        o.addProperty("markup_ratio", r.getDouble("markup_ratio", 0));
        o.addProperty("driver_money", r.getDouble("totalmoney", r.getDouble("total_money", money)));
        return State.obj("order_id", o.get("order_id"));
    }

    /** Accepting an order appointed to this driver, while its time lasts. */
    private Object takeOrder(Req r) throws Fail {
        JsonObject driver = r.account("driver_id");
        JsonObject o = appointed(r, driver);
        if (reduceTime(o) <= 0) {
            throw Fail.of("该订单已过期");
        }
        JsonObject car = usableCar(r, driver);
        charge(r.state, driver, o);
        take(o, car, State.intOf(driver, "company_id"));
        return State.obj("order_id", o.get("order_id"));
    }

    private Object refuseOrder(Req r) throws Fail {
        appointed(r, r.account("driver_id")).addProperty("is_refuse", 1);
        return "{}";
    }

    private static JsonObject appointed(Req r, JsonObject driver) throws Fail {
        JsonObject o = order(r);
        if (!appointedTo(driver).test(o)) {
            throw Fail.of("订单状态已改变");
        }
        return o;
    }

    private static Predicate<JsonObject> appointedTo(JsonObject driver) {
        return o -> State.intOf(o, "is_specific") == 1 && State.intOf(o, "state") == 0
                && State.intOf(o, "is_refuse") == 0 && owns(o, "driver_id", driver);
    }

    /** Takes the sum that PayCashActivity shows: the deposit (bail_amount + driver_amount) and poundage. */
    private static void charge(State s, JsonObject payer, JsonObject o) throws Fail {
        double bail = deposit(o);
        double fee = State.dbl(o, "poundage");
        if (State.dbl(payer, "balance") < bail + fee) {
            throw new Fail("7", "余额不足");
        }
        money(s, payer, -bail, "抢单保证金（" + State.str(o, "order_num") + "）");
        money(s, payer, -fee, "抢单手续费（" + State.str(o, "order_num") + "）");
        o.add("_payer", payer.get("driver_id"));
    }

    private static void take(JsonObject o, JsonObject car, int companyId) {
        car.addProperty("can_use", 1);
        o.addProperty("state", 1);
        o.add("driver_id", car.get("driver_id"));
        o.add("car_id", car.get("car_id"));
        o.addProperty("company_id", companyId);
        o.addProperty("start_time", System.currentTimeMillis());
    }

    /** The order ends: its car is free again and the deposit goes back to whoever paid it. */
    private static void end(State s, JsonObject o, int state) {
        o.addProperty("state", state);
        JsonObject car = s.find("cars", "car_id", o.get("car_id"));
        if (car != null) {
            car.addProperty("can_use", 0);
        }
        money(s, s.account(State.intOf(o, "_payer")), deposit(o), "退还保证金（" + State.str(o, "order_num") + "）");
    }

    private static double deposit(JsonObject o) {
        return State.dbl(o, "bail_amount") + State.dbl(o, "driver_amount");
    }

    /**
     * The one place where balances change: adds amount to the account's balance and records the
     * move as a "bills" row (the fields that the bill screens read). A zero amount moves nothing.
     */
    public static void money(State s, JsonObject account, double amount, String subject) {
        if (amount != 0 && account != null) {
            MoneyApi.move(s, account, amount, subject);
        }
    }

    // ---- reading orders ----

    /** Whether the row's key names the account. */
    private static boolean owns(JsonObject row, String key, JsonObject account) {
        return State.intOf(row, key) == State.intOf(account, "driver_id");
    }

    private static JsonObject order(Req r) throws Fail {
        JsonObject o = r.state.find("orders", "order_id", r.need("order_id"));
        if (o == null) {
            throw Fail.of("订单不存在");
        }
        return o;
    }

    /** The order, if the request's driver carries it (or was appointed to it). */
    private static JsonObject mine(Req r) throws Fail {
        JsonObject o = order(r);
        if (!owns(o, "driver_id", r.account("driver_id"))) {
            throw Fail.of("无权操作该订单");
        }
        return o;
    }

    /** Seconds left to accept an appointed order (negative once past); 0 for others. */
    private static long reduceTime(JsonObject o) {
        return State.intOf(o, "is_specific") == 1
                ? (long) Math.floor((State.dbl(o, "_deadline") - System.currentTimeMillis()) / 1000) : 0;
    }

    private static JsonObject view(JsonObject o) {
        JsonObject v = State.publicView(o);
        v.addProperty("reduce_time", reduceTime(o));
        return v;
    }

    /** One page of the rows, newest (add_time) first. */
    private static Object page(Req r, List<JsonObject> rows, String key) {
        rows.sort((a, b) -> Double.compare(State.dbl(b, "add_time"), State.dbl(a, "add_time")));
        int page = Math.max(1, r.getInt("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(rows.size(), page * PAGE); i++) {
            list.add(rows.get(i).has("order_id") ? view(rows.get(i)) : State.publicView(rows.get(i)));
        }
        int more = rows.size() > page * PAGE ? 1 : 0;
        r.havemore(more);
        return State.obj(key, list, "havemorder", more);
    }

    /** Open orders to anyone; others to their driver or the driver's station. */
    private Object orderDetail(Req r) throws Fail {
        JsonObject o = order(r);
        boolean open = State.intOf(o, "state") == 0 && State.intOf(o, "is_specific") == 0;
        boolean station = r.has("station_id") && owns(o, "company_id", r.account("station_id"));
        if (!open && !station && !owns(o, "driver_id", r.account("driver_id"))) {
            throw Fail.of("无权查看该订单");
        }
        JsonObject v = view(o);
        JsonObject d = r.state.account(State.intOf(o, "driver_id"));
        if (d != null) {
            JsonObject car = r.state.find("cars", "car_id", o.get("car_id"));
            v.add("driver", State.obj("driver_id", d.get("driver_id"), "name", d.get("name"), "phone", d.get("phone"),
                    "company_id", State.intOf(d, "company_id"), "car", car == null ? null : State.publicView(car)));
        }
        List<JsonObject> complaints = r.state.findAll("complaints", "order_id", o.get("order_id"));
        if (!complaints.isEmpty()) {
            v.add("complain", State.publicView(complaints.get(complaints.size() - 1)));
        }
        return State.obj("order", v);
    }

    /** Driver tabs: 1 all, 2 under way, 3 not started, 4 in transit, 5 done, 6 cancelled, 7 appointed. */
    private Object orderList(Req r) throws Fail {
        JsonObject driver = r.account("driver_id");
        String type = r.get("type", "1");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.state.findAll("orders", "driver_id", driver.get("driver_id"))) {
            if ("7".equals(type) ? appointedTo(driver).test(o) : inTab(type, o)) {
                rows.add(o);
            }
        }
        return page(r, rows, "orderList");
    }

    /** Station tabs: 1 all, 2 under way, 3 done, 4 cancelled. */
    private Object stationOrderList(Req r) throws Fail {
        JsonObject station = r.account("station_id");
        String type = new String[]{"1", "1", "2", "5", "6"}[Math.min(4, Math.max(0, r.getInt("type", 1)))];
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.state.findAll("orders", "company_id", station.get("driver_id"))) {
            if (inTab(type, o)) {
                rows.add(o);
            }
        }
        return page(r, rows, "orderList");
    }

    private static boolean inTab(String type, JsonObject o) {
        List<Integer> states = Arrays.asList(new Integer[][]{{}, {0, 1, 2, 3, 4, 5, 6, 7, 8}, {1, 8, 2, 6, 7},
                {1, 8}, {2}, {3}, {4, 5}}[Math.min(6, Math.max(0, Integer.parseInt(type)))]);
        return states.contains(State.intOf(o, "state"));
    }

    // ---- carrying ----

    private Object move(Req r, int from, int to) throws Fail {
        JsonObject o = mine(r);
        if (State.intOf(o, "state") != from) {
            throw Fail.of("订单状态已改变");
        }
        o.addProperty("state", to);
        return "{}";
    }

    /**
     * The driver ends the trip where the location says: near the receiving point (seed
     * _recive_lat/_recive_lng) the order is done, elsewhere it waits for the shipper (6).
     */
    private Object complete(Req r) throws Fail {
        JsonObject o = mine(r);
        if (State.intOf(o, "state") != 2) {
            throw Fail.of("订单状态已改变");
        }
        double lat = r.getDouble("nowLat", 0);
        double lng = r.getDouble("nowLng", 0);
        o.addProperty("_complete_lat", lat);
        o.addProperty("_complete_lng", lng);
        o.addProperty("complete_time", System.currentTimeMillis());
        boolean arrived = o.has("_recive_lat") && km(lat, lng, State.dbl(o, "_recive_lat"), State.dbl(o, "_recive_lng")) <= ARRIVED_KM;
        if (arrived) {
            end(r.state, o, 3);
        } else {
            o.addProperty("state", 6);
        }
        return "{}";
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The driver asks to cancel a taken order before the trip starts; the shipper then decides. */
    private Object askCancel(Req r) throws Fail {
        JsonObject o = mine(r);
        if (State.intOf(o, "state") != 1 && State.intOf(o, "state") != 8) {
            throw Fail.of("订单状态已改变");
        }
        o.addProperty("state", 7);
        o.addProperty("order_apply_status", "1");
        return "{}";
    }

    /** The driver agrees to the shipper's cancel: the order is cancelled. */
    private Object sureCancel(Req r) throws Fail {
        JsonObject o = mine(r);
        if (State.intOf(o, "state") != 7 || !"0".equals(State.str(o, "order_apply_status"))) {
            throw Fail.of("订单状态已改变");
        }
        end(r.state, o, 4);
        return "{}";
    }

    /** The driver complains about the shipper (type 1): the order shows as under complaint (2). */
    private Object complain(Req r) throws Fail {
        JsonObject o = mine(r);
        r.state.insert("complaints", "complain_id", State.obj("order_id", o.get("order_id"), "driver_id", o.get("driver_id"),
                "user_id", o.get("send_user_id"), "type", r.get("type", "1"), "content", r.get("content", ""),
                "tag", r.get("tag", ""), "state", 0, "add_time", System.currentTimeMillis()));
        o.addProperty("is_complain", 2);
        return "{}";
    }

    // ---- evaluations (seed "evaluations": type "2" by the driver of the shipper, "1" by the shipper) ----

    private Object evaluation(Req r) throws Fail {
        JsonObject o = mine(r);
        return State.obj("myEvaluation", eva(r.state, o, "2"), "otEvaluation", eva(r.state, o, "1"));
    }

    private static JsonElement eva(State s, JsonObject o, String type) {
        for (JsonObject e : s.findAll("evaluations", "order_id", o.get("order_id"))) {
            if (type.equals(State.str(e, "type"))) {
                return State.obj("id", e.get("eva_id"), "point", e.get("point"), "content", e.get("content"), "tag", e.get("tag"));
            }
        }
        return null;
    }

    /** The driver rates the shipper of a done order, once. */
    private Object evaluate(Req r) throws Fail {
        JsonObject o = mine(r);
        if (State.intOf(o, "state") != 3 || State.intOf(o, "driver_eva") != 0) {
            throw Fail.of("该订单不能评价");
        }
        int point = r.getInt("point", 0);
        if (point < 1 || point > 5) {
            throw Fail.of("请选择评分");
        }
        r.state.insert("evaluations", "eva_id", State.obj("order_id", o.get("order_id"), "driver_id", o.get("driver_id"),
                "user_id", o.get("send_user_id"), "type", "2", "point", point, "content", r.get("content", ""),
                "tag", r.get("tag", ""), "add_time", System.currentTimeMillis()));
        o.addProperty("driver_eva", point);
        return "{}";
    }
}
