package com.telberia.bao.baojia.model;

/**
 * The car a page asks to quote (viCarInfor), as the page sends it.
 */
public class WebCarInfo {
    private String carOwner;//车主
    private String plateNumber;//车牌号, * when not registered
    private String frameNumber;//车架号

    public String getCarOwner() {
        return carOwner;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getFrameNumber() {
        return frameNumber;
    }
}
