package com.telberia.bao.baojia.rsp;

/**
 * Reply of searchUserTracking; no caller reads more than the head.
 */
public class FingerprintRes extends BaseRsp {
}
