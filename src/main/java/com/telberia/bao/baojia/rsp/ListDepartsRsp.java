/*
 * Response whose body, listDepartsInfo, pairs a totalNum with a resultData list of
 * DrpartsResultData entries.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.DrpartsResultData;

import java.util.List;

public class ListDepartsRsp extends BaseRsp {

    private listDepartsInfo body;

    public listDepartsInfo getBody() {
        return body;
    }

    public void setBody(listDepartsInfo body) {
        this.body = body;
    }

    /**
     * Non-static inner class, so it needs an enclosing ListDepartsRsp instance to be created.
     */
    public class listDepartsInfo {

        /**
         * Boxed Integer that stays null until set; unbox it only after a null check to avoid a
         * NullPointerException.
         */
        private Integer totalNum;
        private List<DrpartsResultData> resultData;

        public Integer getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(Integer totalNum) {
            this.totalNum = totalNum;
        }

        public List<DrpartsResultData> getResultData() {
            return resultData;
        }

        public void setResultData(List<DrpartsResultData> resultData) {
            this.resultData = resultData;
        }
    }
}
