/*
 * Holds a short vehicle lookup record: owner, plate number and mark, frame number, province and
 * city codes, and a Long time value, each stored and returned unchanged.
 */
package com.telberia.bao.baojia.model;

public class CarInfos {
    private String car_owner;
    private String plate_number;
    private String city_number;
    private String frame_number;
    /**
     * time is a boxed Long, so it can be null when unset; nothing here fixes its unit or base, and
     * unboxing a null value throws NullPointerException.
     */
    private Long time;
    private String province_number;
    private String plate_number_mark;

    public String getProvince_number() {
        return province_number;
    }

    public void setProvince_number(String province_number) {
        this.province_number = province_number;
    }

    public String getCity_number() {
        return city_number;
    }

    public void setCity_number(String city_number) {
        this.city_number = city_number;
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

    public String getCar_owner() {
        return car_owner;
    }

    public void setCar_owner(String car_owner) {
        this.car_owner = car_owner;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getPlate_number_mark() {
        return plate_number_mark;
    }

    public void setPlate_number_mark(String plate_number_mark) {
        this.plate_number_mark = plate_number_mark;
    }
}
