/*
 * Groups one company entry: a CompanyBaseInfo, a SalesmanInfo, a type flag string, a
 * CarInsuranceInfo and a list of ItemKinds. Each is stored and returned exactly as passed to its
 * setter.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

public class CompanyInfos {
    private CompanyBaseInfo base_info;//基本信息
    private SalesmanInfo salesman_info;  //业务员信息
    /**
     * A string, not a number or boolean, so checks must compare against "0" or "1" as text. It is
     * null until set.
     */
    private String type;             //是否上架    0：不上架  1：上架
    private CarInsuranceInfo  car_info;        //险种险种信息
    private List<ItemKinds> item_kinds;//险种险种信息

    public CompanyBaseInfo getBase_info() {
        return base_info;
    }

    public void setBase_info(CompanyBaseInfo base_info) {
        this.base_info = base_info;
    }

    public SalesmanInfo getSalesman_info() {
        return salesman_info;
    }

    public void setSalesman_info(SalesmanInfo salesman_info) {
        this.salesman_info = salesman_info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CarInsuranceInfo getCar_info() {
        return car_info;
    }

    public void setCar_info(CarInsuranceInfo car_info) {
        this.car_info = car_info;
    }

    public List<ItemKinds> getItem_kinds() {
        return item_kinds;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list are visible
     * through getItem_kinds.
     */
    public void setItem_kinds(List<ItemKinds> item_kinds) {
        this.item_kinds = item_kinds;
    }
}
