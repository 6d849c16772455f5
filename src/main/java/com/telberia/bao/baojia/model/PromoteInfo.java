/*
 * Serializable holder for one promotion description string. It declares no serialVersionUID, so
 * the runtime computes one from the class structure.
 */
package com.telberia.bao.baojia.model;

import java.io.Serializable;

public class PromoteInfo implements Serializable {
    private String promoteDesc;

    public String getPromoteDesc() {
        return promoteDesc;
    }

    public void setPromoteDesc(String promoteDesc) {
        this.promoteDesc = promoteDesc;
    }
}
