package com.telberia.bao.baojia.model;

import java.util.List;

/**
 * Body of UserModificationReq: the profile fields the user changed.
 */
public class UpdateUser {
    private String userId;
    private String nickName;//昵称
    private String weixin;//微信
    private List<AttachList> attachList;//头像

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setAttachList(List<AttachList> attachList) {
        this.attachList = attachList;
    }
}
