// Part of the backend stand-in (a plain stand-in for the app's server, see Backend): wallet,
// recharges, withdrawals, bills, evaluations received, feedback and password changes.
package com.ds.wuliu.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Money endpoints. An account's wallet is its "balance" (shown by the app also as
 * "recharge_amount", kept equal). Money moves only by the app's own actions, each writing a row
 * of "bills" with the fields that BillBean (title, currentTime ms, amount, before_amount) and
 * ActivityBill's CashBean (subject, add_time "yyyy-MM-dd HH:mm:ss", price) read, owned by
 * driver_id; amounts are negative when money goes out. A withdrawal also leaves a row of
 * "withdrawals" (state 0 under review, 1 approved, 2 paid out). A recharge only makes an Alipay
 * order; the billing stand-in answers unpaid, so no balance changes.
 */
public class MoneyApi {

    private static final int PAGE = 10;

    public void register(Backend b) {
        // The score that the app shows (eva_point) is the mean of the evaluations received, if any.
        b.state.infoHooks.add((account, info) -> received(b.state, account, State.intOf(account, "is_type") == 1).stream()
                .mapToDouble(oe -> State.dbl(oe[1], "point")).average().ifPresent(p -> info.addProperty("eva_point", p)));
        b.on("common/sys/showApplyRecord", this::showApplyRecord);
        b.on("user/mine/checkApplyMoney", this::checkApplyMoney);
        b.on("common/sys/getRecahareMoney", r -> State.obj("getMoneyList", r.state.list("rechargeAmounts")));
        b.on("pay/gotoPay", this::gotoPay);
        b.on("user/mine/buildPayBaby", r -> withdraw(r, r.account("driver_id", "id"), r.get("amount"), "1", "支付宝", r.need("pay_baby_no")));
        b.on("driver/my/widthdrawMoney", r -> withdraw(r, r.account("driver_id"), r.get("price"), r.get("type", "1"), r.get("bank", ""), r.need("account")));
        b.on("driver/my/widthdrawList", r -> page(r, "withdrawList", r.state.findAll("withdrawals", "driver_id", State.intOf(r.account("driver_id"), "driver_id"))));
        b.on("driver/my/cashList", r -> cashList(r, r.account("driver_id")));
        b.on("driver/my/stationCashList", r -> cashList(r, r.account("station_id")));
        b.on("driver/order/evaluationList", this::evaluationList);
        b.on("common/sys/feedback", this::feedback);
        b.on("common/sys/modifyPwd", this::modifyPwd);
        b.on("driver/my/updatePassword", this::updatePassword);
    }

