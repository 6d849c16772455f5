/*
 * Handles a view intent by finding a readable local path for the incoming URI, copying that file
 * into an "Inbox" directory under the app's files dir, and showing a toast that says whether the
 * copy succeeded. Paths are looked up in this order: a copy into the cache dir for two hard-coded
 * file-provider URI prefixes, then a MediaStore DATA column query, then a reflective call into the
 * provider's FileProvider path strategy. Results from the last two lookups are dropped when they
 * point inside this app's own directories. The activity has no UI: onCreate and onNewIntent each
 * run the handling once and then finish.
 */
package com.telberia.bao.baojia.likit.tool.file;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telberia.bao.baojia.likit.util.LKPathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class LKFileHandleActivity extends Activity {

    private static final String TAG = "LKFileHandleActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handling runs synchronously on the main thread, and the activity finishes right after,
        // whether or not the copy succeeded.
        this.fileHandle();
        LKFileHandleActivity.this.finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come before fileHandle, because fileHandle reads getIntent.
        super.onNewIntent(intent);
        // 刷新设置intent 为新的intent
        setIntent(intent);
        // 获取intent，流程处理和OnCreate()一样
        fileHandle();
        LKFileHandleActivity.this.finish();
    }


    private void fileHandle() {
        // 0 means failure and 1 means success; any other action, a null URI or a failed lookup
        // leaves it at 0, and the toast reports failure.
        int fileCopyResult = 0;
        Intent intent = getIntent();
        String action = intent.getAction();
        //调用action
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null)
            {
                //根据uri获取文件path
                String filePath = LKFileHandleActivity.uriToFile(getApplicationContext(), uri);
                // 非微信的文件：由下面的 content 或 FileProvider 方式找到路径
                if (filePath == null) {
                    // An empty path means the existence check below fails, so the content and
                    // FileProvider lookups are tried.
                    filePath = "";
                }
                if (filePath != null)
                {
                    //判断文件是否存在
                    boolean fileNaemHasExtension = LKFileHandleActivity.isFilePathWithExtension(filePath);
                    // A path that exists and whose file name has a dot is used as it is; otherwise
                    // the lookups below are tried.
                    if (new File(filePath).exists() && fileNaemHasExtension) {
                    } else
                    {
                        //使用content方式读取文件
                        String filePathTemp = LKFileHandleActivity.getRealPathFromContentUri(getApplicationContext(), uri);
                        if (filePathTemp != null && filePathTemp.length() > 0) {
                            // A content-query path inside the app's own directories is ignored,
                            // and in that case the FileProvider lookup is not tried either.
                            if (!LKFileHandleActivity.isInsideAppDirs(getApplicationContext(), filePathTemp)) {
                                filePath = filePathTemp;
                            }
                        } else {
                            //使用FileProvider方式读取文件
                            filePathTemp = LKFileHandleActivity.getRealPathFromFileProviderUri(getApplicationContext(), uri);
                            if (filePathTemp != null && filePathTemp.length() > 0
                                    && !LKFileHandleActivity.isInsideAppDirs(getApplicationContext(), filePathTemp)) {
                                filePath = filePathTemp;
                            }
                        }
                    }

                    //判断是否存在Inbox文件夹,不存在，创建
                    String dirInboxPath = LKPathUtil.getFilesDir(null,getApplicationContext()).getAbsolutePath() + "/Inbox";
                    // A failed create is only logged; the copy below then fails when it opens the
                    // output file, and the toast reports failure.
                    boolean isCreated = LKPathUtil.createDir(dirInboxPath);
                    if (isCreated) {
                        Log.i(TAG, "工作目录创建成功");
                    } else {
                        Log.i(TAG, "工作目录创建失败");
                    }

                    //处理文件命名，当文件重名时目标文件名需要改名
                    String fileNameWithOutExtension = LKFileHandleActivity.getFileNameWithOutExtension(filePath);
                    String fileExtension = LKFileHandleActivity.getFileExtension(filePath);
                    // An empty base name, as for "" or a dot-file such as ".cfg", skips the copy
                    // entirely, so the toast reports failure.
                    if (fileNameWithOutExtension.length() > 0) {
                        //复制到inbox里面
                        String destFilePath = dirInboxPath + "/" + LKFileHandleActivity.getFileNameWithExtension(filePath);
                        int i = 1;
                        // Numbering starts at 2: if "a.pdf" and "a (2).pdf" exist, the loop ends
                        // on "a (3).pdf"; the first candidate uses the full name, and later ones
                        // use the base name plus the extension.
                        while (new File(destFilePath).exists()) {
                            i = i + 1;
                            destFilePath = dirInboxPath + "/" + fileNameWithOutExtension + " (" + i + ")" + fileExtension;
                        }
                        try {
                            File f = new File(filePath);
                            //文件存在并可读
                            if (f.exists() && f.isFile() && f.canRead()) {
                                // Set before copying so that any exception from opening, reading
                                // or writing resets it to 0 in the catch below.
                                fileCopyResult = 1;
                                try (FileInputStream fis = new FileInputStream(filePath);
                                     FileOutputStream fos = new FileOutputStream(destFilePath)) {
                                    byte[] buf = new byte[1024];
                                    int len = 0;
                                    while (-1 != (len = fis.read(buf))) {
                                        fos.write(buf, 0, len);
                                    }
                                    fos.flush();
                                }
                            }
                        } catch (Exception e) {
                            fileCopyResult = 0;
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        String fileCopyResultString = "文件拷贝失败";
        if(fileCopyResult!=0){
            fileCopyResultString ="文件拷贝成功";
        }
        Toast toast = Toast.makeText(getApplicationContext(), fileCopyResultString, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static String uriToFile(Context context, Uri uri) {
        String filePath = null;
        try {
            // Returns non-null only for URIs that start with the two file-provider prefixes
            // checked below; every other URI yields null.
            if (uri == null) {
                return null;
            }
            ContentResolver contentResolver = context.getContentResolver();
            // The cache copy's name comes from the lowercased URI path, so "/x/Report.PDF" becomes
            // "report.pdf"; a null path throws here and is caught below, giving null.
            String originalFilePath = uri.getPath().toLowerCase();
            String originalFileExtension = LKFileHandleActivity.getFileExtension(originalFilePath);
            String originalFileName = LKFileHandleActivity.getFileNameWithOutExtension(originalFilePath);
            // 扩展名已包含"."
            String fileName = originalFileName + originalFileExtension;
            if (uri.toString().toLowerCase().startsWith("content://com.tencent.mm.external.fileprovider/") || uri.toString().toLowerCase().startsWith("content://0@com.tencent.mm.external.fileprovider/")) {
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    input = contentResolver.openInputStream(uri);
                    // Writes into the app's cache dir and overwrites any earlier file with the
                    // same name.
                    filePath = new File(context.getCacheDir().getAbsolutePath(), fileName).toString();
                    output = new FileOutputStream(filePath);
                    FileUtils.copy(input, output);
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } catch (IOException ignored) {
                    }
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException ignored) {
                    }
                    // On a failed open or copy, both streams are closed and null is returned
                    // rather than a partly written path.
                    return null;
                }
                try {
                    output.close();
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return filePath;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用于处理类似content://media/external/images/media/4844这样的任意第三方提供者的URI(可以转化成实际的物理路径)
     *
     * @param context     上下文
     * @param contentUri  提供者的URI,如:content://com.QQ/external/image/1234.jpg
     * @return 构造出来的真是物理路径
     */
    public static String getRealPathFromContentUri(Context context, Uri contentUri) {
        String filePath = "";
        Cursor cursor = null;
        try {
            // Asks the provider only for the MediaStore DATA column and reads it from the first
            // row.
            String[] proj = { MediaStore.MediaColumns.DATA };
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(contentUri, proj, null, null, null);
            //过滤无效数据源
            if(cursor != null  && cursor.getColumnCount() > 0 ){
                cursor.moveToFirst();
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                return filePath;
            }
            Log.w(TAG, "getRealPathFromUri: invalid cursor=" + cursor
                    + ", contentUri=" + contentUri);
        } catch (Exception ex) {
            Log.e(TAG, "getRealPathFromUri failed: " + ex
                    + ", contentUri=" + contentUri, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Failure returns null while success returns the column value, so an empty string can only
        // come from the provider itself.
        return null;
    }


    /**
     * 获取为FileProvider提供的本地路径文件的真实路径
     *
     * @param context 上下文
     * @param fileProviderUri FileProvider的URI,如:content://com.tencent.mm.external.fileprovider/pp_log/jp.xml
     * @return 新生成的FileProvider本地路径文件的真实路径
     */
    public static String getRealPathFromFileProviderUri(Context context, Uri fileProviderUri) {
        try {
            PackageManager pm = context.getPackageManager();
            String fileProviderClassName = FileProvider.class.getName();
            // Scans every installed package's providers for the one whose authority matches the
            // URI.
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (null != packages) {
                for (PackageInfo pack : packages) {
                    ProviderInfo[] providers = pack.providers;
                    if (null != providers) {
                        for (ProviderInfo provider : providers) {
                            if (fileProviderUri.getAuthority().equals(provider.authority)) {
                                // Only providers implemented by FileProvider itself are resolved;
                                // subclasses and other classes are skipped.
                                if (provider.name.equalsIgnoreCase(fileProviderClassName)) {
                                    Class<FileProvider> fileProviderClass
                                            = FileProvider.class;
                                    try {
                                        // getPathStrategy and PathStrategy.getFileForUri are
                                        // private and reached through reflection, so any
                                        // reflection failure is printed and leads to null.
                                        Method getPathStrategy = fileProviderClass
                                                .getDeclaredMethod("getPathStrategy", Context.class, String.class);
                                        getPathStrategy.setAccessible(true);
                                        Object invokeResult = getPathStrategy
                                                .invoke(null, context, fileProviderUri.getAuthority());
                                        if (null != invokeResult) {
                                            Method getFileForUri = Class.forName(FileProvider.class.getName()
                                                    + "$PathStrategy").getDeclaredMethod("getFileForUri", Uri.class);
                                            getFileForUri.setAccessible(true);
                                            Object targetFile = getFileForUri.invoke(invokeResult, fileProviderUri);
                                            if (targetFile instanceof File) {
                                                return ((File) targetFile).getAbsolutePath();
                                            }
                                        }
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The search stops at the first provider with a matching
                                // authority, whether or not it could be resolved.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 获取不带扩展名的文件名
     *
     * Android获取文件名不带扩展名疑难杂症：
     *
     * 1、我们经常通过“null”来表示一个控字符串，但是“”的作用更大，当你需要进行拼接或者比较操作时，设置“”可以减少判断语句
     *
     * 2、获取文件名不带扩展名，如果没有扩展名，返回的也应该是全部名称而不是截取的字符串
     * @param filePathWithExtension 文件的带扩展名路径
     *
     * @return 文件名
     */
    public static String getFileNameWithOutExtension(String filePathWithExtension) {
        // Takes the text before the last dot of the name: "/a/b/report.tar.gz" gives "report.tar",
        // "README" gives "README", and ".cfg" gives "".
        String fileName = "";
        String fileNameWithExtension = LKFileHandleActivity.getFileNameWithExtension(filePathWithExtension);
        if(fileNameWithExtension.length()==0){
            return fileNameWithExtension;
        }
        int lastSeparatorIndex = fileNameWithExtension.lastIndexOf(".");
        if (lastSeparatorIndex == -1) {
            fileName = fileNameWithExtension;
        } else {
            fileName = fileNameWithExtension.substring(0, lastSeparatorIndex);
        }
        return fileName;
    }

    /**
     * 获取文件的扩展名
     * @param filePathWithExtension 文件的带扩展名路径
     *
     * @return 扩展名(包含".")
     */
    public static String getFileExtension(String filePathWithExtension) {
        // Returns the suffix from the last dot with the dot included, e.g. ".gz" for
        // "report.tar.gz", or "" when the name has no dot.
        String fileExtension = "";
        String fileNameWithExtension = LKFileHandleActivity.getFileNameWithExtension(filePathWithExtension);
        if(fileNameWithExtension.length()==0){
            return fileNameWithExtension;
        }
        int lastSeparatorIndex = fileNameWithExtension.lastIndexOf(".");
        if (lastSeparatorIndex == -1) {
            fileExtension = "";
        } else {
            fileExtension = fileNameWithExtension.substring(lastSeparatorIndex);
        }
        return fileExtension;
    }

    /**
     * 获取带扩展名的文件名
     * @param filePathWithExtension 文件的带扩展名路径
     *
     * @return 文件名
     */
    public static String getFileNameWithExtension(String filePathWithExtension) {
        String fileNameWithExtension = "";

        // A null or empty path gives "", so the name and extension helpers never see null.
        if(filePathWithExtension==null || filePathWithExtension.length()==0){
            return fileNameWithExtension;
        }

        //截取文件名，没有分隔符时返回整个字符串
        int lastSeparatorIndex = filePathWithExtension.lastIndexOf(File.separator);
        // When there is no separator, lastIndexOf returns -1 and substring(0) keeps the whole
        // string; a path ending in a separator gives "".
        fileNameWithExtension = filePathWithExtension.substring(lastSeparatorIndex+1);
        return fileNameWithExtension;
    }

    public static boolean isFilePathWithExtension(String filePathWithExtension){
        String fileNameWithExtension = getFileNameWithExtension(filePathWithExtension);
        // True for a dot anywhere in the name, including a leading one such as ".cfg".
        return fileNameWithExtension.contains(".");
    }

    private static boolean isInsideAppDirs(Context context, String path) {
        try {
            // Canonical paths resolve ".." segments and symlinks before the comparison.
            String target = new File(path).getCanonicalPath();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            // Appending the separator stops a sibling such as "/data/app2" from matching
            // "/data/app".
            if (target.equals(dataDir) || target.startsWith(dataDir + File.separator)) {
                return true;
            }
            File filesDir = LKPathUtil.getFilesDir(null, context);
            File appDir = filesDir != null ? filesDir.getParentFile() : null;
            if (appDir != null) {
                String appDirPath = appDir.getCanonicalPath();
                // The second check covers the parent of the directory that LKPathUtil.getFilesDir
                // returns, when that directory is non-null.
                return target.equals(appDirPath) || target.startsWith(appDirPath + File.separator);
            }
            return false;
        } catch (IOException e) {
            // A path that cannot be resolved counts as inside, so callers ignore it.
            return true;
        }
    }

}
