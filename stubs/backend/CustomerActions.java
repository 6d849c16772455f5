// Replacement of the app's server (stubs/backend): the salesman's customers (客户), added by hand
// or imported from the phone's contacts.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * ins/app/pub/batchInsertContactsInfoList: a list of model/InsertContactsInfo {userId, userName,
 * cellphone, certType, certNo, bornDate} (the body is the list itself) stored as customers of the
 * logged-in salesman; a phone already stored is updated. ins/app/pub/queryAppContactsInfoList
 * ({saleId}): that salesman's customers (model/QueryAppContactsInfo) in the order they were added.
 */
public class CustomerActions {

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/pub/batchInsertContactsInfoList", CustomerActions::batchInsert);
        actions.put("ins/app/pub/queryAppContactsInfoList", CustomerActions::query);
    }

    static Object batchInsert(Call call) {
        User user = call.user();
        JSONArray list = call.body().getJSONArray("list");
        if (list == null || list.isEmpty()) {
            throw new ActionError(ActionError.BAD_PARAM, "请选择需要导入的联系人");
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (item.getString("userName") == null || item.getString("userName").trim().isEmpty()) {
                throw new ActionError(ActionError.BAD_PARAM, "客户姓名不能为空");
            }
            if (item.getString("cellphone") == null || item.getString("cellphone").trim().isEmpty()) {
                throw new ActionError(ActionError.BAD_PARAM, item.getString("userName") + "的手机号不能为空");
            }
            if (item.getString("userId") != null && !item.getString("userId").equals(user.userId)) {
                throw new ActionError(ActionError.BAD_PARAM, "不能为其他业务员添加客户");
            }
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            JSONObject customer = new JSONObject(true);
            customer.put("userName", item.getString("userName").trim());
            customer.put("cellphone", item.getString("cellphone").trim());
            customer.put("certType", item.getString("certType"));
            customer.put("certNo", item.getString("certNo"));
            customer.put("bornDate", item.getString("bornDate"));
            call.store().saveCustomer(user.userId, customer);
        }
        return null;
    }

    static Object query(Call call) {
        User user = call.user();
        String saleId = call.need("saleId", "业务员不能为空");
        if (!saleId.equals(user.userId)) {
            throw new ActionError(ActionError.BAD_PARAM, "不能查看其他业务员的客户");
        }
        return call.store().customers(user.userId);
    }
}
