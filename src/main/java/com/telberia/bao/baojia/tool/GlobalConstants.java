/*
 * Holds the intent extra key used to pass broadcast messages.
 */
package com.telberia.bao.baojia.tool;

public class GlobalConstants {
    // 消息转发key
    public static final String ID_BROADCAST = "ID_BROADCAST";
}
