package com.telberia.bao.baojia.rsp;

/**
 * Reply of Alipay's card check (validateAndCacheCardInfo.json), parsed as it comes: validated
 * tells whether the number is a real card, bank is the issuing bank's code.
 */
public class AlipayValidateBankCardRes extends BaseRsp {
    private boolean validated;
    private String bank;

    public boolean getValidated() {
        return validated;
    }

    public String getBank() {
        return bank;
    }
}
