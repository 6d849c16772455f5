/*
 * Carries a single push flag string, which stays null until set.
 */
package com.telberia.bao.baojia.model;

public class ExitLogin {
    private String pushFlag;

    public String getPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(String pushFlag) {
        this.pushFlag = pushFlag;
    }
}
