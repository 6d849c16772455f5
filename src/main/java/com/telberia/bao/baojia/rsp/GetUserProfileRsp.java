package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.UserProfile;

/**
 * Response whose body is the user's profile.
 */
public class GetUserProfileRsp extends BaseRsp {
    private UserProfile body;

    public UserProfile getBody() {
        return body;
    }

    public void setBody(UserProfile body) {
        this.body = body;
    }
}
