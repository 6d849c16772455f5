/*
 * Holds the reply of loadDepart, with one department's details nested in body. The body class has
 * getters and no setters, so its fields hold whatever the parsed reply carries and stay null when
 * a key is absent.
 */
package com.telberia.bao.baojia.rsp;

/**
 * 部门信息, the reply of loadDepart.
 */
public class DepartmentInfoRes extends BaseRsp {
    private DepartmentInfoResBody body;

    public DepartmentInfoResBody getBody() {
        return body;
    }

    public void setBody(DepartmentInfoResBody body) {
        this.body = body;
    }

    /**
     * Static, so ApplyJoinActivity can rebuild it from the JSON it is handed.
     */
    public static class DepartmentInfoResBody {
        private String departCode;
        private String departName;//部门名称
        private String investCode;//邀请码
        private String contactName;//联系人
        private String contactPhone;//联系电话
        private String contactAddr;//地址
        /**
         * Coordinates are kept as text, so a caller parses them before use and must handle null.
         */
        private String latitude;
        private String longitude;

        public String getDepartCode() {
            return departCode;
        }

        public String getDepartName() {
            return departName;
        }

        public String getInvestCode() {
            return investCode;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getContactAddr() {
            return contactAddr;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
