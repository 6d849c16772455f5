package com.telberia.bao.baojia.rsp;

/**
 * 微信解绑
 */
public class WechatDelBindingRes extends BaseRsp {

}
