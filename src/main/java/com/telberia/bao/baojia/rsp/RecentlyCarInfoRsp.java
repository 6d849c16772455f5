/*
 * Response whose body, RecentlyCarInfo, wraps a single list of CarInfos records under the
 * inherited head.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.CarInfos;

import java.util.List;

public class RecentlyCarInfoRsp extends BaseRsp {
    private RecentlyCarInfo body;

    public RecentlyCarInfo getBody() {
        return body;
    }

    public void setBody(RecentlyCarInfo body) {
        this.body = body;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing RecentlyCarInfoRsp to be created.
     */
    public class RecentlyCarInfo {
        private List<CarInfos> car_infos;

        public List<CarInfos> getCar_infos() {
            return car_infos;
        }

        public void setCar_infos(List<CarInfos> car_infos) {
            this.car_infos = car_infos;
        }
    }
}
