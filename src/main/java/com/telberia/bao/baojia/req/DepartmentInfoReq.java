/*
 * Request for the loadDepart endpoint, paired with DepartmentInfoRes. It sends an AuthorityHead
 * head and a nested body that holds a department code and an invest code.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.DepartmentInfoRes;

/**
 *
 加载部门信息
 */
public class DepartmentInfoReq extends BaseReq {
    private AuthorityHead head;
    /**
     * Null until setBody is called with a DepartmentInfoReqBody.
     */
    private DepartmentInfoReqBody body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public DepartmentInfoReqBody getBody() {
        return body;
    }

    public void setBody(DepartmentInfoReqBody body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return DepartmentInfoRes.class;
    }

    @Override
    public String getAction() {
        return "ins/app/cmm/loadDepart";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }

    /**
     * Static nested class, so a body can be built without an outer DepartmentInfoReq and then
     * attached through setBody. Both codes start null and are kept exactly as given.
     */
    public static class DepartmentInfoReqBody {
        private String departCode;
        private String investCode;

        public String getDepartCode() {
            return departCode;
        }

        public void setDepartCode(String departCode) {
            this.departCode = departCode;
        }

        public String getInvestCode() {
            return investCode;
        }

        public void setInvestCode(String investCode) {
            this.investCode = investCode;
        }
    }
}
