package com.telberia.bao.baojia.model;

/**
 * One contact read from the phone's address book.
 */
public class AddressBook {
    private String name;//姓名
    private String phone;//手机号

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
