/*
 * Pairs one Config with one VersionInfo in a mutable holder: both are set together through the
 * constructor, and either can be replaced later through its setter.
 */
package com.telberia.bao.baojia.model;

public class Allocation {
    private Config config;
    private VersionInfo versionInfo;

    /**
     * There is no no-arg constructor, so callers must supply both values up front; null is stored
     * as given, with no checks.
     */
    public Allocation(Config config, VersionInfo versionInfo) {
        this.config = config;
        this.versionInfo = versionInfo;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
