package com.telberia.bao.baojia.model;

/**
 * Body of ModiOrderReq: the new status of a personal order (5 删除).
 */
public class ModiOrder {
    private String orderStatus;//订单状态

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
