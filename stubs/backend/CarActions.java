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
 * Data: backend/car.json; state: CarStore.
 */
public class CarActions {

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/car/renewalQuery", CarActions::renewalQuery);
        actions.put("ins/app/car/recentlyCarInfo", CarActions::recentlyCarInfo);
        actions.put("ins/app/car/companyInfos", CarActions::companyInfos);
        actions.put("ins/app/car/carInfos", CarActions::carInfos);
        actions.put("ins/app/car/premiumCaculate", CarActions::premiumCaculate);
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
                JSONObject item = (JSONObject) model.clone();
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
        JSONObject region = (JSONObject) best.clone();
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
