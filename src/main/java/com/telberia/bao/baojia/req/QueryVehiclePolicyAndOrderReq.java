/*
 * Paged car-insurance order list request: bundles an AuthorityHead with a QueryVehicle body and,
 * via its BaseReq overrides, supplies the reply class, the action path and a waiting hint; the
 * getters and setters only hold the two parts.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.QueryVehicle;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.QueryVehiclePolicyAndOrderRsp;

/**
 * 查询车险订单列表（分页）
 */
public class QueryVehiclePolicyAndOrderReq extends BaseReq {
	private AuthorityHead head;
	private QueryVehicle body;
	public AuthorityHead getHead() {
		return head;
	}
	public void setHead(AuthorityHead head) {
		this.head = head;
	}
	public QueryVehicle getBody() {
		return body;
	}
	public void setBody(QueryVehicle body) {
		this.body = body;
	}

	/**
	 * The reply type is QueryVehiclePolicyAndOrderRsp, which the renewal-notice list request also
	 * returns.
	 */
	@Override
	public Class<? extends BaseRsp> getRspClass() {
		return QueryVehiclePolicyAndOrderRsp.class;
	}

	@Override
	public String getAction() {
		return "ins/app/vi/listPageOrders";
	}
	
	@Override
	public String getHint() {
		return "正在请求中，请稍候…";
	}

}
