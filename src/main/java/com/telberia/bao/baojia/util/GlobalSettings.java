package com.telberia.bao.baojia.util;

public class GlobalSettings {

    /**
     * Debug switch of the helpers that read it (Preferences).
     */
    public static final boolean DEBUG = false;
}
