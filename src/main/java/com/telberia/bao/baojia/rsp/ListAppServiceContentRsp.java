/*
 * Response whose body pairs a totalNum with a resultData list of AppServiceContentResultData
 * entries under the inherited head.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.AppServiceContentResultData;

import java.util.List;

public class ListAppServiceContentRsp extends BaseRsp {
    private ListAppServiceContentInfo body;

    public ListAppServiceContentInfo getBody() {
        return body;
    }

    public void setBody(ListAppServiceContentInfo body) {
        this.body = body;
    }

    /**
     * Non-static inner class, tied to an enclosing ListAppServiceContentRsp instance.
     */
    public class ListAppServiceContentInfo {
        /**
         * Boxed Integer, so it is null when never set; unboxing it into an int would then throw
         * NullPointerException.
         */
        private Integer totalNum;
        private List<AppServiceContentResultData> resultData;

        public Integer getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(Integer totalNum) {
            this.totalNum = totalNum;
        }

        public List<AppServiceContentResultData> getResultData() {
            return resultData;
        }

        public void setResultData(List<AppServiceContentResultData> resultData) {
            this.resultData = resultData;
        }
    }

}
