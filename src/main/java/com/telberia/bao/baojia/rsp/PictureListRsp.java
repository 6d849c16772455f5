/*
 * Response carrying one PictureList as its body next to the head inherited from BaseRsp.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.PictureList;

/*
* 访问后台定时器获取后台解析拍照理赔图片有无结果
* */
public class PictureListRsp extends BaseRsp{
    private PictureList body;

    public PictureList getBody() {
        return body;
    }

    public void setBody(PictureList body) {
        this.body = body;
    }
}
