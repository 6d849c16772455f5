/*
 * Groups one batch of quote results for a vehicle: start values for the _ci and _bi sides, plate
 * number and mark, frame number, claim counts, and a list of PremiumResults, all held without
 * validation.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

public class BatchOffer {
    private String ins_begin_ci;
    private String ins_begin_bi;
    private String plate_number_mark;
    private String plate_number;
    private String frame_number;
    /**
     * Claim counts are boxed Integer, so null means not set and differs from a count of 0.
     */
    private Integer claim_count_ci;
    private Integer claim_count_bi;
    private List<PremiumResults> premium_results;

    public Integer getClaim_count_ci() {
        return claim_count_ci;
    }

    public void setClaim_count_ci(Integer claim_count_ci) {
        this.claim_count_ci = claim_count_ci;
    }

    public Integer getClaim_count_bi() {
        return claim_count_bi;
    }

    public void setClaim_count_bi(Integer claim_count_bi) {
        this.claim_count_bi = claim_count_bi;
    }

    public String getIns_begin_ci() {
        return ins_begin_ci;
    }

    public void setIns_begin_ci(String ins_begin_ci) {
        this.ins_begin_ci = ins_begin_ci;
    }

    public String getIns_begin_bi() {
        return ins_begin_bi;
    }

    public void setIns_begin_bi(String ins_begin_bi) {
        this.ins_begin_bi = ins_begin_bi;
    }

    public String getPlate_number_mark() {
        return plate_number_mark;
    }

    public void setPlate_number_mark(String plate_number_mark) {
        this.plate_number_mark = plate_number_mark;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getFrame_number() {
        return frame_number;
    }

    public void setFrame_number(String frame_number) {
        this.frame_number = frame_number;
    }

    /**
     * Returns the held list directly, so callers that add or remove entries change this object's
     * contents.
     */
    public List<PremiumResults> getPremium_results() {
        return premium_results;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getPremium_results; a null list is kept as null.
     */
    public void setPremium_results(List<PremiumResults> premium_results) {
        this.premium_results = premium_results;
    }
}
