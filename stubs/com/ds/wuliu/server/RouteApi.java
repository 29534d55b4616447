// Part of the backend stand-in (a plain stand-in for the app's server, see Backend): a driver's
// routes, cities, nearby goods, a station's drivers, and messages.
package com.ds.wuliu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes ("routes": id, driver_id, send/receive province and city), at most MAX_ROUTES a driver;
 * a station's drivers (accounts whose company_id is the station), added by a code sent to the
 * driver's phone; a driver's last position ("positions": driver_id, latitude, longitude); and
 * messages ("messages", see State.addMessage). Lists come in pages of PAGE rows.
 */
public class RouteApi {

    static final int MAX_ROUTES = 10;
    static final int PAGE = 10;
    /** Code type under which sendCheckMessage stores the driver's code (State.lastCode). */
    public static final String STATION_CODE = "station";

    public void register(Backend b) {
        b.on("driver/order/showRouterInfo", this::showRoutes);
        b.on("driver/order/addAddressRouter", this::addRoute);
        b.on("driver/order/delAddressRouter", this::delRoute);
        b.on("driver/order/nearGoods", this::nearGoods);
        b.on("common/sys/provinceList", r -> State.obj("provinceList", State.publicViews(r.state.all("provinces"))));
        b.on("common/sys/cityList", r -> State.obj("cityList",
                State.publicViews(r.state.findAll("cities", "province_id", r.getInt("province_id", 0)))));
        b.on("driver/home/usuallyRouter", this::usualCities);
        b.on("driver/home/showStationInfo", this::stationDrivers);
        b.on("driver/home/sendCheckMessage", this::sendDriverCode);
        b.on("driver/home/addDriver", this::addDriver);
        b.on("driver/home/delDriverInfo", this::delDriver);
        b.on("common/sys/messageList", r -> messages(r, r.account("user_id")));
        b.on("common/sys/stationMessageList", r -> messages(r, r.account("station_id")));
    }

    // ---- routes ----

    /** The driver's routes with the open goods on each; "2" when the driver has none. */
    private Object showRoutes(Req r) throws Fail {
        int driverId = State.intOf(r.account("driver_id"), "driver_id");
        List<JsonObject> routes = r.state.findAll("routes", "driver_id", driverId);
        if (routes.isEmpty()) {
            throw new Fail("2", "暂无线路");
        }
        JsonArray info = new JsonArray();
        for (JsonObject route : routes) {
            int count = 0;
            for (JsonObject o : openGoods(r.state)) {
                if (sameCity(o, "send_city_name", route, "send_city") && sameCity(o, "recive_city_name", route, "receive_city")) {
                    count++;
                }
            }
            JsonObject row = State.publicView(route);
            row.addProperty("driver_id", String.valueOf(driverId));
            row.addProperty("orderCount", String.valueOf(count));
            info.add(row);
        }
        return State.obj("driverAddressCount", routes.size(), "driverAddressinfo", info);
    }

    private static boolean sameCity(JsonObject a, String fa, JsonObject b, String fb) {
        return State.str(a, fa) != null && State.str(a, fa).trim().equals(State.str(b, fb));
    }

    /** A route needs both cities; "2" once the driver has MAX_ROUTES. */
    private Object addRoute(Req r) throws Fail {
        int driverId = State.intOf(r.account("driver_id"), "driver_id");
        if (!r.has("send_city") || !r.has("receive_city")) {
            throw Fail.of("出发地和到达地不能为空");
        }
        if (r.state.findAll("routes", "driver_id", driverId).size() >= MAX_ROUTES) {
            throw new Fail("2", "最多只能添加" + MAX_ROUTES + "条线路");
        }
        return State.publicView(r.state.insert("routes", "id", State.obj("driver_id", driverId,
                "send_province", r.get("send_province", ""), "send_city", r.get("send_city"),
                "receive_province", r.get("receive_province", ""), "receive_city", r.get("receive_city"))));
    }

    /** MyLineAdapter's edit mode: removes route id of this driver. */
    private Object delRoute(Req r) throws Fail {
        int driverId = State.intOf(r.account("driver_id"), "driver_id");
        JsonObject route = r.state.find("routes", "id", r.needInt("id"));
        if (route == null || State.intOf(route, "driver_id") != driverId) {
            throw Fail.of("线路不存在");
        }
        r.state.remove("routes", "id", route);
        return "{}";
    }

    /** The cities of the driver's routes, both ends, each once: the dialog's common picks. */
    private Object usualCities(Req r) throws Fail {
        int driverId = State.intOf(r.account("driver_id"), "driver_id");
        Map<String, JsonObject> cities = new LinkedHashMap<>();
        for (JsonObject route : r.state.findAll("routes", "driver_id", driverId)) {
            for (String side : new String[]{"send", "receive"}) {
                String city = State.str(route, side + "_city");
                cities.putIfAbsent(city, State.obj("send_province", State.str(route, side + "_province"), "send_city", city));
            }
        }
        JsonArray list = new JsonArray();
        cities.values().forEach(list::add);
        return State.obj("usuallyaddress", list);
    }

