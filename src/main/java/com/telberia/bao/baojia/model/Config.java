/*
 * Holds application configuration. It covers a set of URL strings, service contact values as
 * string arrays, a list of ProductLabel, a platform aptitude string, a router string and a config
 * version string. Each field has a plain getter and setter. None has a default, so anything never
 * set reads as null.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

public class Config {


    /**
     * Each URL field is a raw string. No format or emptiness check is made on set or get, so
     * callers must handle null and blank values themselves.
     */
    private String system_regist_url;
    private String price_terms_url;
    private String react_router;
    private String app_fingerprint_url;
    private String wallet_url;
    private String li_project_url;
    /**
     * Stored and returned by reference. A caller editing the list from getProduct_label changes
     * the list held here.
     */
    private List<ProductLabel> product_label;
    private String platform_aptitude;
    private String pers_insur_url;
    private String system_msg_url;
    private String vi_manual_remind_url;
    private String vi_order_url;
    private String vi_premium_detial_url;
    private String pers_details_url;
    /**
     * A string, so comparing versions with String.compareTo is textual. For example, "10" sorts
     * before "9" because '1' is less than '9', so numeric ordering needs parsing first.
     */
    private String config_version;
    /**
     * The service contact fields are arrays that may hold several values each. An unset array is
     * null rather than empty, so check for null before reading length.
     */
    private String[] service_weChat_id;
    private String[] service_bus_pho;
    private String[] service_qq;
    private String[] service_wx;
    private String[] service_phone;
    private String[] service_bus_email;
    private String[] service_suggest_pho;
    private String app_install_url;
    private String system_us_url;
    private String gi_home_url;
    private String gi_record_url;
    private String gi_order_url;
    private String lossassess_home_url;


    /**
     * Getters and setters are not in field order. Each pair reads and writes only its own field,
     * so order does not matter.
     */
    public String getVi_manual_remind_url() {
        return vi_manual_remind_url;
    }

    public void setVi_manual_remind_url(String vi_manual_remind_url) {
        this.vi_manual_remind_url = vi_manual_remind_url;
    }

    public String getApp_install_url() {
        return app_install_url;
    }

    public void setApp_install_url(String app_install_url) {
        this.app_install_url = app_install_url;
    }

    public String getPers_details_url() {
        return pers_details_url;
    }

    public void setPers_details_url(String pers_details_url) {
        this.pers_details_url = pers_details_url;
    }

    public String getVi_order_url() {
        return vi_order_url;
    }

    public void setVi_order_url(String vi_order_url) {
        this.vi_order_url = vi_order_url;
    }

    public String getConfig_version() {
        return config_version;
    }

    public void setConfig_version(String config_version) {
        this.config_version = config_version;
    }

    /**
     * Returns the stored array itself, not a copy. Writing into the returned array changes the
     * configuration held here.
     */
    public String[] getService_weChat_id() {
        return service_weChat_id;
    }

    /**
     * Keeps the passed array itself. Later edits to the caller's array show up through the getter.
     */
    public void setService_weChat_id(String[] service_weChat_id) {
        this.service_weChat_id = service_weChat_id;
    }

    public String getSystem_us_url() {
        return system_us_url;
    }

    public void setSystem_us_url(String system_us_url) {
        this.system_us_url = system_us_url;
    }

    public String[] getService_bus_pho() {
        return service_bus_pho;
    }

    public void setService_bus_pho(String[] service_bus_pho) {
        this.service_bus_pho = service_bus_pho;
    }

    public String getVi_premium_detial_url() {
        return vi_premium_detial_url;
    }

    public void setVi_premium_detial_url(String vi_premium_detial_url) {
        this.vi_premium_detial_url = vi_premium_detial_url;
    }

    public String[] getService_qq() {
        return service_qq;
    }

    public void setService_qq(String[] service_qq) {
        this.service_qq = service_qq;
    }

    public String[] getService_wx() {
        return service_wx;
    }

    public void setService_wx(String[] service_wx) {
        this.service_wx = service_wx;
    }

    public String[] getService_phone() {
        return service_phone;
    }

    public void setService_phone(String[] service_phone) {
        this.service_phone = service_phone;
    }

    public String[] getService_bus_email() {
        return service_bus_email;
    }

    public void setService_bus_email(String[] service_bus_email) {
        this.service_bus_email = service_bus_email;
    }

    public String[] getService_suggest_pho() {
        return service_suggest_pho;
    }

    public void setService_suggest_pho(String[] service_suggest_pho) {
        this.service_suggest_pho = service_suggest_pho;
    }

    /**
     * Like the other URL accessors, this returns exactly what was last set, or null if nothing
     * was.
     */
    public String getSystem_regist_url() {
        return system_regist_url;
    }

    public void setSystem_regist_url(String system_regist_url) {
        this.system_regist_url = system_regist_url;
    }

    public String getLi_project_url() {
        return li_project_url;
    }

    public void setLi_project_url(String li_project_url) {
        this.li_project_url = li_project_url;
    }

    public List<ProductLabel> getProduct_label() {
        return product_label;
    }

    public void setProduct_label(List<ProductLabel> product_label) {
        this.product_label = product_label;
    }

    public String getPlatform_aptitude() {
        return platform_aptitude;
    }

    public void setPlatform_aptitude(String platform_aptitude) {
        this.platform_aptitude = platform_aptitude;
    }

    public String getPers_insur_url() {
        return pers_insur_url;
    }

    public void setPers_insur_url(String pers_insur_url) {
        this.pers_insur_url = pers_insur_url;
    }

    public String getSystem_msg_url() {
        return system_msg_url;
    }

    public void setSystem_msg_url(String system_msg_url) {
        this.system_msg_url = system_msg_url;
    }

    public String getPrice_terms_url() {
        return price_terms_url;
    }

    public void setPrice_terms_url(String price_terms_url) {
        this.price_terms_url = price_terms_url;
    }

    /**
     * react_router is a plain string like the URLs, with no parsing or check here.
     */
    public String getReact_router() {
        return react_router;
    }

    public void setReact_router(String react_router) {
        this.react_router = react_router;
    }

    public String getApp_fingerprint_url() {
        return app_fingerprint_url;
    }

    public void setApp_fingerprint_url(String app_fingerprint_url) {
        this.app_fingerprint_url = app_fingerprint_url;
    }

    public String getWallet_url() {
        return wallet_url;
    }

    public void setWallet_url(String wallet_url) {
        this.wallet_url = wallet_url;
    }

    public String getGi_home_url() {
        return gi_home_url;
    }

    public void setGi_home_url(String gi_home_url) {
        this.gi_home_url = gi_home_url;
    }

    public String getGi_record_url() {
        return gi_record_url;
    }

    public void setGi_record_url(String gi_record_url) {
        this.gi_record_url = gi_record_url;
    }

    public String getGi_order_url() {
        return gi_order_url;
    }

    public void setGi_order_url(String gi_order_url) {
        this.gi_order_url = gi_order_url;
    }

    public String getLossassess_home_url() {
        return lossassess_home_url;
    }

    /**
     * The last accessor pair. Every field in the class has exactly one getter and one setter, all
     * without side effects.
     */
    public void setLossassess_home_url(String lossassess_home_url) {
        this.lossassess_home_url = lossassess_home_url;
    }
}
