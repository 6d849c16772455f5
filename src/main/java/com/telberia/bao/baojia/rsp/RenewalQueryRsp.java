/*
 * Response whose body, RenewalQueryInfo, bundles one BaseInfo, one CarInfo, a list of ItemKinds
 * and a list of PersonInfos under the inherited head. Each part is set and read independently and
 * stays null until set. Nothing here checks that the parts agree with one another.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.BaseInfo;
import com.telberia.bao.baojia.model.CarInfo;
import com.telberia.bao.baojia.model.ItemKinds;
import com.telberia.bao.baojia.model.PersonInfos;

import java.util.List;

public class RenewalQueryRsp extends BaseRsp {
    private RenewalQueryInfo body;

    public RenewalQueryInfo getBody() {
        return body;
    }

    public void setBody(RenewalQueryInfo body) {
        this.body = body;
    }

    /**
     * Static nested class, unlike the inner bodies of several sibling responses, so it can be
     * built with new RenewalQueryInfo() without an outer instance.
     */
    public static class RenewalQueryInfo {
        private BaseInfo base_info;
        private CarInfo car_info;
        private List<ItemKinds> item_kinds;
        private List<PersonInfos> person_infos;

        public BaseInfo getBase_info() {
            return base_info;
        }

        public void setBase_info(BaseInfo base_info) {
            this.base_info = base_info;
        }

        public CarInfo getCar_info() {
            return car_info;
        }

        public void setCar_info(CarInfo car_info) {
            this.car_info = car_info;
        }

        public List<ItemKinds> getItem_kinds() {
            return item_kinds;
        }

        public void setItem_kinds(List<ItemKinds> item_kinds) {
            this.item_kinds = item_kinds;
        }

        public List<PersonInfos> getPerson_infos() {
            return person_infos;
        }

        public void setPerson_infos(List<PersonInfos> person_infos) {
            this.person_infos = person_infos;
        }
    }
}
