/*
 * Response whose body, SelectCarInfo, pairs a serial number with a list of CarInfo records under
 * the inherited head.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.CarInfo;

import java.util.List;

public class CarInfosRsp extends BaseRsp {
    private SelectCarInfo body;

    public SelectCarInfo getBody() {
        return body;
    }

    public void setBody(SelectCarInfo body) {
        this.body = body;
    }

    /**
     * Inner, non-static class, so an instance can only be created through an enclosing
     * CarInfosRsp, as in rsp.new SelectCarInfo().
     */
    public class SelectCarInfo {
            private String serial_number;
            private List<CarInfo> car_infos;

        public String getSerial_number() {
            return serial_number;
        }

        public void setSerial_number(String serial_number) {
            this.serial_number = serial_number;
        }

        public List<CarInfo> getCar_infos() {
            return car_infos;
        }

        public void setCar_infos(List<CarInfo> car_infos) {
            this.car_infos = car_infos;
        }
    }
}
