/*
 * Response carrying a MineWalletAmount body. getBody creates an empty one on first read, so it
 * never returns null.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.MineWalletAmount;

/**
 * 我的界面钱包余额
 */
public class WalletAmountRes extends BaseRsp {
    private MineWalletAmount body;

    public MineWalletAmount getBody() {
        if (body == null) {
            body = new MineWalletAmount();
        }
        return body;
    }

    public void setBody(MineWalletAmount body) {
        this.body = body;
    }
}
