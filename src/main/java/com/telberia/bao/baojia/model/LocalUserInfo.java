/*
 * Holds the user's authority, authority header and allocation, and saves the whole object as JSON
 * into BaseActivity.settings under the key localUserInfo whenever any of the three is set.
 */
package com.telberia.bao.baojia.model;

import android.content.Context;

import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.util.JsonUtils;

/**
 * 存储在本地的用户信息
 */
public class LocalUserInfo {
    private Authority authority; // 用户信息
    private AuthorityHead authorityHead; // 权限信息头
    private Allocation allocation;

    /**
     * Serializes this object with JsonUtils and writes it with commit, which blocks until the
     * write finishes. BaseActivity.settings must be set before any setter runs, because each
     * setter calls this.
     */
    public void save() {
        BaseActivity.settings
                .edit()
                .putString("localUserInfo", JsonUtils.toJson(this))
                .commit();

    }

    public Authority getAuthority() {
        return authority;
    }

    public void setAuthority(Authority authority) {
        this.authority = authority;
        save();
    }

    public AuthorityHead getAuthorityHead() {
        return authorityHead;
    }

    public void setAuthorityHead(AuthorityHead authorityHead) {
        this.authorityHead = authorityHead;
        save();
    }

    public Allocation getAllocation() {
        return allocation;
    }

    public void setAllocation(Allocation allocation) {
        this.allocation = allocation;
        save();
    }

    /**
     * The context argument is not kept, so creating an instance does not read previously saved
     * data, and every field starts null.
     */
    public LocalUserInfo(Context context) {}
}
