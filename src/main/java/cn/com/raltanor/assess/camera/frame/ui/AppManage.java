/*
 * Keeps the logged-in user's state in static fields and manages the app's files under the external
 * files directory: a log folder, a camera folder, a per-user folder named by userId, and two
 * SQLite files. The database files are first copied from raw resources by checkDbSys and
 * checkDbUser, then opened once and cached by dbSys and dbUser. checkDBVersion brings a database
 * up to the version listed in the dbConfigs string array by running numbered SQL patch resources.
 * userId must be set before any per-user path or the user database is used, since both are built
 * from it.
 */
package cn.com.raltanor.assess.camera.frame.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.raltanor.assess.camera.R;
import cn.com.raltanor.assess.camera.frame.bean.LoginData;
import cn.com.raltanor.assess.camera.frame.util.DBUtil;
import cn.com.raltanor.assess.camera.frame.util.FileUtil;
import cn.com.raltanor.assess.camera.frame.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 管理app的登录
 */
public class AppManage {

    /**
     * Process-wide login state; userId also names the per-user folder and decides whether the
     * cached user database can be reused.
     */
    public static String userId;
    public static String realName;
    public static String phone;
    public static boolean isLogin = false;

    private static final String LoginDataKey = "saveLoginDataKey";
    public static final  String setDB="system.db";
    public static final  String userDB="user.db";
    /**
     * Cached connections: systemDb stays open until closeAllDB, while userDb is replaced when
     * userId changes; userDbName holds the userId that userDb was opened for.
     */
    private static SQLiteDatabase userDb;
    private static SQLiteDatabase systemDb;
    private static String userDbName;
    public static String nickName;

    public static String getRootPath() {
        File file=com.example.mylibrary.MyApplication.context.getExternalFilesDir(null);
        return file.getAbsolutePath() + "/";
    }

    public static String getSysLogPath() {
        File path =new File(getRootPath(), "log");
        // The folder is created on demand, so the returned path is the same whether or not it
        // existed before the call.
        if (!path.exists()) {
                path.mkdirs();
        }
        return path.getAbsolutePath();
    }

    public static String getUserPath() {
        //userId不能是空的
        File path =new File(getRootPath(), userId);
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getAbsolutePath();
    }

    public static String getCameraPath() {
        File path =new File(getRootPath(), "camera");
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getAbsolutePath();
    }


