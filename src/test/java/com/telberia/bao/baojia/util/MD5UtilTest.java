package com.telberia.bao.baojia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The password the login, register, forget-password and change-password screens send:
 * md5(md5(pwd)) as 32 lowercase hex characters, the form the server stores and compares.
 */
public class MD5UtilTest {

    @Test
    public void passwordIsSentAsDoubleMd5InLowercaseHex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.md5("123456"));
        assertEquals("14e1b600b1fd579f47433b88e8d85291", MD5Util.md5(MD5Util.md5("123456")));
        // bytes below 0x10 (00, 04, 09 here) keep their leading zero
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.md5(""));
    }
}
