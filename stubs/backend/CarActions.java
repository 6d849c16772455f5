// Replacement of the app's server (stubs/backend): the car-quote actions under ins/app/car/.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * renewalQuery: the car the server knows by plate (or frame number, plate_number_mark "0") and
 * owner (a renewal, or a car the salesman quoted before), with its last cover and people, else a new car: base_info only, with the region the plate
 * belongs to; either way the car joins the salesman's recent cars (recentlyCarInfo, paged).
 * companyInfos: the insurers (type "1": those with a vehicle table, for the model search; else all,
 * for quoting). carInfos: the vehicle models matching the typed model (type "1": exactly).
 * premiumCaculate: a quote under a new serial number, one proposal per chosen company priced by
 * CarPremiums from the car, the coverages and the rate table; the salesman's car is known from then.
 * premiumResults: the companies that have answered, one more on each poll (a company quoting by
 * hand answers 等待报价). orderInfo: a proposal with its car, priced items (with 交强险 "BZ" and
 * 车船税 "BT") and people. getVerificationCode: the insured's code for a company that asks for one
 * (car.json "issue_code"), sent by SMS (printed in the log). proposalSave: the people and the
 * delivery of a quoted proposal, checked, then underwritten: 核保通过 (5) for a company quoting
 * automatically, 等待核保 (4) by hand. modification: pictures for a proposal (each must be in the
 * storage), and with to_manual "1" the proposal goes to the company's people (等待报价).
 * Data: backend/car.json; state: CarStore.
 */
