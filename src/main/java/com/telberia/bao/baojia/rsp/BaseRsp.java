/*
 * Common base of the response classes here: it holds the head, an EeturnSate, plus shared code
 * constants, while each subclass adds its own typed body field.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.EeturnSate;

public class BaseRsp {

    /**
     * Codes come both as int and as String constants, so compare each against a value of its own
     * type, using == for ints and equals for strings.
     */
    public static final int ERROR_CODE_OK = 0;
    public static final int ERROR_CODE_NEED_LOGIN = -1;
    public static final int ERROR_CODE_CAR_CENTER_NOT_EXISTS = 2001;
    public static final String ERROR_CODE_NO_VERSION = "0000";
    public static final String RESPONSE_CODE_SUCCESS = "200";
    //解密异常
    public static final String ERROR_CODE_DECRYPT_ERROR = "1009";

    //整个json的head部分
    private EeturnSate head;

    public BaseRsp(String responseCode, String desc) {
        this.setHead(new EeturnSate("", responseCode, desc));
    }

    public BaseRsp() {

    }

    public EeturnSate getHead() {
        return head;
    }

    public void setHead(EeturnSate head) {
        this.head = head;
    }


}
