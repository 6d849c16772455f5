/*
 * Wraps a single salesman id string and is nested as salesman_info in several request classes; it
 * is null until set.
 */
package com.telberia.bao.baojia.model;

@SuppressWarnings("ALL")
public class SalesmanInfo {
    private String salesman_id;

    public String getSalesman_id() {
        return salesman_id;
    }

    public void setSalesman_id(String salesman_id) {
        this.salesman_id = salesman_id;
    }
}
