/*
 * Describes one vehicle as a flat mutable bean: owner and identity data, plate, frame and engine
 * numbers, model codes and names, dates, prices and physical specs, tax-cut settings, and usage
 * and ownership classifications. Every field has a getter and setter that store and return the
 * value unchanged, with no cross-field checks, so a caller can leave any subset null. Dates stay
 * as strings, numeric specs use boxed Integer or Double, and most names are snake_case, which
 * fixes the bean property names.
 */
package com.telberia.bao.baojia.model;

public class CarInfo {
    /**
     * Owner name, identity type and identity value are separate strings; nothing ties
     * owner_identify to the format implied by owner_identify_type.
     */
    private String car_owner;
    private String frame_number;
    private String plate_number;
    private String plate_number_mark;
    /**
     * serial_no and serial_number are distinct fields with separate accessors, so setting one
     * leaves the other unchanged.
     */
    private String serial_no;
    private String engine_number;
    /**
     * natureName is the only camelCase field, so its accessors are getNatureName and setNatureName
     * and its bean property is natureName, not a snake_case form.
     */
    private String natureName;
    private String car_style_note;
    /**
     * model_code and prfs_model_code are independent strings; nothing derives one from the other.
     */
    private String model_code;

    private String particularly;
    private String serial_number;
    private String model_name;
    /**
     * market_date, cert_date, reg_date and transfer_date are kept as text, so no date format and
     * no ordering between them is checked here.
     */
    private String market_date;
    private String cert_date;
    private String reg_date;
    /**
     * Numeric values use boxed types, so an unset field returns null rather than 0; code that
     * unboxes, such as int seats = getSeat_count(), throws NullPointerException when the value was
     * never set.
     */
    private Double purchase_price;
    private Double car_tonnage;
    private String car_origin;
    private String transfer_date;
    private String car_name;
    private String prfs_model_code;
    private String owner_identify;
    /**
     * transfer_mark and transfer_date are set separately, so a mark can be present without a date,
     * and a date without a mark.
     */
    private String transfer_mark;
    private String car_info_company;
    private String show_text;
    /**
     * gps_mark is an Integer, while loan_car_mark, tax_cuts_mark and nonlocal_car_mark are
     * Strings, so each flag must be compared using its own type.
     */
    private Integer gps_mark;
    private String loan_car_mark;
    private Integer whole_weight;
    /**
     * exhaust_scale, purchase_price and car_tonnage are Doubles with no range enforced here.
     */
    private Double exhaust_scale;
    private Integer power;
    private String ownership_nature;
    private String operation_nature;
    private String body_color;
    private Integer seat_count;
    private String fuel_type;
    private String family_name;
    /**
     * family_car_count and family_name are independent, and nothing checks that a count is set
     * only alongside a name.
     */
    private Integer family_car_count;
    private String using_nature;
    /**
     * tax_cut_proportion has no range check and no link to tax_cuts_mark; setting tax_cuts_mark
     * alone leaves the proportion null.
     */
    private Double tax_cut_proportion;
    private String owner_identify_type;
    private String notice_type;
    private String tax_cuts_mark;
    private String nonlocal_car_mark;
    private String owner_nature;
    /**
     * run_miles is an Integer, so values above 2147483647 cannot be stored.
     */
    private Integer run_miles;

    public String getNatureName() {
        return natureName;
    }

    public void setNatureName(String natureName) {
        this.natureName = natureName;
    }

    public String getNonlocal_car_mark() {
        return nonlocal_car_mark;
    }

    public void setNonlocal_car_mark(String nonlocal_car_mark) {
        this.nonlocal_car_mark = nonlocal_car_mark;
    }

    public String getPlate_number_mark() {
        return plate_number_mark;
    }

