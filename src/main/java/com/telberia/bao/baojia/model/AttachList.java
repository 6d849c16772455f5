/*
 * Describes one attachment entry: its type, a card number, a URL, a user id, and creTm, creUser,
 * mdfTm and mdfUser, all kept as unparsed strings with no validation.
 */
package com.telberia.bao.baojia.model;

public class AttachList {

    private String attachType;
    private String cardNo;
    private String attachUrl;
    /**
     * creTm and mdfTm are Strings rather than date types, so whatever text is set comes back
     * unchanged, and no format or ordering is enforced here.
     */
    private String creTm;
    private String creUser;
    private String mdfTm;
    private String mdfUser;
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }


    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getCreTm() {
        return creTm;
    }

    public void setCreTm(String creTm) {
        this.creTm = creTm;
    }

    public String getCreUser() {
        return creUser;
    }

    public void setCreUser(String creUser) {
        this.creUser = creUser;
    }

    public String getMdfTm() {
        return mdfTm;
    }

    public void setMdfTm(String mdfTm) {
        this.mdfTm = mdfTm;
    }

    public String getMdfUser() {
        return mdfUser;
    }

    public void setMdfUser(String mdfUser) {
        this.mdfUser = mdfUser;
    }


}
