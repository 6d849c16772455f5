/*
 * Wallet request: an AuthorityHead plus an empty nested body type, with BaseReq overrides naming
 * WalletAmountRes as the reply, the action path and a waiting hint; only the head can carry
 * request data.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.WalletAmountRes;

/**
 * 我的钱包
 */
public class WalletAmountReq extends BaseReq {
    private AuthorityHead head;
    private WalletAmountReqBody body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public WalletAmountReqBody getBody() {
        return body;
    }

    public void setBody(WalletAmountReqBody body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return WalletAmountRes.class;
    }

    @Override
    public String getAction() {
        return "ins/app/cash/myWallet";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }

    /**
     * Declares no fields, so any body set on the request carries no data of its own.
     */
    public static class WalletAmountReqBody {
    }
}
