/*
 * Builds the request that saves a case's attachment records: an AuthorityHead plus a body holding
 * a status and a list of per-file records. Its overrides give the reply class to parse into, the
 * path to call and the wait text to show. The reply, AssessAttachSaveResModel, lists one attach id
 * per record in send order, so a caller pairs each id with its record by index.
 */
package com.telberia.bao.baojia.script.assess;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.req.BaseReq;
import com.telberia.bao.baojia.rsp.BaseRsp;

import java.util.List;

/**
 * Saves the attachment records of a case before their files go to OSS; the reply holds one
 * attach id per record, in the same order.
 */
public class AssessAttachSaveReqModel extends BaseReq {
    /**
     * The authority head sent with the call.
     */
    private AuthorityHead head;
    private AssessAttachSaveReqBodyModel body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public AssessAttachSaveReqBodyModel getBody() {
        return body;
    }

    public void setBody(AssessAttachSaveReqBodyModel body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        // The reply is parsed as AssessAttachSaveResModel, whose attachIds line up with attachs by
        // position.
        return AssessAttachSaveResModel.class;
    }

    @Override
    public String getAction() {
        // Not named anywhere in the app; the server replacement serves it under this path.
        return "ins/app/assess/attachSave";
    }

    @Override
    public String getHint() {
        // Wait text shown while the call runs: "Request in progress, please wait…".
        return "正在请求中，请稍候…";
    }

    public static class AssessAttachSaveReqBodyModel {
        /*"0"*/
        private String status;
        /**
         * Order matters: the reply's attachIds follow this list's order, so keep the list
         * unchanged until the ids are matched.
         */
        private List<AssessAttachSaveModel> attachs;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<AssessAttachSaveModel> getAttachs() {
            return attachs;
        }

        public void setAttachs(List<AssessAttachSaveModel> attachs) {
            this.attachs = attachs;
        }
    }

    /**
     * One record per file. Every field is a String, so numbers such as timeLenSecond travel as
     * text.
     */
    public static class AssessAttachSaveModel {
        /**
         * caseId, taskId, both classify fields, fileType and authToken share their names with
         * fields of ScriptMessageMultiplePicker, so a picked file's record can take them straight
         * from the pick call's args.
         */
        private String caseId;
        private String fileChildClassify;
        private String fileClassify;
        /*jpg or mov*/
        private String fileSuffix;
        private String fileType;
        private String fileUrl;
        private String originName;
        private String taskId;
        /**
         * Each record carries its own authToken as well as the head.
         */
        private String authToken;
        private String uuid;
        /*video length in seconds*/
        private String timeLenSecond;

        public String getCaseId() {
            return caseId;
        }

        public void setCaseId(String caseId) {
            this.caseId = caseId;
        }

        public String getFileChildClassify() {
            return fileChildClassify;
        }

        public void setFileChildClassify(String fileChildClassify) {
            this.fileChildClassify = fileChildClassify;
        }

        public String getFileClassify() {
            return fileClassify;
        }

        public void setFileClassify(String fileClassify) {
            this.fileClassify = fileClassify;
        }

        public String getFileSuffix() {
            return fileSuffix;
        }

        public void setFileSuffix(String fileSuffix) {
            this.fileSuffix = fileSuffix;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getOriginName() {
            return originName;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getAuthToken() {
            return authToken;
        }

        public void setAuthToken(String authToken) {
            this.authToken = authToken;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getTimeLenSecond() {
            return timeLenSecond;
        }

        public void setTimeLenSecond(String timeLenSecond) {
            this.timeLenSecond = timeLenSecond;
        }
    }
}
