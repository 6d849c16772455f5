package com.telberia.bao.baojia.model;

/**
 * One choice of where the policy documents are sent (同车主, ...).
 */
public class DistributionLocation {
    private String name;//名称

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
