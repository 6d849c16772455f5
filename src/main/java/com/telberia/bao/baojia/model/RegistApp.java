/*
 * Registration request data: an invite code, phone number, login password, device id, recommender
 * type and department, recommending person, province, city and verification code. Every field is a
 * nullable string with a plain getter and setter, and each value is stored exactly as given with
 * no format checks.
 */
package com.telberia.bao.baojia.model;

@SuppressWarnings("ALL")
public class RegistApp {
    public String getInvestCode() {
        return investCode;
    }

    public void setInvestCode(String investCode) {
        this.investCode = investCode;
    }

    private String investCode;//投保码
    private String cellphone;

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getUserLoginPwd() {
        return userLoginPwd;
    }

    public void setUserLoginPwd(String userLoginPwd) {
        this.userLoginPwd = userLoginPwd;
    }

    private String userLoginPwd;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private String deviceId;

    /**
     * Returns the raw type code; the documented codes are not enforced, so any string can be set.
     */
    public String getRecomdType() {
        return recomdType;
    }

    public void setRecomdType(String recomdType) {
        this.recomdType = recomdType;
    }

    /**
     * 推荐人类型
     * "1":业务员,
     * "3": 出单员,
     * “1”（业务员）、“3”(出单员)、“7”（内部员工）、“8”(公司账号)、“9”(外部渠道员)
     */
    private String recomdType;
    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    /**
     * 部门编码
     */
    private String departCode;

    public String getAppRecommander() {
        return appRecommander;
    }

    public void setAppRecommander(String appRecommander) {
        this.appRecommander = appRecommander;
    }

    /**
     * appRecommander is separate from recomdType and departCode, and no link between them is kept
     * here.
     */
    private String appRecommander;


    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * province and city are free strings, with no check that the city belongs to the province.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 所在省
     */
    private String province;

    /**
     * 所在地市
     */
    private String city;
    /**
     * 验证码
     */
    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
