package com.telberia.bao.baojia.model;

import java.util.List;

/**
 * One line of a version's change list, with up to two pictures.
 */
public class Content {
    private String text;//内容
    private List<String> imgUrl;//图片地址

    public String getText() {
        return text;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }
}
