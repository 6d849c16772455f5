package com.telberia.bao.baojia.script.assess;

import com.telberia.bao.baojia.rsp.BaseRsp;

import java.util.List;

/**
 * Reply of AssessAttachSaveReqModel: the ids of the saved attachment records.
 */
public class AssessAttachSaveResModel extends BaseRsp {
    private AssessAttachSaveResBodyModel body;

    public AssessAttachSaveResBodyModel getBody() {
        return body;
    }

    public void setBody(AssessAttachSaveResBodyModel body) {
        this.body = body;
    }

    public static class AssessAttachSaveResBodyModel {
        /*one per attachment sent, in the same order*/
        private List<String> attachIds;

        public List<String> getAttachIds() {
            return attachIds;
        }

        public void setAttachIds(List<String> attachIds) {
            this.attachIds = attachIds;
        }
    }
}