    public void setPlate_number_mark(String plate_number_mark) {
        this.plate_number_mark = plate_number_mark;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getParticularly() {
        return particularly;
    }

    public void setParticularly(String particularly) {
        this.particularly = particularly;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getCar_info_company() {
        return car_info_company;
    }

    public void setCar_info_company(String car_info_company) {
        this.car_info_company = car_info_company;
    }

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public String getCar_owner() {
        return car_owner;
    }

    public void setCar_owner(String car_owner) {
        this.car_owner = car_owner;
    }

    public String getOwner_nature() {
        return owner_nature;
    }

    public void setOwner_nature(String owner_nature) {
        this.owner_nature = owner_nature;
    }

    public String getOwner_identify_type() {
        return owner_identify_type;
    }

    public void setOwner_identify_type(String owner_identify_type) {
        this.owner_identify_type = owner_identify_type;
    }

    public String getOwner_identify() {
        return owner_identify;
    }

    public void setOwner_identify(String owner_identify) {
        this.owner_identify = owner_identify;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getFrame_number() {
        return frame_number;
    }

    public void setFrame_number(String frame_number) {
        this.frame_number = frame_number;
    }

    public String getEngine_number() {
        return engine_number;
    }

    public void setEngine_number(String engine_number) {
        this.engine_number = engine_number;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public String getCert_date() {
        return cert_date;
    }

    public void setCert_date(String cert_date) {
        this.cert_date = cert_date;
    }

    public String getTransfer_mark() {
        return transfer_mark;
    }

    public void setTransfer_mark(String transfer_mark) {
        this.transfer_mark = transfer_mark;
    }

    public String getTransfer_date() {
        return transfer_date;
    }

    public void setTransfer_date(String transfer_date) {
        this.transfer_date = transfer_date;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getModel_code() {
        return model_code;
    }

    public void setModel_code(String model_code) {
        this.model_code = model_code;
    }

    public Integer getRun_miles() {
        return run_miles;
    }

    public void setRun_miles(Integer run_miles) {
        this.run_miles = run_miles;
    }

    public Integer getSeat_count() {
        return seat_count;
    }

    public void setSeat_count(Integer seat_count) {
        this.seat_count = seat_count;
    }

    public String getFuel_type() {
        return fuel_type;
    }

    public void setFuel_type(String fuel_type) {
        this.fuel_type = fuel_type;
    }

    public Double getExhaust_scale() {
        return exhaust_scale;
    }

    public void setExhaust_scale(Double exhaust_scale) {
        this.exhaust_scale = exhaust_scale;
    }

    public Integer getPower() {
        return power;
    }

    public void setPower(Integer power) {
        this.power = power;
    }

    public String getLoan_car_mark() {
        return loan_car_mark;
    }

    public void setLoan_car_mark(String loan_car_mark) {
        this.loan_car_mark = loan_car_mark;
    }

    public Integer getWhole_weight() {
        return whole_weight;
    }

    public void setWhole_weight(Integer whole_weight) {
        this.whole_weight = whole_weight;
    }

    public String getMarket_date() {
        return market_date;
    }

    public void setMarket_date(String market_date) {
        this.market_date = market_date;
    }

    public String getCar_style_note() {
        return car_style_note;
    }

    public void setCar_style_note(String car_style_note) {
        this.car_style_note = car_style_note;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getCar_origin() {
        return car_origin;
    }

    public void setCar_origin(String car_origin) {
        this.car_origin = car_origin;
    }

    public Double getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(Double purchase_price) {
        this.purchase_price = purchase_price;
    }

    public Double getCar_tonnage() {
        return car_tonnage;
    }

    public void setCar_tonnage(Double car_tonnage) {
        this.car_tonnage = car_tonnage;
    }

    /**
     * This setter sits apart from its getter, which comes further down; the pair still forms one
     * bean property, tax_cut_proportion.
     */
    public void setTax_cut_proportion(Double tax_cut_proportion) {
        this.tax_cut_proportion = tax_cut_proportion;
    }

    public String getPrfs_model_code() {
        return prfs_model_code;
    }

    public void setPrfs_model_code(String prfs_model_code) {
        this.prfs_model_code = prfs_model_code;
    }

    public Integer getGps_mark() {
        return gps_mark;
    }

    public void setGps_mark(Integer gps_mark) {
        this.gps_mark = gps_mark;
    }

    public Integer getFamily_car_count() {
        return family_car_count;
    }

    public void setFamily_car_count(Integer family_car_count) {
        this.family_car_count = family_car_count;
    }

    public String getTax_cuts_mark() {
        return tax_cuts_mark;
    }

    public void setTax_cuts_mark(String tax_cuts_mark) {
        this.tax_cuts_mark = tax_cuts_mark;
    }

    public Double getTax_cut_proportion() {
        return tax_cut_proportion;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getOwnership_nature() {
        return ownership_nature;
    }

    public void setOwnership_nature(String ownership_nature) {
        this.ownership_nature = ownership_nature;
    }

    public String getOperation_nature() {
        return operation_nature;
    }

    public void setOperation_nature(String operation_nature) {
        this.operation_nature = operation_nature;
    }

    public String getUsing_nature() {
        return using_nature;
    }

    public void setUsing_nature(String using_nature) {
        this.using_nature = using_nature;
    }

    public String getBody_color() {
        return body_color;
    }

    public void setBody_color(String body_color) {
        this.body_color = body_color;
    }
}
