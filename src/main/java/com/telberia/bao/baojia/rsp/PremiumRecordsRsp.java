/*
 * Wraps one page of quote records: the body's result is that page's list of Record items, reached
 * through getBody().getResult().
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.Record;

import java.util.List;

/**
 * One page of quote records.
 */
public class PremiumRecordsRsp extends BaseRsp {
    private PremiumRecordsBody body;

    public PremiumRecordsBody getBody() {
        return body;
    }

    public void setBody(PremiumRecordsBody body) {
        this.body = body;
    }

    public static class PremiumRecordsBody {
        /**
         * Null when the reply has no result key, so check before iterating.
         */
        private List<Record> result;

        public List<Record> getResult() {
            return result;
        }
    }
}
