// Stand-in for the Alibaba speech SDK's NativeNui (com.alibaba.idst.nui): speech recognition runs
// on Alibaba's cloud service, which is not reachable here. initialize keeps the callback and
// checks its JSON parameters; startDialog answers EVENT_ASR_ERROR through the callback and returns
// that error, without opening audio. Nothing is ever recognised.
package com.alibaba.idst.nui;

import org.json.JSONObject;

public class NativeNui {

    private static final int SUCCESS = 0;
    private static final int ERROR_INVALID_PARAMS = -1;
    private static final int ERROR_NOT_INITIALIZED = -2;
    private static final int ERROR_NO_SERVICE = -3;

    private static final NativeNui INSTANCE = new NativeNui();

    private INativeNuiCallback callback;

    public static NativeNui GetInstance() {
        return INSTANCE;
    }

    public synchronized int initialize(INativeNuiCallback callback, String parameters, Constants.LogLevel level,
                                       boolean saveLog) {
        this.callback = callback;
        return isJson(parameters) ? SUCCESS : ERROR_INVALID_PARAMS;
    }

    public synchronized int setParams(String parameters) {
        return isJson(parameters) ? SUCCESS : ERROR_INVALID_PARAMS;
    }

    public int startDialog(Constants.VadMode vadMode, String dialogParams) {
        INativeNuiCallback cb;
        synchronized (this) {
            cb = callback;
        }
        if (cb == null) {
            return ERROR_NOT_INITIALIZED;
        }
        cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, ERROR_NO_SERVICE, 0, null, null);
        return ERROR_NO_SERVICE;
    }

    public int stopDialog() {
        return SUCCESS;
    }

    private static boolean isJson(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
