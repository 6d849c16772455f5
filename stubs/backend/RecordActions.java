// Replacement of the app's server (stubs/backend): the quote records, car orders and renewal
// notices, listed from the quotes and proposals CarStore keeps, the actions on one proposal (its
// state, cancel or delete, payment) and the pages about one (details, premium detail, payment).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * premiumRecords (model/Record), vi/listPageOrders and queryViRenewalNoticePageList (model/ResultData)
 * list the salesman's proposals, newest quote first, with the paging and the filters the request
 * carries; a deleted one is in none. The lists go by each proposal's insured_status (-4 支付失效 ..
 * 10 已退保), whichever action set it. proposalState is the insurer's answer to a proposal waiting
 * on it: a manual quote is given (0 -> 1), an underwriting passes (4 -> 5 等待支付). proposalCancel:
 * type "D" deletes, any other cancels by state (quote -> -2, underwriting -> -3, payment -> -4).
 * applyPayment opens the payment of a proposal waiting for it; the payment page's "确认支付"
 * (pay/notify) pays it (-> 7 支付成功), or a personal order (GiActions).
 */
public class RecordActions {

    static final long DAY = 24L * 3600 * 1000;
    static final String[] STATES = {"支付失效", "核保取消", "报价失效", "报价失败", "等待报价", "报价成功", "核保打回修改",
            "核保不通过", "等待核保", "等待支付", "已关闭", "支付成功", "承保失败", "已承保", "已退保"};

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/car/premiumRecords", RecordActions::premiumRecords);
        actions.put("ins/app/vi/listPageOrders", RecordActions::listPageOrders);
        actions.put("ins/app/car/queryViRenewalNoticePageList", RecordActions::renewalNotices);
        actions.put("ins/app/car/proposalState", RecordActions::proposalState);
        actions.put("ins/app/car/proposalCancel", RecordActions::proposalCancel);
        actions.put("ins/app/car/applyPayment", RecordActions::applyPayment);
        actions.put("pay/notify", RecordActions::payNotify);
    }

    static Object premiumRecords(Call call) {
        User user = call.user();
        JSONObject body = call.body();
        String keywords = call.str("keywords");
        int days = body.getIntValue("day_between");
        long from = day(body.getString("begin_time"));
        long to = day(body.getString("end_time"));
        int min = body.getIntValue("min_premium");
        int max = body.getIntValue("max_premium");
        String recordType = call.str("record_type");
        String status = call.str("insured_status");
        String autoMark = call.str("auto_mark");
        long now = System.currentTimeMillis();
        List<JSONObject> list = new ArrayList<>();
        CarStore cars = call.store().car();
        synchronized (cars) {
            for (JSONObject p : proposals(cars, user.userId)) {
                long time = p.getLongValue("record_time");
                double premium = p.getDoubleValue("total_premium");
                // a bound of 0 is none ("5000以上" sends max 0)
                if ((keywords != null && !matches(p, keywords)) || (days > 0 && time < now - days * DAY)
                        || (from > 0 && time < from) || (to > 0 && time >= to + DAY)
                        || (min > 0 && premium < min) || (max > 0 && premium > max)
                        || (recordType != null && !recordType.equals(p.getString("record_type")))
                        || (status != null && !status.equals(p.getString("insured_status")))
                        || (autoMark != null && autoMark.equals("1") != "1".equals(p.getString("auto_mark")))) {
                    continue;
                }
                JSONObject record = p.clone();
                record.remove("item_kinds");
                list.add(record);
            }
        }
        JSONObject paging = body.getJSONObject("paging");
        JSONObject data = new JSONObject(true);
        data.put("result", page(list, paging == null ? 0 : paging.getIntValue("pages"), paging == null ? 10 : paging.getIntValue("rows")));
        return data;
    }

    /** The car orders: tab orderStatus "5" all, "0" 未支付 (5), "1" 已出单 (7-10), "-1" 未出单 (the rest). */
    static Object listPageOrders(Call call) {
        String tab = call.str("orderStatus");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : orders(call)) {
            int state = order.getIntValue("insuredStatus");
            String of = state == 5 ? "0" : state >= 7 ? "1" : "-1";
            if (tab == null || "5".equals(tab) || tab.equals(of)) {
                list.add(order);
            }
        }
        return page(list, call.body());
    }

    /** The policies by their expiry, soonest first (one without dates last): the renewals to come. */
    static Object renewalNotices(Call call) {
        List<JSONObject> list = orders(call);
        Collections.sort(list, (a, b) -> Long.compare(expiry(a, Long.MAX_VALUE), expiry(b, Long.MAX_VALUE)));
        return page(list, call.body());
    }

    /** The salesman's proposals as model/ResultData, filtered by the QueryVehicle body. */
    static List<JSONObject> orders(Call call) {
        User user = call.user();
        String key = call.str("searchKey");
        List<JSONObject> list = new ArrayList<>();
        CarStore cars = call.store().car();
        synchronized (cars) {
            for (JSONObject p : proposals(cars, user.userId)) {
                if (key != null && !matches(p, key)) {
                    continue;
                }
                JSONObject request = cars.quoteOfBatch(p.getString("policy_batch_id")).request;
                JSONObject holder = CarActions.person(request, "03");
                boolean plate = !"0".equals(p.getString("plate_number_mark")) && !"*".equals(p.getString("plate_number"));
                String state = p.getString("insured_status");
                JSONObject order = new JSONObject(true);
                order.put("policyBatchId", p.getString("policy_batch_id"));
                order.put("plateNumber", plate ? p.getString("plate_number") : null);
                order.put("frameNumber", p.getString("frame_number"));
                order.put("ownerName", p.getString("owner_name"));
                order.put("insuredName", p.getString("insured_name"));
                order.put("holderPhone", holder == null ? null : holder.getString("mobile_phone"));
                order.put("holderEmail", holder == null ? null : holder.getString("email"));
                order.put("cityNumber", p.getString("city_number"));
                order.put("provinceNumber", p.getString("province_number"));
                order.put("companyLogo", p.getString("company_image_url"));
                order.put("recordType", p.getString("record_type"));
                // 1 待付款, 2 已支付, 3 待处理, 4 已出单, 5 已取消
                order.put("orderStatus", "5".equals(state) ? "1" : "7".equals(state) || "8".equals(state) ? "2"
                        : "9".equals(state) || "10".equals(state) ? "4" : state.startsWith("-") && !"-1".equals(state) || "6".equals(state) ? "5" : "3");
                order.put("insuredStatus", state);
                order.put("insuredNature", p.getString("insured_nature"));
                order.put("autoMark", p.getString("auto_mark"));
                order.put("insBeginBi", p.getString("ins_begin_bi"));
                order.put("insEndBi", p.getString("ins_end_bi"));
                order.put("insBeginCi", p.getString("ins_begin_ci"));
                order.put("insEndCi", p.getString("ins_end_ci"));
                order.put("premium", p.getDoubleValue("total_premium"));
                order.put("creTm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(p.getLongValue("record_time")));
                if (kept(call.body(), expiry(order, 0), order.getDoubleValue("premium"))) {
                    list.add(order);
                }
            }
        }
        return list;
    }

    /** The earlier end of a ResultData's covers, or the given value when it has none. */
    static long expiry(JSONObject order, long none) {
        long ci = day(order.getString("insEndCi"));
        long bi = day(order.getString("insEndBi"));
        return ci > 0 && bi > 0 ? Math.min(ci, bi) : ci > 0 ? ci : bi > 0 ? bi : none;
    }

    /**
     * The filters of a QueryVehicle (CaiScreenActivity's "1" mode) on a policy's end (距保单到期日)
     * and premium: timeType 1-4 ends within 7/15/30/60 days from today, 5 between beginTime and
     * endTime; amountType 1 up to 2000, 2 2000-2500, 3 from 5000, 4 beginAmount to endAmount.
     */
    static boolean kept(JSONObject query, long end, double premium) {
        String time = query.getString("timeType");
        long today = day(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
        int[] days = {0, 7, 15, 30, 60};
        if (time != null && time.matches("[1-4]")
                && (end < today || end > today + days[Integer.parseInt(time)] * DAY)) {
            return false;
        }
        if ("5".equals(time) && (end == 0 || end < day(query.getString("beginTime"))
                || (day(query.getString("endTime")) > 0 && end > day(query.getString("endTime"))))) {
            return false;
        }
        String amount = query.getString("amountType");
        Integer min = "1".equals(amount) ? (Integer) 0 : "2".equals(amount) ? (Integer) 2000 : "3".equals(amount) ? (Integer) 5000
                : "4".equals(amount) ? query.getInteger("beginAmount") : null;
        Integer max = "1".equals(amount) ? (Integer) 2000 : "2".equals(amount) ? (Integer) 2500
                : "4".equals(amount) ? query.getInteger("endAmount") : null;
        return (min == null || premium >= min) && (max == null || premium <= max);
    }

    static Object proposalState(Call call) {
        User user = call.user();
        String id = call.need("policy_batch_id", "请选择订单");
        CarStore cars = call.store().car();
        synchronized (cars) {
            JSONObject p = own(cars, user, id);
            String state = p.getString("insured_status");
            if ("0".equals(state)) {
                state = "1";
            } else if ("4".equals(state)) {
                state = "5";
            }
            return state(p, state);
        }
    }

    static Object proposalCancel(Call call) {
        User user = call.user();
        String id = call.need("policy_batch_id", "请选择订单");
        String type = call.need("type", "请选择操作");
        CarStore cars = call.store().car();
        synchronized (cars) {
            JSONObject p = own(cars, user, id);
            int state = p.getIntValue("insured_status");
            if ("D".equals(type)) {
                p.put("deleted", true);
                return state(p, p.getString("insured_status"));
            }
            if (state < 0 || state > 5) {
                throw new ActionError(ActionError.BAD_PARAM, "该订单当前状态不能取消");
            }
            return state(p, state <= 1 ? "-2" : state <= 4 ? "-3" : "-4");
        }
    }

    static Object applyPayment(Call call) {
        User user = call.user();
        String id = call.need("policy_batch_id", "请选择订单");
        CarStore cars = call.store().car();
        synchronized (cars) {
            JSONObject p = own(cars, user, id);
            if (!"5".equals(p.getString("insured_status"))) {
                throw new ActionError(ActionError.BAD_PARAM, "该订单当前状态不能支付");
            }
            p.put("payment_applied", true);
            JSONObject data = new JSONObject(true);
            data.put("policy_batch_id", id);
            data.put("payment_url", call.baseUrl() + "h5/pay.html?policy_batch_id=" + id);
            return data;
        }
    }

    /** The payment page's confirmation: the car proposal or personal order it names is paid. */
    static Object payNotify(Call call) {
        if (call.str("orderUuid") != null) {
            return GiActions.paid(call.store().gi(), call.str("orderUuid"));
        }
        CarStore cars = call.store().car();
        synchronized (cars) {
            JSONObject p = cars.proposal(call.need("policy_batch_id", "请选择订单"));
            if (p == null || p.getBooleanValue("deleted") || !"5".equals(p.getString("insured_status"))
                    || !p.getBooleanValue("payment_applied")) {
                throw new ActionError(ActionError.BAD_PARAM, "没有待支付的订单");
            }
            p.put("paid_time", System.currentTimeMillis());
            return state(p, "7");
        }
    }

    // ---- pages: vi_order.html (订单详情), vi_premium.html (报价明细) and pay.html (订单支付) of a
    // proposal; pay.html and pers_details.html of a personal order, pers_insur.html of a product

    static byte[] page(Store store, String name, Map<String, String> query) {
        if (query.containsKey("orderUuid") || query.containsKey("prodCode")) {
            return GiActions.page(store.gi(), name, query);
        }
        String id = query.get("policy_batch_id");
        if (id == null || !name.matches("vi_order\\.html|vi_premium\\.html|pay\\.html")) {
            return null;
        }
        CarStore cars = store.car();
        synchronized (cars) {
            JSONObject p = cars.proposal(id);
            String salesman = query.get("salesman_id");
            if (p == null || p.getBooleanValue("deleted")
                    || (salesman != null && !salesman.equals(cars.quoteOfBatch(id).salesmanId))) {
                return html("订单详情", new String[]{"订单不存在"}, "");
            }
            List<String> rows = new ArrayList<>();
            rows.add("保险公司");
            rows.add(p.getString("company_name"));
            rows.add("0".equals(p.getString("plate_number_mark")) ? "车架号" : "车牌号");
            rows.add("0".equals(p.getString("plate_number_mark")) ? p.getString("frame_number") : p.getString("plate_number"));
            if (name.equals("pay.html")) {
                rows.add("被保人");
                rows.add(p.getString("insured_name"));
                rows.add("应付金额");
                rows.add("¥" + money(p.getDoubleValue("total_premium")));
                return html("订单支付", rows.toArray(new String[0]), payButton("policy_batch_id", id));
            }
            if (name.equals("vi_premium.html")) {
                JSONArray items = p.getJSONArray("item_kinds");
                for (int i = 0; items != null && i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    rows.add(item.getString("kind_name"));
                    rows.add((item.getDoubleValue("amount") > 0 ? "保额 " + money(item.getDoubleValue("amount")) + "，" : "")
                            + "保费 ¥" + money(item.getDoubleValue("premium")));
                }
            } else {
                int state = p.getIntValue("insured_status");
                rows.addAll(List.of("状态", state >= -4 && state <= 10 ? STATES[state + 4] : String.valueOf(state),
                        "车主", String.valueOf(p.getString("owner_name")), "投保人", String.valueOf(p.getString("holder_name")),
                        "被保人", String.valueOf(p.getString("insured_name"))));
                if (p.getString("ins_begin_ci") != null) {
                    rows.addAll(List.of("交强险期间", p.getString("ins_begin_ci") + " 至 " + p.getString("ins_end_ci")));
                }
                if (p.getString("ins_begin_bi") != null) {
                    rows.addAll(List.of("商业险期间", p.getString("ins_begin_bi") + " 至 " + p.getString("ins_end_bi")));
                }
                if (p.getString("review_msg") != null) {
                    rows.addAll(List.of("说明", p.getString("review_msg")));
                }
            }
            rows.addAll(List.of("交强险", "¥" + money(p.getDoubleValue("insured_premium_ci")),
                    "车船税", "¥" + money(p.getDoubleValue("attach_premium_ci")),
                    "商业险", "¥" + money(p.getDoubleValue("insured_premium_bi")),
                    "合计", "¥" + money(p.getDoubleValue("total_premium"))));
            return html(name.equals("vi_order.html") ? "订单详情" : "报价明细", rows.toArray(new String[0]), "");
        }
    }

    /** A page: its title, then label and value pairs (a single text is a line of its own), then the tail. */
    static byte[] html(String title, String[] rows, String tail) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html lang=\"zh-CN\">\n<head>\n<meta charset=\"utf-8\">\n")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n<title>")
                .append(Pages.escape(title)).append("</title>\n</head>\n<body>\n<h1>").append(Pages.escape(title)).append("</h1>\n");
        if (rows.length == 1) {
            html.append("<p>").append(Pages.escape(rows[0])).append("</p>\n");
        } else {
            html.append("<dl>\n");
            for (int i = 0; i + 1 < rows.length; i += 2) {
                html.append("<dt>").append(Pages.escape(rows[i])).append("</dt><dd>").append(Pages.escape(rows[i + 1])).append("</dd>\n");
            }
            html.append("</dl>\n");
        }
        return html.append(tail).append("</body>\n</html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The payment page's button: it sends pay/notify (one directory up from h5/) the order's id. */
    static String payButton(String field, String id) {
        return "<button id=\"pay\" onclick=\"send('../pay/notify', {" + field + ": '" + Pages.escape(id) + "'})\">确认支付</button>\n"
                + "<p id=\"result\"></p>\n" + SEND;
    }

    // posts the JSON to the server and shows its answer
    static final String SEND = "<script>\nfunction send(url, body) {\n"
            + "  var x = new XMLHttpRequest();\n  x.open('POST', url);\n  x.setRequestHeader('Content-Type', 'application/json');\n"
            + "  x.onload = function () { var r = JSON.parse(x.responseText);\n"
            + "    document.getElementById('result').textContent = r.code === '0000' ? '成功' : r.msg; };\n"
            + "  x.send(JSON.stringify(body));\n}\n</script>\n";

    // ---- helpers

    /** The salesman's proposals that are not deleted, newest quote first (the quote's companies in order). */
    static List<JSONObject> proposals(CarStore cars, String salesmanId) {
        List<CarStore.Quote> quotes = cars.quotes(salesmanId);
        Collections.reverse(quotes);
        List<JSONObject> list = new ArrayList<>();
        for (CarStore.Quote quote : quotes) {
            for (JSONObject p : quote.proposals) {
                if (!p.getBooleanValue("deleted")) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /** The salesman's proposal of the batch id; it fails when there is none. */
    static JSONObject own(CarStore cars, User user, String id) {
        JSONObject p = cars.proposal(id);
        if (p == null || p.getBooleanValue("deleted") || !cars.quoteOfBatch(id).salesmanId.equals(user.userId)) {
            throw new ActionError(ActionError.BAD_PARAM, "订单不存在");
        }
        return p;
    }

    static JSONObject state(JSONObject p, String state) {
        p.put("insured_status", state);
        p.put("record_status", state);
        JSONObject data = new JSONObject(true);
        data.put("policy_batch_id", p.getString("policy_batch_id"));
        data.put("insured_status", state);
        return data;
    }

    /** Plate, frame, owner, holder or insured holding the text (letters in any case). */
    static boolean matches(JSONObject p, String text) {
        String key = text.toUpperCase();
        for (String field : new String[]{"plate_number", "frame_number", "owner_name", "holder_name", "insured_name"}) {
            if (p.getString(field) != null && p.getString(field).toUpperCase().contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** The page of a QueryVehicle body's page{curPageNum from 0, displayNum}. */
    static List<JSONObject> page(List<JSONObject> list, JSONObject query) {
        JSONObject page = query.getJSONObject("page");
        return page(list, page == null ? 0 : page.getIntValue("curPageNum"), page == null ? 10 : page.getIntValue("displayNum"));
    }

    static List<JSONObject> page(List<JSONObject> list, int index, int size) {
        size = size <= 0 ? 10 : size;
        int from = Math.max(0, index) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The start of the day of a "yyyy-MM-dd[ HH:mm:ss]" text, in milliseconds; 0 for none. */
    static long day(String text) {
        if (text == null || text.trim().length() < 10) {
            return 0;
        }
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text.trim().substring(0, 10)));
            return day.getTimeInMillis();
        } catch (ParseException e) {
            throw new ActionError(ActionError.BAD_PARAM, "日期格式有误：" + text);
        }
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }
}
