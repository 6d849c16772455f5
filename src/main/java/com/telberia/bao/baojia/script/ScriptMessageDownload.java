/*
 * Carries the args of a download call: a list of files, each with a type, a valueType telling how
 * value is encoded, and the value itself.
 */
package com.telberia.bao.baojia.script;

import java.util.ArrayList;

/**
 * args of "download": the files to save to the gallery.
 */
public class ScriptMessageDownload {
    /**
     * Null when the page sends no files key.
     */
    private ArrayList<ScriptMessageDownloadFile> files;

    public ArrayList<ScriptMessageDownloadFile> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<ScriptMessageDownloadFile> files) {
        this.files = files;
    }

    public static class ScriptMessageDownloadFile {
        /*image*/
        private String type;
        /*base64, dataUrl or url*/
        private String valueType;
        /**
         * Read according to valueType: base64 text, a data URL, or a url to fetch.
         */
        private String value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValueType() {
            return valueType;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
