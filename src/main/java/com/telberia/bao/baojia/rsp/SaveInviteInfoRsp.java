/*
 * Response whose body, SaveInvite, holds a single investCode string under the inherited head.
 */
package com.telberia.bao.baojia.rsp;

public class SaveInviteInfoRsp extends BaseRsp {
    private SaveInvite body;

    public SaveInvite getBody() {
        return body;
    }

    public void setBody(SaveInvite body) {
        this.body = body;
    }

    /**
     * Non-static inner class; building one needs an enclosing SaveInviteInfoRsp instance.
     */
    public class SaveInvite{
        private String investCode;

        public String getInvestCode() {
            return investCode;
        }

        public void setInvestCode(String investCode) {
            this.investCode = investCode;
        }
    }
}
