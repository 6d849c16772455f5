package com.telberia.bao.baojia.likit.audio.nui.model;

/**
 * The payload of a recogniser result: the text of the current sentence so far.
 */
public class LKASRPayloadModel {
    /*sentence number, from 1*/
    private int index;
    /*ms of audio processed*/
    private int time;
    /*ms where the sentence starts, on sentence end*/
    private int begin_time;
    private String result;
    private double confidence;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(int begin_time) {
        this.begin_time = begin_time;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public double getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }
}
