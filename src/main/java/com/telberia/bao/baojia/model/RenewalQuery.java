/*
 * Lookup key for a renewal query: plate number, car owner, plate colour marker and the querying
 * salesman, each held as given with no normalisation.
 */
package com.telberia.bao.baojia.model;

/**
 * 续保查询
 */

@SuppressWarnings("ALL")
public class RenewalQuery {

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    //车牌号
    private String plate_number;

    public String getCar_owner() {
        return car_owner;
    }

    public void setCar_owner(String car_owner) {
        this.car_owner = car_owner;
    }

    public String getPlate_number_mark() {
        return plate_number_mark;
    }

    public void setPlate_number_mark(String plate_number_mark) {
        this.plate_number_mark = plate_number_mark;
    }

    public SalesmanInfo getSalesman_info() {
        return salesman_info;
    }

    public void setSalesman_info(SalesmanInfo salesman_info) {
        this.salesman_info = salesman_info;
    }

    /**
     * Nothing here requires car_owner or plate_number_mark to be set alongside plate_number.
     */
    private String car_owner;

    //车牌颜色
    private String plate_number_mark;

    private SalesmanInfo salesman_info;
}
