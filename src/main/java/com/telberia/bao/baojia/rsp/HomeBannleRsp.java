/*
 * Response whose body, hoomeBann, groups four independent lists of BannerImages, NoticesBanner,
 * BannerProducts and Broadcasts under the inherited head. Each list is stored and returned exactly
 * as given, so any of them is null until it is set.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.BannerImages;
import com.telberia.bao.baojia.model.BannerProducts;
import com.telberia.bao.baojia.model.Broadcasts;
import com.telberia.bao.baojia.model.NoticesBanner;

import java.util.List;

public class HomeBannleRsp extends BaseRsp {

    private hoomeBann body;

    public hoomeBann getBody() {
        return body;
    }

    public void setBody(hoomeBann body) {
        this.body = body;
    }

    /**
     * Non-static inner class, so a hand-built instance needs an enclosing HomeBannleRsp, for
     * example rsp.new hoomeBann().
     */
    public class hoomeBann {
        private List<BannerImages> images;
        private List<NoticesBanner> notices;
        private List<BannerProducts> products;
        private List<Broadcasts> broadcasts;

        public List<BannerImages> getImages() {
            return images;
        }

        public void setImages(List<BannerImages> images) {
            this.images = images;
        }

        public List<NoticesBanner> getNotices() {
            return notices;
        }

        public void setNotices(List<NoticesBanner> notices) {
            this.notices = notices;
        }

        public List<BannerProducts> getProducts() {
            return products;
        }

        /**
         * The Broadcasts accessors sit between the products getter and setter, so pair accessors
         * by name, not by position.
         */
        public List<Broadcasts> getBroadcasts() {
            return broadcasts;
        }

        public void setBroadcasts(List<Broadcasts> broadcasts) {
            this.broadcasts = broadcasts;
        }

        public void setProducts(List<BannerProducts> products) {
            this.products = products;
        }
    }
}
