package com.telberia.bao.baojia.script;

/**
 * One message between the page and the bridge: {api, args, callbackID}.
 * A reply keeps the callbackID and carries a ScriptMessageResult as args.
 */
public class ScriptMessage {
    /*api name, null on a reply*/
    private String api;

    /*arguments: a map from the page, or a ScriptMessageResult / event data from the app*/
    private Object args;

    /*id the page waits on, null for pushed events*/
    private String callbackID;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public Object getArgs() {
        return args;
    }

    public void setArgs(Object args) {
        this.args = args;
    }

    public String getCallbackID() {
        return callbackID;
    }
}
