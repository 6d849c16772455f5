/*
 * Holds four string values in a plain mutable bean; three of them have getter and setter pairs,
 * and nothing validates or derives any of them.
 */
package com.telberia.bao.baojia.model;

public class AdvTypeInfo {
    private String path;
    private String advType;
    private String code;
    private String otherIndex;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAdvType() {
        return advType;
    }

    public void setAdvType(String advType) {
        this.advType = advType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }



}
