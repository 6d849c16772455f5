/*
 * Request for the most recent car information: holds an AuthorityHead and a RecentlyCarInfo body,
 * and via its BaseReq overrides names RecentlyCarInfoRsp as the reply, the action path and a
 * waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.RecentlyCarInfo;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.RecentlyCarInfoRsp;

/**
 * 	最近的车辆信息
 */
public class RecentlyCarInfoReq extends BaseReq {
	
	private AuthorityHead head;
	
	private RecentlyCarInfo body;

	public AuthorityHead getHead() {
		return head;
	}

	public void setHead(AuthorityHead head) {
		this.head = head;
	}

	public RecentlyCarInfo getBody() {
		return body;
	}

	public void setBody(RecentlyCarInfo body) {
		this.body = body;
	}
	
	@Override
	public Class<? extends BaseRsp> getRspClass() {
		return RecentlyCarInfoRsp.class;
	}
	

	/**
	 * The action is a fixed relative path sharing the ins/app/car prefix with the renewal and
	 * verification-code requests.
	 */
	@Override
	public String getAction() {
		return "ins/app/car/recentlyCarInfo";
	}
	
	@Override
	public String getHint() {
		return "正在请求中，请稍候…";
	}

}
