package com.telberia.bao.baojia.model;

import java.io.Serializable;

/**
 * One insurance company a quote can go to. auto_mark 1 or 2 = automatic quote, 0 = manual; keywords
 * is what the local search matches.
 */
public class CompanyInfo implements Serializable {
    private String company_id;//公司id
    private String company_name;//公司名称
    private String short_name;//公司简称
    private String image_url;//公司图标
    private String auto_mark;//报价方式
    private String keywords;//搜索关键字

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getAuto_mark() {
        return auto_mark;
    }

    public String getKeywords() {
        return keywords;
    }

    // the same company, whichever answer of companyInfos it came in (ChoiceCompanyActivity's picks)
    @Override
    public boolean equals(Object o) {
        return o instanceof CompanyInfo && company_id != null && company_id.equals(((CompanyInfo) o).company_id);
    }

    @Override
    public int hashCode() {
        return company_id == null ? 0 : company_id.hashCode();
    }
}
