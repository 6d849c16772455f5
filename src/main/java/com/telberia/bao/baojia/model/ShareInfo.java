package com.telberia.bao.baojia.model;

/**
 * What a page asks to share (its tunsShareConfig answer): share 1 = share now, -1 = show the share
 * button, 0 = hide it.
 */
public class ShareInfo {
    private String share;//分享方式
    private String title;//标题
    private String text;//内容
    private String url;//链接
    private String image;//图片

    public String getShare() {
        return share;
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
}
