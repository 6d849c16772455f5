// Replacement of the app's server (stubs/backend): the personal (non-car, gi) products, from the
// data file backend/gi.json, and the orders made on their pages.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The products (each with its plans and their premiums) and the orders by order id, in the order
 * they were made; each order keeps the salesman whose product page it was made on. Every method
 * is synchronized, and so is a change to an order it hands out (synchronized on the store).
 */
public class GiStore {

    private final JSONArray products;
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private long nextOrder = 1;

    public GiStore() {
        products = Store.data("gi.json").getJSONArray("products");
    }

    public synchronized List<JSONObject> products() {
        return products.toJavaList(JSONObject.class);
    }

    public synchronized JSONObject product(String prodCode) {
        for (int i = 0; i < products.size(); i++) {
            if (products.getJSONObject(i).getString("prodCode").equals(prodCode)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    /** Stores the order under a new order id, which it returns. */
    public synchronized String addOrder(JSONObject order) {
        String id = String.format("GO%tY%<tm%<td%06d", new java.util.Date(), nextOrder++);
        order.put("orderUuid", id);
        orders.put(id, order);
        return id;
    }

    public synchronized JSONObject order(String orderUuid) {
        return orderUuid == null ? null : orders.get(orderUuid);
    }

    /** The salesman's orders, newest first. */
    public synchronized List<JSONObject> orders(String salesmanId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : orders.values()) {
            if (salesmanId.equals(order.getString("salesmanId"))) {
                list.add(0, order);
            }
        }
        return list;
    }
}
