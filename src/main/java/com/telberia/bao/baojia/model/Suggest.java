package com.telberia.bao.baojia.model;

import java.util.List;

/**
 * Body of SuggestReq: a feedback with up to three uploaded pictures in sugUrl.
 */
public class Suggest {
    private String title;//标题
    private String content;//内容
    private String userId;
    private String source;//来源
    private List<String> sugUrl;//图片路径

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSugUrl(List<String> sugUrl) {
        this.sugUrl = sugUrl;
    }
}
