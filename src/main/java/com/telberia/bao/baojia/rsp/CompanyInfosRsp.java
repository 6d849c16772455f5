/*
 * Response whose body, Company, wraps a single list of CompanyInfo records under the inherited
 * head.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.CompanyInfo;

import java.util.List;

public class CompanyInfosRsp extends BaseRsp {

    private Company body;

    public Company getBody() {
        return body;
    }

    public void setBody(Company body) {
        this.body = body;
    }

    /**
     * Non-static inner class: creating one by hand needs an enclosing CompanyInfosRsp instance.
     */
    public class Company{
        private List<CompanyInfo>company_infos;

        public List<CompanyInfo> getCompany_infos() {
            return company_infos;
        }

        public void setCompany_infos(List<CompanyInfo> company_infos) {
            this.company_infos = company_infos;
        }
    }
}
