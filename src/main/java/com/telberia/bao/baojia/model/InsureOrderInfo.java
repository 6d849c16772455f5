/*
 * Mutable bean that groups an order's contents: one base-info object, one car-info object, and
 * lists of item kinds, person records, image attachments and special agreements. Each getter
 * returns the stored reference and each setter replaces it, with no copying or validation. Lists
 * stay null until set, and changes made to a returned list change this object.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

public class InsureOrderInfo {
    private BaseInfo base_info;
    private CarInfo car_info;
    private List<ItemKinds> item_kinds;
    private List<PersonInfos> person_infos;
    /**
     * Attachments are held as ImageInfo entries under the singular name attachment_info, whereas
     * Modification and PremiumCaculate use attachment_infos.
     */
    private List<ImageInfo> attachment_info;
    private List<SpecialAgreements> special_agreements;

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

    public List<ImageInfo> getAttachment_info() {
        return attachment_info;
    }

    public void setAttachment_info(List<ImageInfo> attachment_info) {
        this.attachment_info = attachment_info;
    }

    public List<SpecialAgreements> getSpecial_agreements() {
        return special_agreements;
    }

    public void setSpecial_agreements(List<SpecialAgreements> special_agreements) {
        this.special_agreements = special_agreements;
    }
}
