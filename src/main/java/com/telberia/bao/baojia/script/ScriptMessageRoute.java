package com.telberia.bao.baojia.script;

/**
 * args of "navigation:route": the route or screen name and its arguments.
 */
public class ScriptMessageRoute {
    private String name;
    private Object args;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getArgs() {
        return args;
    }

    public void setArgs(Object args) {
        this.args = args;
    }
}
