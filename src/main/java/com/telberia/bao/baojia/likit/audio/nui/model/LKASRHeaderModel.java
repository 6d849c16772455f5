/*
 * Plain holder for the header fields of one recogniser result. Each field has a getter and a
 * setter, and the accessor names keep the field's underscore, as in getStatus_text and getTask_id.
 * Nothing here checks or converts the values, so status is read as a bare int and the name as free
 * text.
 */
package com.telberia.bao.baojia.likit.audio.nui.model;

/**
 * The header of a recogniser result: which event it is and its status.
 */
public class LKASRHeaderModel {
    private String namespace;
    /*TranscriptionResultChanged, SentenceEnd, ...*/
    private String name;
    /*20000000 is success*/
    private int status;
    private String status_text;
    private String message_id;
    private String task_id;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is stored. Success is judged by whoever reads the value.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
