/*
 * Response whose body, piPayInfo, holds an order UUID and a payment URL as plain strings, both
 * null until set.
 */
package com.telberia.bao.baojia.rsp;

public class PiPayRsp extends BaseRsp{
   private piPayInfo body;

    public piPayInfo getBody() {
        return body;
    }

    public void setBody(piPayInfo body) {
        this.body = body;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing PiPayRsp, for example rsp.new
     * piPayInfo().
     */
    public class piPayInfo{
       private String orderUuid;
       private String paymentUrl;

        public String getOrderUuid() {
            return orderUuid;
        }

        public void setOrderUuid(String orderUuid) {
            this.orderUuid = orderUuid;
        }

        public String getPaymentUrl() {
            return paymentUrl;
        }

        public void setPaymentUrl(String paymentUrl) {
            this.paymentUrl = paymentUrl;
        }
    }
}
