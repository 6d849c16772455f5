/*
 * Plain holder of five strings for one item: a URL value, text, name, description and content
 * type. Getters and setters only read and write the fields, so every value is null until assigned.
 */
package com.telberia.bao.baojia.model;

public class Item {
    private String itemUrlValue;
    private String itemText;
    private String itemName;
    private String itemDesc;
    /**
     * contentType is free text, and nothing here checks it against the other fields.
     */
    private String contentType;

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemUrlValue() {
        return itemUrlValue;
    }

    public void setItemUrlValue(String itemUrlValue) {
        this.itemUrlValue = itemUrlValue;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
