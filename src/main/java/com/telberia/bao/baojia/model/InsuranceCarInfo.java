/*
 * Bundles a company id string, a SetCarInfo, a SalesmanInfo and a type flag. SalesmanInfo is the
 * same type CompanyInfos uses, so one salesman object can be set into both.
 */
package com.telberia.bao.baojia.model;

public class InsuranceCarInfo {
    private String company_id;     //询价单列表ID
    private SetCarInfo car_info;   //车辆基本信息
    private SalesmanInfo salesman_info;//业务员信息
    /**
     * A string flag like CompanyInfos.type, so compare it as text. It is null until set.
     */
    private String type;             //是否上架   0：不上架 1：上架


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

    public SetCarInfo getCar_info() {
        return car_info;
    }

    /**
     * Keeps the passed SetCarInfo reference. Changes made to that object afterwards are seen
     * through getCar_info.
     */
    public void setCar_info(SetCarInfo car_info) {
        this.car_info = car_info;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }
}
