// Replacement of the app's server (stubs/backend): the personal (non-car, gi) products and their
// orders under ins/app/gi/, and the pages of a product and of an order.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * listProds: the products of backend/gi.json whose name holds prodName, paged from page 1, each
 * with its lowest premium and its page (h5/pers_insur.html?prodCode=...). A product's page insures
 * with one of its plans (ins/app/gi/insure, the page's own call): an order of the salesman whose
 * page it was, 等待支付 ("0"), covering a year from the start day. listPageOrders: the salesman's
 * orders, newest first, by tab orderStatus ("5" all), search and the filters of RecordActions.kept
 * on the cover's end and the premium. applyPayment opens the payment of an order waiting for it;
 * the payment page pays it ("1" 支付成功, with a policy number). changerGiOrderStatus sets the
 * status of the order it names.
 */
public class GiActions {

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/gi/listProds", GiActions::listProds);
        actions.put("ins/app/gi/insure", GiActions::insure);
        actions.put("ins/app/gi/listPageOrders", GiActions::listPageOrders);
        actions.put("ins/app/gi/applyPayment", GiActions::applyPayment);
        actions.put("ins/app/gi/changerGiOrderStatus", GiActions::changeStatus);
    }

    static Object listProds(Call call) {
        String name = call.str("prodName");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject product : call.store().gi().products()) {
            if (name != null && !(product.getString("prodShortName") + product.getString("prodName")).contains(name)) {
                continue;
            }
            JSONObject info = new JSONObject(true);
            info.put("prodShortName", product.getString("prodShortName"));
            info.put("prodUrl", productUrl(call, product));
            info.put("feature", product.getString("feature"));
            info.put("promoteInfo", product.getString("promoteInfo"));
            double min = Double.MAX_VALUE;
            for (JSONObject plan : product.getJSONArray("plans").toJavaList(JSONObject.class)) {
                min = Math.min(min, plan.getDoubleValue("prem"));
            }
            info.put("premMin", min);
            list.add(info);
        }
        JSONObject data = new JSONObject(true);
        data.put("resultData", page(list, call.body()));
        data.put("totalNum", list.size());
        return data;
    }

    static String productUrl(Call call, JSONObject product) {
        return call.baseUrl() + "h5/pers_insur.html?prodCode=" + product.getString("prodCode");
    }

    /** The product page's order: {prodCode, plan, insurer, insureder, startTime yyyy-MM-dd, salesman_id}. */
    static Object insure(Call call) {
        GiStore gi = call.store().gi();
        JSONObject product = gi.product(call.need("prodCode", "请选择产品"));
        User salesman = call.store().userById(call.str("salesman_id"));
        if (product == null || salesman == null) {
            throw new ActionError(ActionError.BAD_PARAM, product == null ? "产品不存在" : "请从业务员分享的页面投保");
        }
        // the plan named, else the first
        JSONArray plans = product.getJSONArray("plans");
        JSONObject plan = call.str("plan") == null ? plans.getJSONObject(0) : null;
        for (int i = 0; i < plans.size(); i++) {
            if (plans.getJSONObject(i).getString("plan").equals(call.str("plan"))) {
                plan = plans.getJSONObject(i);
            }
        }
        if (plan == null) {
            throw new ActionError(ActionError.BAD_PARAM, "请选择投保方案");
        }
        String insurer = call.need("insurer", "请输入投保人姓名");
        String insureder = call.need("insureder", "请输入被保人姓名");
        long start = RecordActions.day(call.need("startTime", "请选择起保日期"));
        if (start <= RecordActions.day(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()))) {
            throw new ActionError(ActionError.BAD_PARAM, "起保日期须晚于今天");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JSONObject order = new JSONObject(true);
        order.put("prodName", product.getString("prodName"));
        order.put("prodUrl", productUrl(call, product));
        order.put("plan", plan.getString("plan"));
        order.put("insurer", insurer);
        order.put("insureder", insureder);
        order.put("insureTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
        order.put("startTime", day.format(start) + " 00:00:00");
        order.put("endTime", CarPremiums.yearLater(order.getString("startTime")));
        order.put("prem", plan.getDoubleValue("prem"));
        order.put("orderStatus", "0");
        order.put("salesmanId", salesman.userId);
        JSONObject data = new JSONObject(true);
        data.put("orderUuid", gi.addOrder(order));
        return data;
    }

    static Object listPageOrders(Call call) {
        User user = call.user();
        String tab = call.str("orderStatus");
        String key = call.str("searchKey");
        GiStore gi = call.store().gi();
        List<JSONObject> list = new ArrayList<>();
        synchronized (gi) {
            for (JSONObject order : gi.orders(user.userId)) {
                String text = order.getString("prodName") + "|" + order.getString("insurer") + "|" + order.getString("insureder")
                        + "|" + order.getString("orderUuid");
                if ((tab == null || "5".equals(tab) || tab.equals(order.getString("orderStatus")))
                        && (key == null || text.contains(key))
                        && RecordActions.kept(call.body(), RecordActions.day(order.getString("endTime")), order.getDoubleValue("prem"))) {
                    list.add(order.clone());
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("resultData", page(list, call.body()));
        return data;
    }

    static Object applyPayment(Call call) {
        User user = call.user();
        GiStore gi = call.store().gi();
        synchronized (gi) {
            JSONObject order = own(gi, user, call.str("orderUuid"));
            if (!"0".equals(order.getString("orderStatus"))) {
                throw new ActionError(ActionError.BAD_PARAM, "该订单当前状态不能支付");
            }
            order.put("payment_applied", true);
            JSONObject data = new JSONObject(true);
            data.put("orderUuid", order.getString("orderUuid"));
            data.put("paymentUrl", call.baseUrl() + "h5/pay.html?orderUuid=" + order.getString("orderUuid"));
            return data;
        }
    }

    static Object changeStatus(Call call) {
        User user = call.user();
        GiStore gi = call.store().gi();
        synchronized (gi) {
            JSONObject order = own(gi, user, call.str("orderUuid"));
            order.put("orderStatus", call.need("orderStatus", "请选择订单状态"));
            return null;
        }
    }

    /** The payment page's confirmation (RecordActions.payNotify): the order is paid and insured. */
    static Object paid(GiStore gi, String orderUuid) {
        synchronized (gi) {
            JSONObject order = gi.order(orderUuid);
            if (order == null || !"0".equals(order.getString("orderStatus")) || !order.getBooleanValue("payment_applied")) {
                throw new ActionError(ActionError.BAD_PARAM, "没有待支付的订单");
            }
            order.put("orderStatus", "1");
            order.put("policyNumber", "GP" + orderUuid.substring(2));
            JSONObject data = new JSONObject(true);
            data.put("orderUuid", orderUuid);
            data.put("orderStatus", "1");
            return data;
        }
    }

    static JSONObject own(GiStore gi, User user, String orderUuid) {
        if (orderUuid == null) {
            throw new ActionError(ActionError.BAD_PARAM, "请选择订单");
        }
        JSONObject order = gi.order(orderUuid);
        if (order == null || !user.userId.equals(order.getString("salesmanId"))) {
            throw new ActionError(ActionError.BAD_PARAM, "订单不存在");
        }
        return order;
    }

    /** The page of a QueryVehiclePage body's page{curPageNum from 1, displayNum}. */
    static List<JSONObject> page(List<JSONObject> list, JSONObject query) {
        JSONObject page = query.getJSONObject("page");
        return RecordActions.page(list, page == null ? 0 : page.getIntValue("curPageNum") - 1, page == null ? 10 : page.getIntValue("displayNum"));
    }

    // ---- pages: pers_insur.html?prodCode (the product, and its order form), pers_details.html and
    // pay.html ?orderUuid (an order, and its payment)

    static byte[] page(GiStore gi, String name, Map<String, String> query) {
        synchronized (gi) {
            if (name.equals("pers_insur.html")) {
                JSONObject product = gi.product(query.get("prodCode"));
                if (product == null) {
                    return RecordActions.html("个人保险", new String[]{"产品不存在"}, "");
                }
                StringBuilder form = new StringBuilder("<p>").append(Pages.escape(product.getString("feature").replace("\\n", "，"))).append("</p>\n");
                form.append("<select id=\"plan\">");
                JSONArray plans = product.getJSONArray("plans");
                for (int i = 0; i < plans.size(); i++) {
                    String plan = Pages.escape(plans.getJSONObject(i).getString("plan"));
                    form.append("<option value=\"").append(plan).append("\">").append(plan).append(" ¥")
                            .append(RecordActions.money(plans.getJSONObject(i).getDoubleValue("prem"))).append("</option>");
                }
                form.append("</select>\n<input id=\"insurer\" placeholder=\"投保人\">\n<input id=\"insureder\" placeholder=\"被保人\">\n")
                        .append("<input id=\"startTime\" type=\"date\">\n<button id=\"insure\" onclick=\"send('../ins/app/gi/insure', {prodCode: '")
                        .append(Pages.escape(product.getString("prodCode"))).append("', salesman_id: '")
                        .append(Pages.escape(query.getOrDefault("salesman_id", ""))).append("', plan: v('plan'), insurer: v('insurer'), ")
                        .append("insureder: v('insureder'), startTime: v('startTime')})\">立即投保</button>\n<p id=\"result\"></p>\n")
                        .append("<script>function v(id) { return document.getElementById(id).value; }</script>\n").append(RecordActions.SEND);
                return RecordActions.html(product.getString("prodName"), new String[]{"保障", product.getString("prodShortName")}, form.toString());
            }
            JSONObject order = gi.order(query.get("orderUuid"));
            if (!name.matches("pers_details\\.html|pay\\.html")) {
                return null;
            }
            if (order == null || (query.get("salesman_id") != null && !query.get("salesman_id").equals(order.getString("salesmanId")))) {
                return RecordActions.html("订单详情", new String[]{"订单不存在"}, "");
            }
            String status = order.getString("orderStatus");
            String[] rows = {"订单号", order.getString("orderUuid"), "产品", order.getString("prodName") + "（" + order.getString("plan") + "）",
                    "状态", "0".equals(status) ? "等待支付" : "1".equals(status) ? "支付成功" : "-1".equals(status) ? "待处理" : "已关闭",
                    "投保人", order.getString("insurer"), "被保人", order.getString("insureder"),
                    "保险期间", order.getString("startTime") + " 至 " + order.getString("endTime"),
                    "保单号", String.valueOf(order.getString("policyNumber")), "保费", "¥" + RecordActions.money(order.getDoubleValue("prem"))};
            return name.equals("pay.html") ? RecordActions.html("订单支付", rows, RecordActions.payButton("orderUuid", order.getString("orderUuid")))
                    : RecordActions.html("订单详情", rows, "");
        }
    }
}