    /**
     * 在UI层也有安全的让Toast显示数据
     */
    public static void showToastMessage(String info) {
        // Toast.makeText throws on a thread without a Looper. The fallback hands the toast to the
        // main thread, and this thread goes on.
        try {
            Toast.makeText(com.example.mylibrary.MyApplication.context,info, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(com.example.mylibrary.MyApplication.context,info,Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void saveLoginData() {
        LoginData data = new LoginData();
        data.phone = AppManage.phone;
        data.realName = AppManage.realName;
        data.nickName = AppManage.nickName;
        data.userId = AppManage.userId;
        data.isLogin = isLogin;
    }

    public static void readLoginData() {
        String loginInfo = SharedPreferencesUtil.read(LoginDataKey);
        if (TextUtils.isEmpty(loginInfo)) {
            return;
        }
    }

    /**
     * 打开数据库连接
     */
    public static synchronized SQLiteDatabase dbSys() {
        // The first call opens the connection and later calls get the cached one; synchronized so
        // two threads can't both open it.
        if (systemDb != null) {
            return systemDb;
        }
        System.out.println("open db...");
        try {
            File dbFile = new File(getDbSysPathName());
            // The file is never created here: a missing file gives null and leaves the cache
            // empty, so checkDbSys must run first; the exception is thrown and caught only to
            // print a stack trace.
            if (!dbFile.exists()) {
                try {
                    throw new RuntimeException("dbfile not exists");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("本地数据库出现错误。" + "=" + dbFile.getAbsolutePath());
                return null;
            }
            systemDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        } catch (Exception e) {
            System.out.println("本地数据库出现错误。" + "=");
            e.printStackTrace();
        }
        return systemDb;
    }

    public static synchronized SQLiteDatabase dbUser() {
        if ((userDb != null)&&(userDbName!=null)) {
            // Example: the connection was opened for user "a" and userId is now "b", so the old
            // connection is closed and b's own file is opened instead.
            if (userId.equals(userDbName)){
                return userDb;
            }else{
                userDb.close();
                userDb=null;
            }
        }
        try {
            File dbFile = new File(getDbUserPathName());
            // Returns null while the user's file is missing; checkDbUser copies it in from the raw
            // resource.
            if (!dbFile.exists()) {
                return null;
            }
            userDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            // Records the owner so the next call can tell whether the user has changed.
            userDbName=userId;
        } catch (Exception e) {
            System.out.println("本地数据库出现错误。" + "=");
            e.printStackTrace();
            return null;
        }
        return userDb;
    }

    //检查用户数据库是否已经有了
    public void checkDbUser() {
        // Same path as getDbUserPathName; the copy only happens when the file is absent, so an
        // existing user database is never overwritten.
        String targetDbName = getUserPath() + "/" + userDB;
        File dbFile = new File(targetDbName);
        if (!dbFile.exists()) {
            Resources res = com.example.mylibrary.MyApplication.context.getResources();
            InputStream in = res.openRawResource(R.raw.user);
            //将数据库文件的内容拷贝到指定的目录
            createFileByStream(in, targetDbName);
        }
    }

    public static void checkDbSys() {
        String targetDbName = getDbSysPathName();
        File dbFile = new File(targetDbName);
        if (!dbFile.exists()) {
            Resources res = com.example.mylibrary.MyApplication.context.getResources();
            InputStream in = res.openRawResource(R.raw.system);
            //将数据库文件的内容拷贝到指定的目录
            createFileByStream(in, targetDbName);
        }
    }

    /**
     * Creates the parent folders, then copies the stream into the file in 1024-byte chunks,
     * replacing any existing content; the input stream is closed in every case. Returns true on
     * success and false on any I/O error, and a FileNotFoundException prints no stack trace.
     */
    public static boolean createFileByStream(InputStream in,
                                             String targetfilename) {
        try {
            createPathByFile(targetfilename);
            byte[] buf = new byte[1024];
            int len = 0;
            try (FileOutputStream out = new FileOutputStream(new File(targetfilename))) {
                while ((len = in.read(buf, 0, 1024)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
            return true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean createPathByFile(String filename) {
        // Example: "/x/y/user.db" gives "/x/y", which is created if absent; a name with no '/' or
        // only a leading one creates nothing. The result is true in every case.
        int pos = filename.lastIndexOf("/");
        if (pos > 0) {
            String path = filename.substring(0, pos);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return true;
    }

    public static String getDbSysPathName() {
        return getRootPath() + "/" + setDB;
    }

    public static String getDbUserPathName() {
        return getUserPath() + "/" + userDB;
    }

    /**
     * Each call builds a new DBUtil on the file path, separate from the connection cached by
     * dbSys.
     */
    public static DBUtil getDbSys() {
            return new DBUtil(getDbSysPathName());
    }

    public static DBUtil getDbUser() {
            return new DBUtil(getDbUserPathName());
    }

    public static void closeAllDB() {
        // Each close sits in its own try, so a failure on the system database still lets the user
        // database close; the fields are cleared so the next dbSys or dbUser call reopens.
        try {
            if (systemDb != null) {
                systemDb.close();
                systemDb=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (userDb != null) {
                userDb.close();
                userDb=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeUseDB() {
        try {
            if (userDb != null) {
                userDb.close();
                userDb=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 自动检测数据库，是否更新，如果更新，就直接升级好
     * 添加了一些补丁的直接进行合并
     */
    public static boolean checkDBVersion(String path, String dbName) {
        // Each dbConfigs item is a comma-separated record. Field 0 is the patch resource prefix
        // and field 1 the database name matched against dbName. Field 2 is a table, fields 3 to 5
        // are handed to DBUtil to read and write the stored version, and field 6 is the target
        // version. The first match wins; no match, or an unreadable array, returns false.
        String[] config =null;
        try {
            String[]dbCinfigs= com.example.mylibrary.MyApplication.context.getResources().getStringArray(R.array.dbConfigs);
            for (String str : dbCinfigs) {
                String[] item = str.split(",");
                if (dbName.equals(item[1])) {
                    config = item;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (config == null) {
            return false;
        }
        String pre = config[0];
        int serverVersion = Integer.valueOf(config[6]);
        DBUtil db = new DBUtil(path);
        try {
            db.openDB();
            String tableName = config[2];
            String col1 = config[3];
            String col2 = config[4];
            String col3 = config[5];
            String cVerion = db.getByKeyString(tableName, col1, col2, col3);
            // A missing stored version counts as 1, so patches start at version 2.
            if (TextUtils.isEmpty(cVerion)) {
                cVerion = "1";
            }
            int currentVerion = Integer.valueOf(cVerion);
            // Example: stored 3, target 5, so patches prefix+4 and prefix+5 run in that order
            // between beginTransaction and endTransaction, and then the stored version is set to
            // 5. A stored version at or above the target runs nothing and returns true.
            if (currentVerion < serverVersion) {
                //需要执行升级了
                currentVerion++;
                db.beginTransaction();
                for (int ss = currentVerion; ss <= serverVersion; ss++) {
                    // Patches are looked up by name among the raw resources of the running
                    // package, so each version from current+1 to the target needs a raw file named
                    // prefix plus that number.
                    int id = com.example.mylibrary.MyApplication.context.getResources().getIdentifier(pre + ss, "raw", getPackageName());
                    System.out.println("执行数据库补丁:"+dbName+"=version:"+ss);
                    runSqlPatch(db, id,  com.example.mylibrary.MyApplication.context);
                }
                db.updateColByKey(tableName, col1, col2, col3, serverVersion + "");
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * 执行补丁的信息
     * @param db
     * @param resid
     * @param context
     * @return
     */
    private static boolean runSqlPatch(DBUtil db, int resid, Context context) {
        String sqlSource = FileUtil.getContentFromStream(
                context.getResources().openRawResource(resid), "utf-8");
        if (sqlSource == null || sqlSource.length() == 0) {
            return true;
        }
        // Each non-empty line runs as one statement with no arguments, so a statement must fit on
        // a single line; an empty or null patch succeeds without running anything.
        String[] sqls = sqlSource.split("\n");
        if (sqls.length > 0) {
            for (int i = 0; i < sqls.length; i++) {
                if (sqls[i] == null || sqls[i].length() <= 0) {
                    continue;
                }
                db.execSQL(sqls[i], null);

            }
        }
        return true;
    }
    /** 获取正在运行的app的名字 */
    public static String getPackageLastName() {
        String packageName = getPackageName();
        // Example: "a.b.camera" gives "camera"; a name without a dot is returned whole, and a
        // failed lookup gives an empty string.
        return packageName.substring(packageName.lastIndexOf(".") + 1);
    }

    public static String getPackageName() {
        String name = "";
        try {
            name = com.example.mylibrary.MyApplication.context.getPackageManager().getPackageInfo(
                com.example.mylibrary.MyApplication.context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }


}
