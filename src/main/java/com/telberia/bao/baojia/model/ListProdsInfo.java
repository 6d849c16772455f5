package com.telberia.bao.baojia.model;

/**
 * One personal insurance product in the product list.
 */
public class ListProdsInfo {
    private String prodShortName;//产品简称
    private String prodLeftPic;//产品图片
    private String prodUrl;//产品页面
    private String feature;//产品特色, lines split by "\\n"
    private String promoteInfo;//推广信息
    private Double premMin;//最低保费

    public String getProdShortName() {
        return prodShortName;
    }

    public String getProdLeftPic() {
        return prodLeftPic;
    }

    public String getProdUrl() {
        return prodUrl;
    }

    public String getFeature() {
        return feature;
    }

    public String getPromoteInfo() {
        return promoteInfo;
    }

    public Double getPremMin() {
        return premMin;
    }
}
