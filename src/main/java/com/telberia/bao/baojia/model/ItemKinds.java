package com.telberia.bao.baojia.model;

/**
 * One coverage (险别) of a car quote: its code (A 车损, B 三者, BZ 交强, BT 车船税, ...), the sum insured as a
 * whole or per seat times quantity, and what the quote gave for it.
 */
public class ItemKinds {
    private String kind_code;//险别代码
    private String kind_name;//险别名称
    private int order_no;//序号
    private int quantity;//数量
    private double unit_amount;//单位保额
    private double amount;//保额
    private double rate;//费率
    private double premium;//保费
    private String value_type;//1进口 其他国产
    private String addl_mark;//是否附加险 1是
    private String buy_addl;//是否投保不计免赔 1是
    private String business_mark;//商业险标志

    public String getKind_code() {
        return kind_code;
    }

    public void setKind_code(String kind_code) {
        this.kind_code = kind_code;
    }

    public String getKind_name() {
        return kind_name;
    }

    public void setKind_name(String kind_name) {
        this.kind_name = kind_name;
    }

    public void setOrder_no(int order_no) {
        this.order_no = order_no;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getUnit_amount() {
        return unit_amount;
    }

    public void setUnit_amount(double unit_amount) {
        this.unit_amount = unit_amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getRate() {
        return rate;
    }

    public double getPremium() {
        return premium;
    }

    public String getValue_type() {
        return value_type;
    }

    public void setValue_type(String value_type) {
        this.value_type = value_type;
    }

    public void setAddl_mark(String addl_mark) {
        this.addl_mark = addl_mark;
    }

    public String getBuy_addl() {
        return buy_addl;
    }

    public void setBuy_addl(String buy_addl) {
        this.buy_addl = buy_addl;
    }

    public void setBusiness_mark(String business_mark) {
        this.business_mark = business_mark;
    }
}
