/*
 * Carries the args of a share call: which platforms to offer on the board, and the title, text,
 * link and image to share.
 */
package com.telberia.bao.baojia.script;

import java.util.ArrayList;

/**
 * args of "share": the platforms to offer and what to share.
 */
public class ScriptMessageShare {
    /*WechatSession, WechatTimeline, QQFriend*/
    private ArrayList<String> platforms;
    private String title;
    private String text;
    private String url;
    /*data URL*/
    private String image;
    /**
     * The image can come as a data URL in image, as a link in imageUrl or as a local path in
     * imagePath; each is a separate field.
     */
    private String imageUrl;
    private String imagePath;

    /**
     * Returns the list itself, so changes a caller makes to it show here.
     */
    public ArrayList<String> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(ArrayList<String> platforms) {
        this.platforms = platforms;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
