package com.telberia.bao.baojia.rsp;

/**
 * 微信绑定
 */
public class WechatBindingRes extends BaseRsp {

}