    /**
     * Open goods leaving from the province of the given city (the sent province, else the one the
     * city belongs to), those from the city itself first, newest first.
     */
    private Object nearGoods(Req r) throws Fail {
        r.account("driver_id");
        String city = r.get("send_city_name", "");
        String province = r.get("send_province_name", "");
        JsonObject known = r.state.find("cities", "name", city);
        if (province.isEmpty() && known != null) {
            province = State.str(r.state.find("provinces", "province_id", State.intOf(known, "province_id")), "name");
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject o : openGoods(r.state)) {
            String from = State.str(o, "send_city_name");
            if (city.equals(from) || !province.isEmpty() && province.equals(State.str(o, "send_province_name"))) {
                goods.add(o);
            }
        }
        goods.sort(Comparator.comparing((JsonObject o) -> !city.equals(State.str(o, "send_city_name")))
                .thenComparing(o -> -State.dbl(o, "add_time")));
        return page(r, goods, "orderList");
    }

    /** The orders that any driver may bid for: open, and appointed to nobody. */
    private static List<JsonObject> openGoods(State s) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject o : s.findAll("orders", "state", 0)) {
            if (State.intOf(o, "is_specific") == 0) {
                goods.add(o);
            }
        }
        return goods;
    }

    // ---- a station's drivers ----

    private Object stationDrivers(Req r) throws Fail {
        int stationId = State.intOf(r.account("station_id"), "driver_id");
        List<JsonObject> drivers = new ArrayList<>();
        for (JsonObject a : r.state.findAll("accounts", "company_id", stationId)) {
            int id = State.intOf(a, "driver_id");
            JsonObject pos = r.state.find("positions", "driver_id", id);
            int orders = 0;
            boolean carrying = false;
            for (JsonObject o : r.state.findAll("orders", "driver_id", id)) {
                orders++;
                carrying |= State.intOf(o, "state") == 2;
            }
            drivers.add(State.obj("driver_id", id, "name", State.str(a, "name"), "phone", State.str(a, "phone"),
                    "avatar_url", State.str(a, "avatar_url"), "car_number", State.str(a, "car_number"),
                    "carry_state", carrying ? 2 : 0, "count", orders,
                    "latitude", State.dbl(pos, "latitude"), "longitude", State.dbl(pos, "longitude")));
        }
        return page(r, drivers, "stataionCarInfo");
    }

    /** Sends a code to a driver's phone for the station to add that driver with. */
    private Object sendDriverCode(Req r) throws Fail {
        r.account("station_id");
        JsonObject driver = driverByPhone(r);
        r.state.issueCode(State.str(driver, "phone"), STATION_CODE);
        return State.obj("phone", State.str(driver, "phone"));
    }

    private Object addDriver(Req r) throws Fail {
        JsonObject station = r.account("station_id");
        JsonObject driver = driverByPhone(r);
        int stationId = State.intOf(station, "driver_id");
        int driverId = State.intOf(driver, "driver_id");
        r.state.useCode(State.str(driver, "phone"), STATION_CODE, r.get("code"));
        if (State.intOf(driver, "company_id") == stationId) {
            throw Fail.of("该司机已添加");
        }
        driver.addProperty("company_id", stationId);
        String name = State.str(station, "name");
        r.state.addMessage(driverId, 3, stationId, "加入站点", "您已加入站点" + name + "，成为其旗下司机", name);
        return "{}";
    }

    private Object delDriver(Req r) throws Fail {
        JsonObject station = r.account("station_id");
        int stationId = State.intOf(station, "driver_id");
        int driverId = r.needInt("driver_id");
        JsonObject driver = r.state.account(driverId);
        if (driver == null || State.intOf(driver, "company_id") != stationId) {
            throw Fail.of("该司机不在本站点");
        }
        driver.remove("company_id");
        String name = State.str(station, "name");
        r.state.addMessage(driverId, 3, stationId, "退出站点", "站点" + name + "已将您移出旗下司机", name);
        return "{}";
    }

    private static JsonObject driverByPhone(Req r) throws Fail {
        JsonObject driver = r.state.accountByPhone(r.need("phone"));
        if (driver == null || State.intOf(driver, "is_type") != 0) {
            throw Fail.of("该手机号未注册司机");
        }
        return driver;
    }



    // ---- messages ----

    private Object messages(Req r, JsonObject account) {
        List<JsonObject> list = r.state.findAll("messages", "driver_id", State.intOf(account, "driver_id"));
        list.sort(Comparator.comparing(m -> -State.dbl(m, "send_time")));
        return page(r, list, "messageList");
    }

    /** Page "page" (from 1) of rows under key, with havemorder (and the envelope's havemore). */
    private static JsonObject page(Req r, List<JsonObject> rows, String key) {
        int from = Math.max(0, r.getInt("page", 1) - 1) * PAGE;
        int more = rows.size() > from + PAGE ? 1 : 0;
        r.havemore(more);
        return State.obj("havemorder", more, key, State.publicViews(rows.subList(Math.min(from, rows.size()),
                Math.min(from + PAGE, rows.size()))));
    }
}
