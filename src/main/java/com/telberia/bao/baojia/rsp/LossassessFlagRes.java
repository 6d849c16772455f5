/*
 * Response whose body holds a list of LossassessFlagRole entries. Both getters create an empty
 * value on first access, so reading never yields null, even after a setter was given null.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.LossassessFlagRole;

import java.util.ArrayList;
import java.util.List;

public class LossassessFlagRes extends BaseRsp {
    private LossassessFlagBody body;

    public LossassessFlagBody getBody() {
        if (body == null) {
            body = new LossassessFlagBody();
        }
        return body;
    }

    public void setBody(LossassessFlagBody body) {
        this.body = body;
    }

    /**
     * Static nested class that itself extends BaseRsp, so the body carries its own head field,
     * separate from the outer response's head.
     */
    public static class LossassessFlagBody extends BaseRsp {
        private List<LossassessFlagRole> roleList;
        public List<LossassessFlagRole> getRoleList(){
            if (roleList == null) {
                roleList = new ArrayList<>();
            }
            return this.roleList;
        }
        public void setRoleList(List<LossassessFlagRole> roleList) {
            this.roleList = roleList;
        }
    }
}
