package com.telberia.bao.baojia.script;

/**
 * args of "authorize": the platform, and whether to remove the authorization instead.
 */
public class ScriptMessageAuthorize {
    private String platform;
    private boolean cancel;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
