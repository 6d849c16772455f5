/*
 * Wraps a list of BannerImages, null until set; the getter returns the stored list itself, not a
 * copy.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

public class PictureList {
    private List<BannerImages> images;

    public List<BannerImages> getImages() {
        return images;
    }

    public void setImages(List<BannerImages> images) {
        this.images = images;
    }
}
