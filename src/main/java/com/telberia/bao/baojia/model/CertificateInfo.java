package com.telberia.bao.baojia.model;

/**
 * One certificate type to pick: its name, its code (01 身份证, 05 护照, ...) and the OCR recogniser's
 * main id for it (-1 when it has none).
 */
public class CertificateInfo {
    private String certificate;//证件名称
    private String code;//证件代码
    private int id;//识别类型

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
