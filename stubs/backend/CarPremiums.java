// Replacement of the app's server (stubs/backend): one company's price for a car quote, computed
// from the car, the chosen coverages and the rate table "rates" in backend/car.json.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 交强险 (ci) by use and seats, 车船税 by displacement; 商业险 (bi) item by item: 车损 (A) on the car's
 * actual value (the purchase price less a monthly depreciation since registration), 三者 (B) and 划痕
 * (L) from their tables by amount, seats (D3, D4), 盗抢 (G1), 玻璃 (F), 自燃 (Z), 精神损害 (R) by rate,
 * A4/X1/A6 as a share of 车损, each 不计免赔 (xx01) as a share of its main item; the commercial items
 * are multiplied by the use factor (A, B), the company's factor and the no-claim discount. A
 * company that does not take the car answers 报价失败 with its reason.
 */
final class CarPremiums {

    static final String FAILED = "-1";
    static final String WAITING = "0";
    static final String QUOTED = "1";

    private CarPremiums() {
    }

    /** The proposal of the company for the quote's request (base_info, car_info, item_kinds). */
    static JSONObject price(JSONObject request, JSONObject company, String logoUrl, JSONObject rates, int claims) {
        JSONObject base = request.getJSONObject("base_info");
        JSONObject car = request.getJSONObject("car_info");
        String recordType = base.getString("record_type");
        JSONObject proposal = new JSONObject(true);
        proposal.put("company_id", company.getString("company_id"));
        proposal.put("company_name", company.getString("company_name"));
        proposal.put("company_short_name", company.getString("short_name"));
        proposal.put("company_image_url", logoUrl);
        proposal.put("auto_mark", company.getString("auto_mark"));
        proposal.put("record_type", recordType);
        boolean ci = "1".equals(recordType) || "3".equals(recordType);
        boolean bi = "2".equals(recordType) || "3".equals(recordType);
        try {
            if (ci) {
                proposal.put("ins_begin_ci", base.getString("ins_begin_ci"));
                proposal.put("ins_end_ci", yearLater(base.getString("ins_begin_ci")));
            }
            if (bi) {
                proposal.put("ins_begin_bi", base.getString("ins_begin_bi"));
                proposal.put("ins_end_bi", yearLater(base.getString("ins_begin_bi")));
            }
            String using = car.getString("using_nature");
            JSONArray natures = company.getJSONArray("using_natures");
            if (natures != null && !natures.contains(using)) {
                throw new IllegalArgumentException("该公司暂不承保此使用性质的车辆");
            }
            int months = months(car.getString("reg_date"), ci ? base.getString("ins_begin_ci") : base.getString("ins_begin_bi"));
            if (months > company.getIntValue("max_car_age") * 12) {
                throw new IllegalArgumentException("车龄超过" + company.getIntValue("max_car_age") + "年，该公司暂不承保");
            }
            double ciPremium = 0;
            double tax = 0;
            if (ci) {
                ciPremium = byLimit(rates.getJSONObject("compulsory").getJSONArray(using), intOf(car, "seat_count"), "暂不支持的使用性质");
                tax = byLimit(rates.getJSONArray("vessel_tax"), (int) Math.round(car.getDoubleValue("exhaust_scale")), "排量有误");
            }
            double discount = company.getDoubleValue("factor") * noClaimDiscount(rates, claims);
            JSONArray items = bi ? commercial(request.getJSONArray("item_kinds"), car, using, months, rates, discount) : new JSONArray();
            double biPremium = 0;
            for (int i = 0; i < items.size(); i++) {
                biPremium += items.getJSONObject(i).getDoubleValue("premium");
            }
            proposal.put("item_kinds", items);
            proposal.put("insured_premium_ci", round(ciPremium));
            proposal.put("attach_premium_ci", round(tax));
            proposal.put("insured_premium_bi", round(biPremium));
            proposal.put("discount_ci", 1.0);
            proposal.put("discount_bi", round(discount));
            proposal.put("total_premium", round(ciPremium + tax + biPremium));
            // a manual company's people look at it first
            proposal.put("insured_status", "0".equals(company.getString("auto_mark")) ? WAITING : QUOTED);
        } catch (IllegalArgumentException e) {
            proposal.put("insured_status", FAILED);
            proposal.put("review_msg", e.getMessage());
            proposal.put("total_premium", 0.0);
        }
        proposal.put("record_status", proposal.getString("insured_status"));
        return proposal;
    }

