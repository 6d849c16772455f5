// Stand-in for the Alibaba speech SDK's CommonUtils (com.alibaba.idst.nui): the SDK's workspace
// folder. The stand-in ships no model assets, so "copying" them only makes the folder.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "asr_my").getAbsolutePath();
    }

    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }
}
