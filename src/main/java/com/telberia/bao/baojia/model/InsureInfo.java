/*
 * Wraps one string field, Insure, exposed through getInsure and setInsure.
 */
package com.telberia.bao.baojia.model;

public class InsureInfo {
    /**
     * Insure : 保险总公司
     */

    private String Insure;

    public String getInsure() {
        return Insure;
    }

    public void setInsure(String Insure) {
        this.Insure = Insure;
    }
}
