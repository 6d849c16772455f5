// Replacement of the app's server (stubs/backend): the car-quote state (known cars, each salesman's
// recent cars, quotes and their proposals), started from the data file backend/car.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cars the server knows (the renewals in car.json, and the cars each salesman quoted since), keyed
 * by plate or, for a car without one, by frame number; the cars each salesman looked up, newest first; and the
 * quotes, keyed by serial number. A quote holds what premiumCaculate was sent and one proposal per
 * company (its policy_batch_id, state, premiums and dates), which the later car actions read and
 * change. Every method is synchronized: the server answers on several threads.
 */
public class CarStore {

    /** One premium calculation: what the app sent, and one proposal per company. */
    public static class Quote {
        public String serialNumber;
        public String salesmanId;
        public long created;
        // the PremiumCaculate body: base_info, car_info, item_kinds, person_infos, company_infos, ...
        public JSONObject request;
        // per company, in the order sent: the fields of model/PremiumResults and model/Record, the
        // priced item_kinds, and "answered" once a premiumResults poll has given it out
        public final List<JSONObject> proposals = new ArrayList<>();
        // premiumResults calls so far
        public int polls;
    }

    private final JSONObject data;
    private final Map<String, JSONObject> knownCars = new HashMap<>();
    private final Map<String, JSONObject> quotedCars = new HashMap<>();
    private final Map<String, LinkedHashMap<String, JSONObject>> recentCars = new HashMap<>();
    private final Map<String, Quote> quotes = new LinkedHashMap<>();
    private final Map<String, Quote> quoteByBatch = new HashMap<>();
    private long nextSerial = 1;

    public CarStore() {
        data = Store.data("car.json");
        JSONArray renewals = data.getJSONArray("renewals");
        for (int i = 0; i < renewals.size(); i++) {
            JSONObject renewal = renewals.getJSONObject(i);
            JSONObject car = renewal.getJSONObject("car_info");
            // the model's data comes from the vehicle table
            JSONObject model = model(car.getString("model_code"));
            for (String field : model.keySet()) {
                car.putIfAbsent(field, model.get(field));
            }
            knownCars.put(carKey(car.getString("plate_number_mark"), car.getString("plate_number"), car.getString("frame_number")), renewal);
        }
    }

    /** The data file: regions, companies, vehicle models, renewals and the rate table. */
    public JSONObject data() {
        return data;
    }

    public JSONObject model(String modelCode) {
        JSONArray models = data.getJSONArray("models");
        for (int i = 0; i < models.size(); i++) {
            if (models.getJSONObject(i).getString("model_code").equals(modelCode)) {
                return models.getJSONObject(i);
            }
        }
        throw new IllegalStateException("no model " + modelCode + " in car.json");
    }

    public JSONObject company(String companyId) {
        JSONArray companies = data.getJSONArray("companies");
        for (int i = 0; i < companies.size(); i++) {
            if (companies.getJSONObject(i).getString("company_id").equals(companyId)) {
                return companies.getJSONObject(i);
            }
        }
        return null;
    }

    /** A car's key: "F:" and the frame number for a car without a plate (mark "0"), else the plate. */
    public static String carKey(String plateNumberMark, String plateNumber, String frameNumber) {
        if ("0".equals(plateNumberMark) || plateNumber == null || "*".equals(plateNumber)) {
            return "F:" + (frameNumber == null ? "" : frameNumber.toUpperCase());
        }
        return "P:" + plateNumber.toUpperCase();
    }

    // ---- known cars: {base_info, car_info, item_kinds, person_infos, claims}

    /** The car as the salesman last quoted it, else as the renewals know it; null if neither. */
    public synchronized JSONObject knownCar(String salesmanId, String key) {
        JSONObject car = quotedCars.get(salesmanId + "/" + key);
        if (car == null) {
            car = knownCars.get(key);
        }
        return car == null ? null : JSON.parseObject(car.toJSONString());
    }

    public synchronized void learnCar(String salesmanId, String key, JSONObject car) {
        quotedCars.put(salesmanId + "/" + key, car);
    }

    // ---- recent cars per salesman (model/CarInfos), newest first

    public synchronized void addRecentCar(String salesmanId, String key, JSONObject car) {
        LinkedHashMap<String, JSONObject> cars = recentCars.computeIfAbsent(salesmanId, k -> new LinkedHashMap<>());
        cars.remove(key);
        cars.put(key, car);
    }

    public synchronized List<JSONObject> recentCars(String salesmanId) {
        List<JSONObject> list = new ArrayList<>(recentCars.getOrDefault(salesmanId, new LinkedHashMap<>()).values());
        java.util.Collections.reverse(list);
        return list;
    }

    // ---- quotes by serial number, and their proposals by policy_batch_id

    public synchronized String newSerialNumber() {
        return String.format("SN%tY%<tm%<td%06d", new java.util.Date(), nextSerial++);
    }

    public synchronized void addQuote(Quote quote) {
        quotes.put(quote.serialNumber, quote);
        for (JSONObject proposal : quote.proposals) {
            quoteByBatch.put(proposal.getString("policy_batch_id"), quote);
        }
    }

    public synchronized Quote quote(String serialNumber) {
        return serialNumber == null ? null : quotes.get(serialNumber);
    }

    /** The salesman's quotes, oldest first. */
    public synchronized List<Quote> quotes(String salesmanId) {
        List<Quote> list = new ArrayList<>();
        for (Quote quote : quotes.values()) {
            if (quote.salesmanId.equals(salesmanId)) {
                list.add(quote);
            }
        }
        return list;
    }

    /** The quote a proposal belongs to, or null. */
    public synchronized Quote quoteOfBatch(String policyBatchId) {
        return policyBatchId == null ? null : quoteByBatch.get(policyBatchId);
    }

    /** The proposal of the batch id, or null. */
    public synchronized JSONObject proposal(String policyBatchId) {
        Quote quote = quoteOfBatch(policyBatchId);
        if (quote != null) {
            for (JSONObject proposal : quote.proposals) {
                if (proposal.getString("policy_batch_id").equals(policyBatchId)) {
                    return proposal;
                }
            }
        }
        return null;
    }
}
