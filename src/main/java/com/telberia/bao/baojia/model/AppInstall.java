/*
 * Wraps a single string value, install, with a plain getter and setter.
 */
package com.telberia.bao.baojia.model;

public class AppInstall {
    private String install;

    public String getInstall() {
        return install;
    }

    public void setInstall(String install) {
        this.install = install;
    }
}
