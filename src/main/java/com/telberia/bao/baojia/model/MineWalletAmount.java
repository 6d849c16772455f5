/*
 * Holds the available and frozen wallet amounts as boxed doubles; reading an amount that is
 * missing gives zero.
 */
package com.telberia.bao.baojia.model;

public class MineWalletAmount {
    private Double availableAmount;
    private Double frozenAmount;

    public Double getAvailableAmount() {
        // A null amount, for example one never set, is replaced by 0.0 and stored in the field.
        // This getter therefore never returns null, and later reads see the stored 0.0.
        if(availableAmount == null){
            availableAmount = 0.0;
        }
        return availableAmount;
    }

    public void setAvailableAmount(Double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public Double getFrozenAmount() {
        if(frozenAmount == null){
            frozenAmount = 0.0;
        }
        return frozenAmount;
    }

    public void setFrozenAmount(Double frozenAmount) {
        this.frozenAmount = frozenAmount;
    }
}
