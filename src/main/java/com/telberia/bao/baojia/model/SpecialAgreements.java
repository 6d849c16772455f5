/*
 * One special agreement clause: its code, its order and its text, all strings with plain
 * accessors.
 */
package com.telberia.bao.baojia.model;

@SuppressWarnings("ALL")
public class SpecialAgreements {


    public String getClause_code() {
        return clause_code;
    }

    public void setClause_code(String clause_code) {
        this.clause_code = clause_code;
    }

    /**
     * The order is a string, so sorting clauses by it is textual: "10" sorts before "2" unless the
     * values are zero-padded.
     */
    public String getClause_order() {
        return clause_order;
    }

    public void setClause_order(String clause_order) {
        this.clause_order = clause_order;
    }

    //特别约定code
    private String clause_code;
    //特别约定序号
    private String clause_order;

    public String getClause_detial() {
        return clause_detial;
    }

    public void setClause_detial(String clause_detial) {
        this.clause_detial = clause_detial;
    }

    //特别约定内容
    private String clause_detial;

}
