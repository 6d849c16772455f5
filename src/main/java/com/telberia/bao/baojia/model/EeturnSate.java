/*
 * Holds three strings: a version, a message code and message text. The only constructor takes all
 * three, so the class has no no-arg constructor.
 */
package com.telberia.bao.baojia.model;

/**
 * 描    述：返回测试自定义类
 */

public class EeturnSate {
    private String version ;
    private String messageCd ;
    private String messageInf ;

    /**
     * Sets each field through its setter rather than assigning directly, so any logic later put in
     * a setter also runs at construction.
     */
    public EeturnSate( String version, String messageCd, String messageInf){
        setVersion(version);
        setMessageCd(messageCd);
        setMessageInf(messageInf);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessageCd() {
        return messageCd;
    }

    public void setMessageCd(String messageCd) {
        this.messageCd = messageCd;
    }

    public String getMessageInf() {
        return messageInf;
    }

    public void setMessageInf(String messageInf) {
        this.messageInf = messageInf;
    }
}