    private static JSONArray commercial(JSONArray kinds, JSONObject car, String using, int months, JSONObject rates, double discount) {
        if (kinds == null || kinds.isEmpty()) {
            throw new IllegalArgumentException("请选择商业险险别");
        }
        double price = car.getDoubleValue("purchase_price");
        double value = price * Math.max(1 - months * rates.getDoubleValue("depreciation_per_month"), rates.getDoubleValue("depreciation_floor"));
        double useFactor = rates.getJSONObject("use_factor").getDoubleValue(using);
        JSONObject waiver = rates.getJSONObject("waiver");
        JSONArray priced = new JSONArray();
        // the base premium (before the discount) of each main item, for the shares of it
        JSONObject mains = new JSONObject();
        for (int i = 0; i < kinds.size(); i++) {
            JSONObject item = kinds.getJSONObject(i).clone();
            String code = item.getString("kind_code");
            double amount = item.getDoubleValue("amount");
            double premium;
            if (waiver.containsKey(code)) {
                String main = code.substring(0, code.length() - 2);
                if (!mains.containsKey(main)) {
                    throw new IllegalArgumentException("不计免赔须随" + main + "投保");
                }
                premium = mains.getDoubleValue(main) * waiver.getDoubleValue(code);
            } else {
                switch (code) {
                    case "A":
                        if (price <= 0) {
                            throw new IllegalArgumentException("车型无新车购置价，请重新选择车型");
                        }
                        amount = round(value);
                        premium = (rates.getJSONObject("damage").getDoubleValue("base")
                                + rates.getJSONObject("damage").getDoubleValue("rate") * value) * useFactor;
                        break;
                    case "B":
                        premium = byAmount(rates.getJSONObject("third_party"), amount) * useFactor;
                        break;
                    case "D3":
                        premium = amount * rates.getDoubleValue("driver_rate");
                        break;
                    case "D4":
                        premium = amount * rates.getDoubleValue("passenger_rate");
                        break;
                    case "G1":
                        amount = round(value);
                        premium = rates.getJSONObject("theft").getDoubleValue("base") + rates.getJSONObject("theft").getDoubleValue("rate") * value;
                        break;
                    case "F":
                        premium = price * rates.getJSONObject("glass_rate").getDoubleValue("2".equals(item.getString("value_type")) ? "2" : "1");
                        break;
                    case "Z":
                        amount = round(value);
                        premium = value * rates.getDoubleValue("spontaneous_rate");
                        break;
                    case "L":
                        premium = byAmount(rates.getJSONObject("scratch"), amount);
                        break;
                    case "D2":
                        premium = rates.getDoubleValue("cargo");
                        break;
                    case "R":
                        premium = amount * rates.getDoubleValue("spirit_rate");
                        break;
                    case "A4":
                    case "X1":
                    case "A6":
                        if (!mains.containsKey("A")) {
                            throw new IllegalArgumentException("请先投保机动车损失险");
                        }
                        premium = mains.getDoubleValue("A") * rates.getJSONObject("of_damage").getDoubleValue(code);
                        break;
                    default:
                        throw new IllegalArgumentException("不支持的险别：" + code);
                }
                mains.put(code, premium);
            }
            item.put("amount", amount);
            item.put("premium", round(premium * discount));
            item.put("rate", amount > 0 ? BigDecimal.valueOf(premium * discount / amount).setScale(6, RoundingMode.HALF_UP).doubleValue() : 0.0);
            priced.add(item);
        }
        return priced;
    }

    // the value of the first [limit, value] row whose limit the number does not pass
    private static double byLimit(JSONArray table, int number, String message) {
        for (int i = 0; table != null && i < table.size(); i++) {
            JSONArray row = table.getJSONArray(i);
            if (number <= row.getIntValue(0)) {
                return row.getDoubleValue(1);
            }
        }
        throw new IllegalArgumentException(message);
    }

    private static double byAmount(JSONObject table, double amount) {
        String key = String.valueOf((long) amount);
        if (!table.containsKey(key)) {
            throw new IllegalArgumentException("不支持的保额：" + key);
        }
        return table.getDoubleValue(key);
    }

    private static double noClaimDiscount(JSONObject rates, int claims) {
        if (claims < 0) {
            return rates.getDoubleValue("new_car_discount");
        }
        JSONObject ncd = rates.getJSONObject("no_claim_discount");
        return ncd.getDoubleValue(String.valueOf(Math.min(claims, 3)));
    }

    private static int intOf(JSONObject car, String field) {
        Integer value = car.getInteger(field);
        if (value == null) {
            throw new IllegalArgumentException("车辆信息不全：" + field);
        }
        return value;
    }

    /** Whole months from the registration date to the start date (both "yyyy-MM-dd..."). */
    static int months(String regDate, String begin) {
        Calendar from = calendar(regDate, "请选择注册日期");
        Calendar to = calendar(begin, "请选择起保日期");
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        if (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return Math.max(months, 0);
    }

    /** The last second of a year's cover starting at begin: 2024-06-02 00:00:00 gives 2025-06-01 23:59:59. */
    static String yearLater(String begin) {
        Calendar end = calendar(begin, "请选择起保日期");
        end.add(Calendar.YEAR, 1);
        end.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()) + " 23:59:59";
    }

    static Calendar calendar(String date, String message) {
        if (date == null || date.length() < 10) {
            throw new IllegalArgumentException(message);
        }
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd").parse(date.substring(0, 10));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            return calendar;
        } catch (ParseException e) {
            throw new IllegalArgumentException(message);
        }
    }

    static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
