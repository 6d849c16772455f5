package com.telberia.bao.baojia.model;

/**
 * Body of QueryTotalByAppMsgTypeReq: counts the user's messages (nonReaded 0 = unread).
 */
public class QueryTotal {
    private String userId;
    private String tokenId;
    private String nonReaded;//是否已读

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setNonReaded(String nonReaded) {
        this.nonReaded = nonReaded;
    }
}