    /** Moves amount (negative: out of the wallet), writes its bill line and tells the owner. */
    static void move(State s, JsonObject account, double amount, String title) {
        double before = State.dbl(account, "balance");
        account.addProperty("balance", before + amount);
        account.addProperty("recharge_amount", before + amount);
        long now = System.currentTimeMillis();
        s.insert("bills", "bill_id", State.obj("driver_id", State.intOf(account, "driver_id"), "title", title,
                "subject", title, "amount", amount, "price", amount, "before_amount", before, "currentTime", now,
                "add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now))));
        s.addMessage(State.intOf(account, "driver_id"), 4, 0, "余额变动", title + " " + amount + "元", amount + "元");
    }

    /** MyMoney: the bill lines, type 0 all, 1 income, 2 expenses; {havemorder, list}. */
    private Object showApplyRecord(Req r) throws Fail {
        int type = r.getInt("type", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : r.state.findAll("bills", "driver_id", State.intOf(r.account("driver_id", "rechare_id"), "driver_id"))) {
            double amount = State.dbl(bill, "amount");
            if (type == 0 || type == 1 && amount > 0 || type == 2 && amount < 0) {
                rows.add(bill);
            }
        }
        return page(r, "list", rows);
    }

    /** MyMoney's withdraw button: allowed while the wallet holds money. */
    private Object checkApplyMoney(Req r) throws Fail {
        if (State.dbl(r.account("driver_id", "id"), "balance") <= 0) {
            throw Fail.of("账户余额不足");
        }
        return "{}";
    }

    /** ActivityCash recharge: an unpaid payment and its Alipay order string (Backend adds it as "data"). */
    private Object gotoPay(Req r) throws Fail {
        JsonObject account = r.account("id");
        double amount = amount(r.get("total_amount"));
        String tradeNo = r.get("out_trade_no", UUID.randomUUID().toString().replace("-", ""));
        r.state.insert("payments", "payment_id", State.obj("driver_id", State.intOf(account, "driver_id"),
                "out_trade_no", tradeNo, "total_amount", amount, "subject", r.get("subject", ""), "paid", 0));
        String biz = State.obj("out_trade_no", tradeNo, "total_amount", plain(amount), "subject", r.get("subject", "")).toString();
        String order = "app_id=stub&method=alipay.trade.app.pay&biz_content=" + biz;
        return State.obj("orderStr", order + "&sign=" + State.md5(order));
    }

    /** A withdrawal within the balance: its record, then the money out with its bill line. */
    private Object withdraw(Req r, JsonObject account, String price, String type, String bank, String to) throws Fail {
        double amount = amount(price);
        if (amount > State.dbl(account, "balance")) {
            throw Fail.of("余额不足");
        }
        JsonObject w = r.state.insert("withdrawals", "withdraw_id", State.obj("driver_id", State.intOf(account, "driver_id"),
                "price", plain(amount), "type", type, "bank", bank, "account", to, "state", 0,
                "add_time", System.currentTimeMillis()));
        move(r.state, account, -amount, "提现");
        return State.publicView(w);
    }

    /** ActivityBill: the wallet's balance and its bill lines; {havemorder, balance, cashList}. */
    private Object cashList(Req r, JsonObject account) throws Fail {
        JsonObject answer = page(r, "cashList", r.state.findAll("bills", "driver_id", State.intOf(account, "driver_id")));
        answer.addProperty("balance", State.dbl(account, "balance"));
        return answer;
    }

    /** EvaluateFragment: the shippers' evaluations of the driver's orders, or with type 1 of the station's. */
    private Object evaluationList(Req r) throws Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject[] oe : received(r.state, r.account("driver_id"), r.getInt("type", 0) == 1)) {
            JsonObject o = oe[0];
            JsonObject e = oe[1];
            rows.add(State.obj("id", o.get("order_id"), "order_num", o.get("order_num"), "name", o.get("send_name"),
                    "avatar_url", o.get("send_avatar_url"), "eva_point", e.get("point"), "tag", e.get("tag"),
                    "content", e.get("content"), "add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                            .format(new Date((long) State.dbl(e, "add_time")))));
        }
        return page(r, "evaluationList", rows);
    }

    /** {order, evaluation} for the shippers' evaluations (type "1") of the account's orders, oldest first as page() takes them. */
    private static List<JsonObject[]> received(State s, JsonObject account, boolean station) {
        List<JsonObject[]> rows = new ArrayList<>();
        for (JsonObject o : s.findAll("orders", station ? "company_id" : "driver_id", State.intOf(account, "driver_id"))) {
            for (JsonObject e : s.findAll("evaluations", "order_id", o.get("order_id"))) {
                if ("1".equals(State.str(e, "type"))) {
                    rows.add(new JsonObject[]{o, e});
                }
            }
        }
        rows.sort((a, b) -> Double.compare(State.dbl(a[1], "add_time"), State.dbl(b[1], "add_time")));
        return rows;
    }

    private Object feedback(Req r) throws Fail {
        JsonObject account = r.account("user_id", "driver_id");
        if (!r.has("content")) {
            throw Fail.of("请输入您的意见");
        }
        r.state.insert("feedbacks", "feedback_id", State.obj("user_id", State.intOf(account, "driver_id"),
                "content", r.get("content"), "add_time", System.currentTimeMillis()));
        return "{}";
    }

    /** Change_password: the account's own phone, its type-4 code and the plain new password. */
    private Object modifyPwd(Req r) throws Fail {
        JsonObject account = r.account("driver_id", "station_id");
        String phone = r.need("phone");
        if (!phone.equals(State.str(account, "phone"))) {
            throw Fail.of("手机号与账号不符");
        }
        String password = r.need("password");
        r.state.useCode(phone, "4", r.get("code"));
        account.addProperty("password", State.hashPassword(password));
        return "{}";
    }

    /** view/Mine/NewPassword: old and new password, both as MD5(MD5(p) + p). */
    private Object updatePassword(Req r) throws Fail {
        JsonObject account = r.account("driver_id");
        if (!r.need("old_password").equalsIgnoreCase(State.str(account, "password"))) {
            throw Fail.of("原密码错误");
        }
        account.addProperty("password", r.need("new_password"));
        return "{}";
    }

    /** One page of rows that come oldest first, handed newest first: {havemorder, name: [...]}, havemore set alike. */
    private static JsonObject page(Req r, String name, List<JsonObject> rows) {
        Collections.reverse(rows);
        int from = Math.min(rows.size(), (Math.max(1, r.getInt("page", 1)) - 1) * PAGE);
        int to = Math.min(rows.size(), from + PAGE);
        r.havemore(to < rows.size() ? 1 : 0);
        return State.obj("havemorder", r.havemore, name, State.publicViews(rows.subList(from, to)));
    }

    private static double amount(String text) throws Fail {
        try {
            double amount = Double.parseDouble(text);
            if (amount > 0) {
                return amount;
            }
        } catch (NumberFormatException | NullPointerException ignored) {
        }
        throw Fail.of("请输入正确的金额");
    }

    private static String plain(double amount) {
        return new BigDecimal(String.valueOf(amount)).stripTrailingZeros().toPlainString();
    }
}
