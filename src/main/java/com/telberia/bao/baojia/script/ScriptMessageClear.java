package com.telberia.bao.baojia.script;

/**
 * args of "device:clear": true clears the cache, false only measures it.
 */
public class ScriptMessageClear {
    private boolean action;

    public boolean isAction() {
        return action;
    }

    public void setAction(boolean action) {
        this.action = action;
    }
}
