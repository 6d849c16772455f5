/*
 * Request for the "ins/app/client/pictureList" action, carrying a Picture body and an
 * AuthorityHead; the reply type is PictureListRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.Picture;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PictureListRsp;

/**
 * @class 图片
 */
public class PictureListReq extends BaseReq {
    /**
     * The body is typed as a single Picture, not a list, and the list shape belongs only to the
     * reply class.
     */
    private Picture body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public Picture getBody() {
        return body;
    }

    public void setBody(Picture body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return PictureListRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/client/pictureList";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
