/*
 * Vehicle details: owner, plate, frame and engine numbers, registration and certificate dates,
 * transfer mark and date, model name, city number and an owner_identify flag. All are strings with
 * plain accessors, and no date parsing, format checks or cross-field rules are applied.
 */
package com.telberia.bao.baojia.model;

@SuppressWarnings("ALL")
public class SetCarInfo {

    /**
     *1:车主和投保人是同一个人
     * 0:车主和投保人不同
     */
    public String getOwner_identify() {
        return owner_identify;
    }

    public void setOwner_identify(String owner_identify) {
        this.owner_identify = owner_identify;
    }

    /**
     * No code here checks this value, so any string other than the documented 1 and 0 is accepted
     * as is.
     */
    private String owner_identify;

    public String getCar_owner() {
        return car_owner;
    }

    public void setCar_owner(String car_owner) {
        this.car_owner = car_owner;
    }

    private String car_owner;
    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    private String plate_number;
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

    private String frame_number;
    private String engine_number;

    /**
     * Both dates are raw strings, so ordering or validating them falls to the caller.
     */
    private String reg_date;

    private String cert_date;

    public String getTransfer_mark() {
        return transfer_mark;
    }

    public void setTransfer_mark(String transfer_mark) {
        this.transfer_mark = transfer_mark;
    }

    /**
     * Nothing requires transfer_date to be set or left empty to match transfer_mark.
     */
    private String transfer_mark;

    public String getTransfer_date() {
        return transfer_date;
    }

    public void setTransfer_date(String transfer_date) {
        this.transfer_date = transfer_date;
    }

    private String transfer_date;

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    private String model_name;

    public String getCity_number() {
        return city_number;
    }

    public void setCity_number(String city_number) {
        this.city_number = city_number;
    }

    private String city_number;
}
