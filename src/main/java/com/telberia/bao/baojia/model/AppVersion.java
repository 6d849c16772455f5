package com.telberia.bao.baojia.model;

import java.util.List;

/**
 * One released version in the function introduction list.
 */
public class AppVersion {
    private String currentVersion;//版本号
    private String releaseDate;//发布日期
    private List<Content> content;//更新内容

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public List<Content> getContent() {
        return content;
    }
}