public class CarActions {

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/car/renewalQuery", CarActions::renewalQuery);
        actions.put("ins/app/car/recentlyCarInfo", CarActions::recentlyCarInfo);
        actions.put("ins/app/car/companyInfos", CarActions::companyInfos);
        actions.put("ins/app/car/carInfos", CarActions::carInfos);
        actions.put("ins/app/car/premiumCaculate", CarActions::premiumCaculate);
        actions.put("ins/app/car/premiumResults", CarActions::premiumResults);
        actions.put("ins/app/car/orderInfo", CarActions::orderInfo);
        actions.put("ins/app/car/getVerificationCode", CarActions::getVerificationCode);
        actions.put("ins/app/car/proposalSave", CarActions::proposalSave);
        actions.put("ins/app/car/modification", CarActions::modification);
    }

    static Object renewalQuery(Call call) {
        User user = call.user();
        CarStore cars = call.store().car();
        String mark = "0".equals(call.str("plate_number_mark")) ? "0" : "1";
        String number = call.need("plate_number", "0".equals(mark) ? "请输入车架号" : "请输入车牌号码").toUpperCase();
        String owner = call.str("car_owner");
        if ("0".equals(mark) && number.length() != 17) {
            throw new ActionError(ActionError.BAD_PARAM, "车架号长度不等于17位");
        }
        JSONObject base = region(cars, "0".equals(mark) ? cars.data().getString("no_plate_region") : number);
        String key = CarStore.carKey(mark, number, number);
        JSONObject known = cars.knownCar(user.userId, key);
        JSONObject info = new JSONObject(true);
        JSONObject recent = new JSONObject(true);
        recent.put("car_owner", owner);
        recent.put("plate_number", "0".equals(mark) ? "*" : number);
        recent.put("frame_number", "0".equals(mark) ? number : null);
        if (known != null && (owner == null || owner.equals(known.getJSONObject("car_info").getString("car_owner")))) {
            base.putAll(known.getJSONObject("base_info"));
            base.put("recommend_begin_ci", nextStart(base.getString("ins_end_ci")));
            base.put("recommend_begin_bi", nextStart(base.getString("ins_end_bi")));
            info.put("car_info", known.getJSONObject("car_info"));
            info.put("item_kinds", known.getJSONArray("item_kinds"));
            info.put("person_infos", known.getJSONArray("person_infos"));
            recent.put("car_owner", known.getJSONObject("car_info").getString("car_owner"));
            recent.put("frame_number", known.getJSONObject("car_info").getString("frame_number"));
        }
        info.put("base_info", base);
        recent.put("plate_number_mark", mark);
        recent.put("province_number", base.getString("province_number"));
        recent.put("city_number", base.getString("city_number"));
        recent.put("time", System.currentTimeMillis());
        cars.addRecentCar(user.userId, key, recent);
        return info;
    }

    static Object recentlyCarInfo(Call call) {
        User user = call.user();
        JSONObject paging = call.body().getJSONObject("paging");
        int page = paging == null ? 0 : Math.max(0, paging.getIntValue("pages"));
        int rows = paging == null || paging.getIntValue("rows") <= 0 ? 10 : paging.getIntValue("rows");
        List<JSONObject> list = call.store().car().recentCars(user.userId);
        JSONArray carInfos = new JSONArray();
        for (int i = page * rows; i < list.size() && carInfos.size() < rows; i++) {
            carInfos.add(list.get(i));
        }
        JSONObject data = new JSONObject(true);
        data.put("car_infos", carInfos);
        return data;
    }

    static Object companyInfos(Call call) {
        boolean modelSearch = "1".equals(call.str("type"));
        JSONArray companies = call.store().car().data().getJSONArray("companies");
        JSONArray list = new JSONArray();
        for (int i = 0; i < companies.size(); i++) {
            JSONObject company = companies.getJSONObject(i);
            // a company quoting by hand keeps no vehicle table
            if (modelSearch && "0".equals(company.getString("auto_mark"))) {
                continue;
            }
            list.add(companyInfo(call, company));
        }
        JSONObject data = new JSONObject(true);
        data.put("company_infos", list);
        return data;
    }

    static JSONObject companyInfo(Call call, JSONObject company) {
        JSONObject item = new JSONObject(true);
        for (String field : new String[]{"company_id", "company_name", "short_name", "auto_mark", "keywords"}) {
            item.put(field, company.getString(field));
        }
        item.put("image_url", logoUrl(call, company));
        return item;
    }

    /** The company's logo, a page of this server (Pages: h5/logo_<company_id>.png). */
    static String logoUrl(Call call, JSONObject company) {
        return call.baseUrl() + "h5/logo_" + company.getString("company_id") + ".png";
    }

    /** A placeholder logo: a disc in the company's colour (car.json "color"), as PNG; null if none. */
    static byte[] logo(Store store, String companyId) throws IOException {
        JSONObject company = store.car().company(companyId);
        if (company == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(company.getString("color")));
        g.fillOval(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static Object carInfos(Call call) {
        CarStore cars = call.store().car();
        String companyId = call.need("company_id", "请选择保险公司");
        if (!"*".equals(companyId) && cars.company(companyId) == null) {
            throw new ActionError(ActionError.BAD_PARAM, "保险公司不存在");
        }
        JSONObject car = call.body().getJSONObject("car_info");
        String wanted = car == null ? null : car.getString("model_name");
        if (wanted == null || wanted.trim().isEmpty()) {
            throw new ActionError(ActionError.BAD_PARAM, "请输入厂牌型号");
        }
        boolean precise = "1".equals(call.str("type"));
        String query = plain(wanted);
        JSONArray models = cars.data().getJSONArray("models");
        JSONArray list = new JSONArray();
        for (int i = 0; i < models.size(); i++) {
            JSONObject model = models.getJSONObject(i);
            boolean match;
            if (precise) {
                match = query.equals(plain(model.getString("model_name"))) || query.equals(plain(model.getString("model_code")));
            } else {
                String text = plain(model.getString("model_name") + model.getString("car_name") + model.getString("family_name"));
                match = true;
                for (String word : wanted.trim().split("\\s+")) {
                    match &= text.contains(plain(word));
                }
            }
            if (match) {
                JSONObject item = model.clone();
                item.put("serial_no", model.getString("model_code"));
                item.put("car_info_company", companyId);
                item.put("show_text", model.getString("model_name") + " " + model.getString("car_name") + " "
                        + model.getString("market_date").substring(0, 4) + "款");
                list.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("serial_number", cars.newSerialNumber());
        data.put("car_infos", list);
        return data;
    }

    static Object premiumCaculate(Call call) {
        User user = call.user();
        CarStore cars = call.store().car();
        JSONObject request = JSON.parseObject(call.body().toJSONString());
        JSONObject base = request.getJSONObject("base_info");
        JSONObject car = request.getJSONObject("car_info");
        JSONArray companies = request.getJSONArray("company_infos");
        if (base == null || car == null) {
            throw new ActionError(ActionError.BAD_PARAM, "投保信息不完整");
        }
        if (companies == null || companies.isEmpty()) {
            throw new ActionError(ActionError.BAD_PARAM, "请选择保险公司");
        }
        if (!"1".equals(base.getString("record_type")) && !"2".equals(base.getString("record_type"))
                && !"3".equals(base.getString("record_type"))) {
            throw new ActionError(ActionError.BAD_PARAM, "请选择交强险或者商业险");
        }
        String key = CarStore.carKey(car.getString("plate_number_mark"), car.getString("plate_number"), car.getString("frame_number"));
        JSONObject known = cars.knownCar(user.userId, key);
        // a car with no cover on record gets the new-car rate
        int claims = known != null && known.containsKey("claims") ? known.getIntValue("claims") : -1;

        CarStore.Quote quote = new CarStore.Quote();
        String carSerial = base.getString("serial_number");
        quote.serialNumber = carSerial != null && cars.quote(carSerial) == null ? carSerial : cars.newSerialNumber();
        quote.salesmanId = user.userId;
        quote.created = System.currentTimeMillis();
        quote.request = request;
        JSONObject region = regionOf(cars, base.getString("province_number"), base.getString("city_number"));
        for (int i = 0; i < companies.size(); i++) {
            String companyId = companies.getJSONObject(i).getString("company_id");
            JSONObject company = cars.company(companyId);
            if (company == null) {
                throw new ActionError(ActionError.BAD_PARAM, "保险公司不存在：" + companyId);
            }
            JSONObject proposal = CarPremiums.price(request, company, logoUrl(call, company), cars.data().getJSONObject("rates"), claims);
            proposal.put("policy_batch_id", "PB" + quote.serialNumber.substring(2) + String.format("%02d", i + 1));
            proposal.put("serial_number", quote.serialNumber);
            proposal.put("plate_number", car.getString("plate_number"));
            proposal.put("plate_number_mark", car.getString("plate_number_mark"));
            proposal.put("frame_number", car.getString("frame_number"));
            proposal.put("engine_number", car.getString("engine_number"));
            proposal.put("owner_name", car.getString("car_owner"));
            proposal.put("holder_name", personName(request, "03"));
            proposal.put("insured_name", personName(request, "02"));
            proposal.put("insured_nature", personNature(request, "02"));
            proposal.putAll(region);
            proposal.put("record_time", quote.created);
            proposal.put("answered", false);
            quote.proposals.add(proposal);
        }
        cars.addQuote(quote);

        // the car is known from now on, with what this quote said of it
        JSONObject learned = new JSONObject(true);
        JSONObject learnedBase = known == null ? new JSONObject(true) : known.getJSONObject("base_info");
        learnedBase.putAll(region);
        learned.put("base_info", learnedBase);
        learned.put("car_info", car);
        learned.put("item_kinds", request.getJSONArray("item_kinds"));
        learned.put("person_infos", request.getJSONArray("person_infos"));
        if (known != null && known.containsKey("claims")) {
            learned.put("claims", known.getIntValue("claims"));
        }
        cars.learnCar(user.userId, key, learned);
        JSONObject recent = new JSONObject(true);
        recent.put("car_owner", car.getString("car_owner"));
        recent.put("plate_number", car.getString("plate_number"));
        recent.put("frame_number", car.getString("frame_number"));
        recent.put("plate_number_mark", car.getString("plate_number_mark"));
        recent.put("province_number", region.getString("province_number"));
        recent.put("city_number", region.getString("city_number"));
        recent.put("time", quote.created);
        cars.addRecentCar(user.userId, key, recent);

        JSONObject data = new JSONObject(true);
        data.put("serial_number", quote.serialNumber);
        data.put("company_count", quote.proposals.size());
        return data;
    }

    static Object premiumResults(Call call) {
        User user = call.user();
        CarStore.Quote quote = call.store().car().quote(call.need("serial_number", "缺少报价流水号"));
        if (quote == null || !quote.salesmanId.equals(user.userId)) {
            throw new ActionError(ActionError.BAD_PARAM, "报价不存在");
        }
        JSONObject base = quote.request.getJSONObject("base_info");
        JSONObject car = quote.request.getJSONObject("car_info");
        JSONObject data = new JSONObject(true);
        data.put("ins_begin_ci", base.getString("ins_begin_ci"));
        data.put("ins_begin_bi", base.getString("ins_begin_bi"));
        data.put("plate_number_mark", car.getString("plate_number_mark"));
        data.put("plate_number", car.getString("plate_number"));
        data.put("frame_number", car.getString("frame_number"));
        JSONArray results = new JSONArray();
        synchronized (quote) {
            quote.polls++;
            for (int i = 0; i < quote.proposals.size() && i < quote.polls; i++) {
                JSONObject proposal = quote.proposals.get(i);
                proposal.put("answered", true);
                JSONObject result = new JSONObject(true);
                for (String field : new String[]{"company_id", "company_name", "company_short_name", "company_image_url",
                        "total_premium", "record_status", "record_type", "policy_batch_id", "serial_number", "review_msg",
                        "ins_begin_ci", "ins_begin_bi", "insured_status", "plate_number_mark", "plate_number", "frame_number"}) {
                    result.put(field, proposal.get(field));
                }
                results.add(result);
            }
        }
        data.put("premium_results", results);
        return data;
    }

    /** The salesman's proposal of the batch id in the body; fails when there is none. */
    static JSONObject proposal(Call call, User user) {
        String batchId = call.need("policy_batch_id", "缺少投保单号");
        CarStore.Quote quote = call.store().car().quoteOfBatch(batchId);
        if (quote == null || !quote.salesmanId.equals(user.userId)) {
            throw new ActionError(ActionError.BAD_PARAM, "投保单不存在");
        }
        return call.store().car().proposal(batchId);
    }

    static Object orderInfo(Call call) {
        User user = call.user();
        JSONObject proposal = proposal(call, user);
        CarStore.Quote quote = call.store().car().quoteOfBatch(proposal.getString("policy_batch_id"));
        JSONObject company = call.store().car().company(proposal.getString("company_id"));
        JSONObject base = new JSONObject(true);
        for (String field : new String[]{"policy_batch_id", "company_id", "company_name", "company_short_name", "company_image_url",
                "record_type", "serial_number", "total_premium", "insured_premium_ci", "insured_premium_bi", "attach_premium_ci",
                "discount_ci", "discount_bi", "ins_begin_ci", "ins_end_ci", "ins_begin_bi", "ins_end_bi", "province_number",
                "province_name", "city_number", "city_name", "receiver_type"}) {
            base.put(field, proposal.get(field));
        }
        base.put("auto_mark", "0".equals(proposal.getString("auto_mark")) ? "0" : "1");
        base.put("needIssueCode", "1".equals(company.getString("issue_code")) ? "1" : "0");
        base.put("inquirer_msg_type", quote.request.getJSONObject("base_info").getString("inquirer_msg_type"));
        base.put("inquirer_msg", quote.request.getJSONObject("base_info").getString("inquirer_msg"));
        JSONArray items = new JSONArray();
        if (proposal.getJSONArray("item_kinds") != null) {
            items.addAll(proposal.getJSONArray("item_kinds"));
        }
        if (proposal.containsKey("ins_begin_ci")) {
            JSONObject bz = new JSONObject(true);
            bz.put("kind_code", "BZ");
            bz.put("kind_name", "机动车交通事故责任强制保险");
            bz.put("amount", call.store().car().data().getJSONObject("rates").getDoubleValue("compulsory_amount"));
            bz.put("premium", proposal.getDoubleValue("insured_premium_ci"));
            items.add(bz);
            JSONObject bt = new JSONObject(true);
            bt.put("kind_code", "BT");
            bt.put("kind_name", "车船税");
            bt.put("premium", proposal.getDoubleValue("attach_premium_ci"));
            items.add(bt);
        }
        JSONObject data = new JSONObject(true);
        data.put("base_info", base);
        data.put("car_info", quote.request.getJSONObject("car_info"));
        data.put("item_kinds", items);
        data.put("person_infos", proposal.containsKey("person_infos") ? proposal.getJSONArray("person_infos")
                : quote.request.getJSONArray("person_infos"));
        JSONArray attachments = new JSONArray();
        if (quote.request.getJSONArray("attachment_infos") != null) {
            attachments.addAll(quote.request.getJSONArray("attachment_infos"));
        }
        if (proposal.getJSONArray("attachment_infos") != null) {
            attachments.addAll(proposal.getJSONArray("attachment_infos"));
        }
        data.put("attachment_info", attachments);
        data.put("special_agreements", new JSONArray());
        return data;
    }

    static Object getVerificationCode(Call call) {
        User user = call.user();
        JSONObject proposal = proposal(call, user);
        if (!"1".equals(call.store().car().company(proposal.getString("company_id")).getString("issue_code"))) {
            throw new ActionError(ActionError.BAD_PARAM, "该保险公司无需投保验证码");
        }
        CarStore.Quote quote = call.store().car().quoteOfBatch(proposal.getString("policy_batch_id"));
        JSONObject insured = person(quote.request, "02");
        String phone = insured == null ? null : insured.getString("mobile_phone");
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        synchronized (quote) {
            proposal.put("issue_code", code);
        }
        BackendServer.log("SMS to " + phone + " (投保验证码 " + proposal.getString("policy_batch_id") + "): verify code " + code);
        return null;
    }

    static Object proposalSave(Call call) {
        User user = call.user();
        JSONObject proposal = proposal(call, user);
        CarStore.Quote quote = call.store().car().quoteOfBatch(proposal.getString("policy_batch_id"));
        JSONArray persons = call.body().getJSONArray("person_infos");
        for (String type : new String[]{"01", "02", "03"}) {
            boolean found = false;
            for (int i = 0; persons != null && i < persons.size(); i++) {
                found |= type.equals(persons.getJSONObject(i).getString("person_type"));
            }
            if (!found) {
                throw new ActionError(ActionError.BAD_PARAM, "投保人、被保人及车主信息不完整");
            }
        }
        String receiver = call.need("receiver_type", "请选择配送信息");
        synchronized (quote) {
            String status = proposal.getString("insured_status");
            if (!"1".equals(status) && !"2".equals(status)) {
                throw new ActionError(ActionError.BAD_PARAM, "该报价当前不可投保");
            }
            if ("1".equals(call.store().car().company(proposal.getString("company_id")).getString("issue_code"))
                    && (proposal.getString("issue_code") == null || !proposal.getString("issue_code").equals(call.str("issueCode")))) {
                throw new ActionError(ActionError.BAD_VERIFY_CODE, "投保验证码错误");
            }
            boolean auto = !"0".equals(proposal.getString("auto_mark"));
            proposal.put("person_infos", persons);
            proposal.put("receiver_type", receiver);
            proposal.put("proposal_time", System.currentTimeMillis());
            proposal.put("holder_name", personName(call.body(), "03"));
            proposal.put("insured_name", personName(call.body(), "02"));
            proposal.put("insured_status", auto ? "5" : "4");
            proposal.put("record_status", proposal.getString("insured_status"));
            proposal.put("insured_message", auto ? "核保通过，请支付" : "已提交核保，请等待");
        }
        JSONObject data = new JSONObject(true);
        data.put("policy_batch_id", proposal.getString("policy_batch_id"));
        data.put("insured_status", proposal.getString("insured_status"));
        data.put("insured_message", proposal.getString("insured_message"));
        return data;
    }

    static Object modification(Call call) {
        User user = call.user();
        JSONObject proposal = proposal(call, user);
        CarStore.Quote quote = call.store().car().quoteOfBatch(proposal.getString("policy_batch_id"));
        JSONArray pictures = call.body().getJSONArray("attachment_infos");
        if (pictures == null || pictures.isEmpty()) {
            throw new ActionError(ActionError.BAD_PARAM, "请上传影像资料");
        }
        for (int i = 0; i < pictures.size(); i++) {
            if (call.store().object(pictures.getJSONObject(i).getString("key")) == null) {
                throw new ActionError(ActionError.BAD_PARAM, "影像未上传成功，请重新上传");
            }
        }
        synchronized (quote) {
            proposal.put("attachment_infos", pictures);
            if ("1".equals(call.str("to_manual"))) {
                // the company's people quote it now
                proposal.put("auto_mark", "0");
                proposal.put("insured_status", "0");
                proposal.put("review_msg", null);
            } else if ("2".equals(proposal.getString("insured_status"))) {
                proposal.put("insured_status", "4");
            }
            proposal.put("record_status", proposal.getString("insured_status"));
        }
        JSONObject data = new JSONObject(true);
        data.put("policy_batch_id", proposal.getString("policy_batch_id"));
        return data;
    }

    /** The region of the longest prefix of car.json's "regions" the plate starts with. */
    static JSONObject region(CarStore cars, String plate) {
        JSONArray regions = cars.data().getJSONArray("regions");
        JSONObject best = null;
        for (int i = 0; i < regions.size(); i++) {
            JSONObject region = regions.getJSONObject(i);
            String prefix = region.getString("prefix");
            if (plate.startsWith(prefix) && (best == null || prefix.length() > best.getString("prefix").length())) {
                best = region;
            }
        }
        if (best == null) {
            throw new ActionError(ActionError.BAD_PARAM, "暂不支持该地区车辆投保");
        }
        JSONObject region = best.clone();
        region.remove("prefix");
        return region;
    }

    /** The region with the city's number (and names) from car.json, as the quote gave it. */
    static JSONObject regionOf(CarStore cars, String provinceNumber, String cityNumber) {
        JSONObject region = new JSONObject(true);
        region.put("province_number", provinceNumber);
        region.put("city_number", cityNumber);
        JSONArray regions = cars.data().getJSONArray("regions");
        for (int i = 0; i < regions.size(); i++) {
            if (regions.getJSONObject(i).getString("city_number").equals(cityNumber)) {
                region.put("province_name", regions.getJSONObject(i).getString("province_name"));
                region.put("city_name", regions.getJSONObject(i).getString("city_name"));
            }
        }
        return region;
    }

    /** The day after the last cover ends, or tomorrow once that has passed, as yyyy-MM-dd 00:00:00. */
    static String nextStart(String end) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        if (end != null) {
            Calendar after = CarPremiums.calendar(end, "");
            after.add(Calendar.DAY_OF_MONTH, 1);
            if (after.after(start)) {
                start = after;
            }
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()) + " 00:00:00";
    }

    static String personName(JSONObject request, String type) {
        JSONObject person = person(request, type);
        return person == null ? null : person.getString("person_name");
    }

    static String personNature(JSONObject request, String type) {
        JSONObject person = person(request, type);
        return person == null ? null : person.getString("nature");
    }

    static JSONObject person(JSONObject request, String type) {
        JSONArray persons = request.getJSONArray("person_infos");
        for (int i = 0; persons != null && i < persons.size(); i++) {
            if (type.equals(persons.getJSONObject(i).getString("person_type"))) {
                return persons.getJSONObject(i);
            }
        }
        return null;
    }

    // upper case, without spaces: how typed and stored model names are compared
    private static String plain(String text) {
        return text == null ? "" : text.replaceAll("\\s+", "").toUpperCase();
    }
}
