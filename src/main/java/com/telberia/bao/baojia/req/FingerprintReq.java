/*
 * Request for the searchUserTracking endpoint whose body holds a single key string, sent with an
 * AuthorityHead and paired with FingerprintRes.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.FingerprintRes;

public class FingerprintReq extends BaseReq {
    private FingerprintReqBody body;
    private AuthorityHead head;

    /**
     * Creates an empty body on first access, so getBody never returns null and a caller can write
     * getBody().setKey(...) directly. After setBody(null), the next call makes a fresh body.
     */
    public FingerprintReqBody getBody() {
        if (body == null) {
            body = new FingerprintReqBody();
        }
        return body;
    }

    public void setBody(FingerprintReqBody body) {
        this.body = body;
    }

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return FingerprintRes.class;
    }

    @Override
    public String getAction() {
        return "ins/app/userTracking/searchUserTracking";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }

    /**
     * Its only field, key, starts null.
     */
    public static class FingerprintReqBody {
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
