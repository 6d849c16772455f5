/*
 * Carries a subset of vehicle fields whose names and types match the corresponding CarInfo fields,
 * so copying between the two needs no conversion; every value is stored unchanged, with no
 * validation.
 */
package com.telberia.bao.baojia.model;

public class CarInsuranceInfo {
    private String plate_number;
    private String fuel_type;//燃料类型
    /**
     * seat_count is the only non-String field; as a boxed Integer it may be null, which differs
     * from 0 seats.
     */
    private Integer seat_count;
    private String loan_car_mark;//是否贷款
    private String ownership_nature;//所有人类型
    private String operation_nature;//营运性质
    private String using_nature;//使用性质
    private String car_info_company;
    /**
     * plate_number_mark is declared last but its accessors come first; nothing checks it against
     * plate_number.
     */
    private String plate_number_mark;

    public String getPlate_number_mark() {
        return plate_number_mark;
    }

    public void setPlate_number_mark(String plate_number_mark) {
        this.plate_number_mark = plate_number_mark;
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

    public String getLoan_car_mark() {
        return loan_car_mark;
    }

    public void setLoan_car_mark(String loan_car_mark) {
        this.loan_car_mark = loan_car_mark;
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

    public String getCar_info_company() {
        return car_info_company;
    }

    public void setCar_info_company(String car_info_company) {
        this.car_info_company = car_info_company;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }
}
