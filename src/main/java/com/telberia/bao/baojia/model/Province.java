/*
 * Plain record for one province entry, with an upper-case NAME, an AREA_ID and a PID, all strings.
 */
package com.telberia.bao.baojia.model;

@SuppressWarnings("ALL")
public class Province {
    private String NAME;//省份的名字

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getAREA_ID() {
        return AREA_ID;
    }

    public void setAREA_ID(String AREA_ID) {
        this.AREA_ID = AREA_ID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    /**
     * AREA_ID and PID are held as strings; nothing in this class links or checks them.
     */
    private String AREA_ID;
    private String PID;

}
