package com.telberia.bao.baojia.model;

/**
 * One contact row of the import list, sorted by the first letter of its name's pinyin (# when not a
 * letter). add 1 = already imported; check 1 = ticked, 2 = not (a new row); layout 1 = show the
 * check box, 2 = the add button.
 */
public class SortModel {
    private String name;//姓名
    private String phone;//手机号
    private String letters;//首字母
    private int add;//是否已导入
    private int check = 2;//是否选中
    private int layout;//显示方式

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

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public int getAdd() {
        return add;
    }

    public void setAdd(int add) {
        this.add = add;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }
}
