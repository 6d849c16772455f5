/*
 * Holds the data the app returns for an image pick. There is one entry per picked image, and each
 * entry gives the compressed image as base64 text together with its file name and type.
 */
package com.telberia.bao.baojia.script;

import java.util.ArrayList;

/**
 * Reply data of "IMAGE:PICKER": the picked images, compressed.
 */
public class ScriptMessageImagePicker {
    /**
     * Goes into the reply as its data, so the page gets every picked file in one message.
     */
    private ArrayList<ScriptMessageImagePickerFile> files;

    public ArrayList<ScriptMessageImagePickerFile> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<ScriptMessageImagePickerFile> files) {
        this.files = files;
    }

    public static class ScriptMessageImagePickerFile {
        /**
         * The whole compressed image inlined as base64 text, so each picked image adds its full
         * size to the reply.
         */
        private String compressedBase64;
        private String compressedName;
        private String compressedType;

        public String getCompressedBase64() {
            return compressedBase64;
        }

        public void setCompressedBase64(String compressedBase64) {
            this.compressedBase64 = compressedBase64;
        }

        public String getCompressedName() {
            return compressedName;
        }

        public void setCompressedName(String compressedName) {
            this.compressedName = compressedName;
        }

        public String getCompressedType() {
            return compressedType;
        }

        public void setCompressedType(String compressedType) {
            this.compressedType = compressedType;
        }
    }
}
