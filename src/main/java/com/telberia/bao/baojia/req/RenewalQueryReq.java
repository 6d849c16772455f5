/*
 * Renewal vehicle lookup request: pairs an AuthorityHead with a RenewalQuery body; its BaseReq
 * overrides name RenewalQueryRsp as the reply type, the action path and a waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.RenewalQuery;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;

/**
 * 	续保车辆查询
 */
public class RenewalQueryReq extends BaseReq {
	private AuthorityHead head;
	private RenewalQuery body;
	public AuthorityHead getHead() {
		return head;
	}
	public void setHead(AuthorityHead head) {
		this.head = head;
	}
	public RenewalQuery getBody() {
		return body;
	}
	public void setBody(RenewalQuery body) {
		this.body = body;
	}
	/**
	 * Unlike the paged renewal-notice list, this lookup names its own response class.
	 */
	@Override
	public Class<? extends BaseRsp> getRspClass() {
		return RenewalQueryRsp.class;
	}
	@Override
	public String getAction() {
		return "ins/app/car/renewalQuery";
	}
	@Override
	public String getHint() {
		return "正在请求中，请稍候…";
	}

}
