package com.telberia.bao.baojia.model;

/**
 * Reply of the premium calculation: the serial number the results are fetched with, and how many
 * companies were asked.
 */
public class Premium {
    private String serial_number;//报价流水号
    private int company_count;//报价公司数

    public String getSerial_number() {
        return serial_number;
    }

    public int getCompany_count() {
        return company_count;
    }
}
