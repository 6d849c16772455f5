package com.telberia.bao.baojia.rsp;

/**
 * Reply of ins/app/client/appServiceContentList sent without a body; it is the same reply
 * ListAppServiceContentReq gets, so it takes that shape.
 */
public class AppServiceContentListRsp extends ListAppServiceContentRsp {
}
