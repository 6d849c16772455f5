package com.telberia.bao.baojia.model;

/**
 * One banner picture of the home page.
 */
public class BannerImages {
    private String image;//图片地址

    public String getImage() {
        return image;
    }
}
