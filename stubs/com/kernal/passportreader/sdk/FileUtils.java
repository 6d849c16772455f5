// Stand-in for the card OCR SDK's FileUtils (com.kernal.passportreader.sdk): file checks the app
// uses on scan pictures.
package com.kernal.passportreader.sdk;

import java.io.File;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes the file at path, if there is one.
     */
    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
