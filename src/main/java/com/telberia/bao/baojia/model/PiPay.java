package com.telberia.bao.baojia.model;

/**
 * Body of PiPayReq: the personal order to pay.
 */
public class PiPay {
    private String orderUuid;//订单号

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }
}
