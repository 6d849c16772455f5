/*
 * Four string fields with plain accessors; unlike RegistApp it carries no invite code itself, only
 * the user, a change flag, the recommender type and the department.
 */
package com.telberia.bao.baojia.model;

@SuppressWarnings("ALL")
public class SaveInviteInfo {
    //	保存邀请码（用户）
    private String userId;
    /**
     * The flag is a raw string, and its accepted values are not defined or checked here.
     */
    private String againFlg;//是否改邀请码标志

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAgainFlg() {
        return againFlg;
    }

    public void setAgainFlg(String againFlg) {
        this.againFlg = againFlg;
    }

    public String getRecomdType() {
        return recomdType;
    }

    public void setRecomdType(String recomdType) {
        this.recomdType = recomdType;
    }

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    private String recomdType;//推荐人类型
    private String departCode;//部门编码
}
