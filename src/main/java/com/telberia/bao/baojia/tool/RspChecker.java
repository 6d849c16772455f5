package com.telberia.bao.baojia.tool;

import com.telberia.bao.baojia.rsp.BaseRsp;

import java.lang.reflect.Method;

/**
 * Checks a response the server marked as successful before the screen gets it.
 */
public class RspChecker {

    /**
     * @return null when the response can be used, otherwise the message to show
     */
    public static String check(BaseRsp rsp) {
        // A response class that declares a body is read through getBody() by its screen, so a
        // success without data can not be shown. BaseRsp itself carries no body.
        try {
            Method getBody = rsp.getClass().getMethod("getBody");
            if (getBody.invoke(rsp) == null) {
                return "无响应内容";
            }
        } catch (NoSuchMethodException e) {
            return null;
        } catch (Exception e) {
            return "无法解析响应内容";
        }
        return null;
    }
}
