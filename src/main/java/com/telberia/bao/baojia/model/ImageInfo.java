package com.telberia.bao.baojia.model;

import java.io.Serializable;

/**
 * One uploaded picture of a quote: its type (01..15, 99 = other), the storage key it was uploaded
 * under, its file name and its local path. Lists of these go between the quote screens as
 * Serializable extras.
 */
public class ImageInfo implements Serializable {
    private String type;//影像类型
    private String key;//存储路径
    private String file_name;//文件名
    private String pathNane;//本地路径

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getPathNane() {
        return pathNane;
    }

    public void setPathNane(String pathNane) {
        this.pathNane = pathNane;
    }
}
