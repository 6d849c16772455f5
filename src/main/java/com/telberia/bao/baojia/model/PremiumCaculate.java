/*
 * Request bean for a quote: base info, car info, salesman info and lists of item kinds, people,
 * companies and image attachments. It shares the base, car, item-kind and person fields with
 * InsureOrderInfo, adds company_infos and salesman_info, and names its attachment list
 * attachment_infos. The accessors copy nothing, so if the caller changes a list after setting it
 * here, this object changes too.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

//报价
public class PremiumCaculate{
    private BaseInfo base_info;
    private CarInfo car_info;
    private List<ItemKinds> item_kinds;//险别列表
    private List<PersonInfos> person_infos;//人员信息：投保人、被保人、驾驶人
    private List<CompanyInfo> company_infos;//公司信息
    private List<ImageInfo> attachment_infos;
    /**
     * salesman_info is a single object, unlike the list fields, and stays null until set.
     */
    private SalesmanInfo salesman_info;

    public SalesmanInfo getSalesman_info() {
        return salesman_info;
    }

    public void setSalesman_info(SalesmanInfo salesman_info) {
        this.salesman_info = salesman_info;
    }

    public BaseInfo getBase_info() {
        return base_info;
    }

    public void setBase_info(BaseInfo base_info) {
        this.base_info = base_info;
    }

    public CarInfo getCar_info() {
        return car_info;
    }

    public void setCar_info(CarInfo car_info) {
        this.car_info = car_info;
    }

    public List<ItemKinds> getItem_kinds() {
        return item_kinds;
    }

    public void setItem_kinds(List<ItemKinds> item_kinds) {
        this.item_kinds = item_kinds;
    }

    public List<PersonInfos> getPerson_infos() {
        return person_infos;
    }

    public void setPerson_infos(List<PersonInfos> person_infos) {
        this.person_infos = person_infos;
    }

    public List<CompanyInfo> getCompany_infos() {
        return company_infos;
    }

    public void setCompany_infos(List<CompanyInfo> company_infos) {
        this.company_infos = company_infos;
    }

    public List<ImageInfo> getAttachment_infos() {
        return attachment_infos;
    }

    public void setAttachment_infos(List<ImageInfo> attachment_infos) {
        this.attachment_infos = attachment_infos;
    }
}
