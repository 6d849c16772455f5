package com.telberia.bao.baojia.model;

/**
 * Body of PremiumResultsReq: which calculation to fetch the results of.
 */
public class PremiumResult {
    private String serial_number;//报价流水号

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }
}
