package com.telberia.bao.baojia.model;

/**
 * 用户信息 kept in LocalUserInfo: the profile the server returned for the signed-in user.
 */
public class Authority {
    private UserProfile user;

    public Authority(UserProfile user) {
        this.user = user;
    }

    public UserProfile getUser() {
        return user;
    }
}
