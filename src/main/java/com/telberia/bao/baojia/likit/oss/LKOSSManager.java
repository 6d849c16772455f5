/*
 * Queues file uploads to Alibaba Cloud OSS for one user at a time and keeps the queue in list.json
 * under that user's work directory, so queued models outlive the process. start sets the user,
 * creates the directories, reloads the queue, builds the OSS client and resubmits each entry.
 * addUpload can write base64 data to a local file, then queues the model and submits it through
 * LKOSSWrapper. After an upload, callback reports it to a confirmation URL; a 200 reply removes
 * the model from the queue and may delete its local copy, and an emptied queue wipes the user's
 * OSS files. Temporary credentials come from federationToken, whose request lists the business
 * numbers of the queued models.
 */
package com.telberia.bao.baojia.likit.oss;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.telberia.bao.baojia.likit.util.LKFileUtil;
import com.telberia.bao.baojia.likit.util.LKPathUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 阿里云OSS上传管理类
 */
public class LKOSSManager {
    private static final String TAG = "LKOSSManager";
    /*工作目录*/
    private String _workDirectory;

    /*缓存目录*/
    private String _cacheDirectory;

    /*默认实例*/
    private OSSClient _defaultClient;

    /**
     * Built by initClient around the default client and cache directory; stop and createUploadTask
     * go through it, so initClient must have run before either.
     */
    private LKOSSWrapper _defaultWrapper;

    /*上传清单*/
    private final ArrayList<LKUploadModel> _list = new ArrayList<>();

    /*用户标识*/
    private String _userFlag;

    /*用户鉴权*/
    private String _userToken;

    /*活动容器*/
    Activity context;

    private LKOSSManager() {}

    /**
     * Returns the one shared instance, created by the holder class on first use, and replaces its
     * Activity with the one passed in. Later directory, client and cleanup calls use the Activity
     * from the most recent call.
     */
    public static LKOSSManager sharedManager(Activity context) {
        LKOSSManager instance = LKOSSManagerInstance.instance;
        instance.context = context;
        return instance;
    }

    public String get_userFlag() {
        return _userFlag;
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and with it the instance, on the first
     * sharedManager call, without explicit locking.
     */
    private static class LKOSSManagerInstance {
        private static final LKOSSManager instance = new LKOSSManager();
    }

    /**
     * Notified from callback once the server confirms an upload. Runs on the thread that runs
     * callback, which is either the new Thread from createUploadTask or the upload completion
     * callback.
     */
    protected LKOSSCompletedCallback completedCallback;

    public void setCompletedCallback(LKOSSCompletedCallback completedCallback) {
        this.completedCallback = completedCallback;
    }

    /*
     * 初始化客户端
     */
    public void initClient() {
        // The provider asks federationToken whenever the SDK wants credentials, so each token
        // request carries the business numbers queued at that moment.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return federationToken();
            }
        };
        // CRC64 checking here matches the CRC64 flag that LKOSSWrapper sets on each request.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30000); // 连接超时
        conf.setSocketTimeout(30000); // socket超时
        conf.setHttpDnsEnable(false);
        conf.setCheckCRC64(true);
        conf.setMaxConcurrentRequest(3); // 最大并发请求数
        conf.setMaxErrorRetry(3); // 失败后最大重试次数

        // Needs context from sharedManager and, for the wrapper, _cacheDirectory from
        // createWorkDirectory, which is why start creates the directories first.
        _defaultClient = new OSSClient(context, Config.OSS_ENDPOINT, credentialProvider, conf);

        _defaultWrapper = new LKOSSWrapper();
        _defaultWrapper.setDefaultClient(_defaultClient);
        _defaultWrapper.setCacheDirectory(_cacheDirectory);
    }

    /**
     * Fetches temporary STS credentials by POSTing {"caseIds": [businessNo of each queued model],
     * "type": "private"} with the user token as Authorization. It reads accessKeyId,
     * accessKeySecret, securityToken and expiration from the reply's data object. With business
     * numbers A and B queued, the body is {"caseIds":["A","B"],"type":"private"}. Any exception,
     * including a reply without data, is printed and yields null.
     */
    public OSSFederationToken federationToken() {
        try {
            URL url = new URL(Config.OSS_STSTOKEN_URL);
            HttpURLConnection connection =  (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-type", "application/json");
            // A missing token is still sent, as an empty header value.
            connection.setRequestProperty("Authorization", _userToken == null ? "" : _userToken);
            connection.connect();

            OutputStream out = connection.getOutputStream();
            JSONObject jsonObject = new JSONObject();
            JSONArray callbackIdArray = new JSONArray();
            for (int i = 0; i < _list.size(); i++) {
                callbackIdArray.add(_list.get(i).getBusinessNo());
            }
            jsonObject.put("caseIds", callbackIdArray);
            jsonObject.put("type", "private");
            out.write(jsonObject.toJSONString().getBytes());
            out.flush();
            out.close();

            // An error status (400 or above) makes getInputStream throw, which lands in the catch
            // and returns null.
            String jsonText = IOUtils.readStreamAsString(connection.getInputStream(), "utf-8");
            JSONObject json = JSON.parseObject(jsonText);
            JSONObject data = json.getJSONObject("data");
            String ak = data.getString("accessKeyId");
            String sk = data.getString("accessKeySecret");
            String token = data.getString("securityToken");
            String expiration = data.getString("expiration");
            return new OSSFederationToken(ak, sk, token, expiration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Confirms a finished upload by POSTing {"attachIds": [businessUuid]}. Only a reply whose code
     * is "200" notifies completedCallback. The model is already marked success, so
     * updateUploadList then drops it from the queue and list.json. Any other reply or an exception
     * leaves the model queued.
     */
    public void callback(final LKUploadModel uploadModel) {
        try {
            URL url = new URL(Config.OSS_CALLBACK_URL);
            HttpURLConnection connection =  (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-type", "application/json");
            connection.setRequestProperty("Authorization", _userToken == null ? "" : _userToken);
            connection.connect();

            OutputStream out = connection.getOutputStream();
            JSONObject jsonObject = new JSONObject();
            JSONArray callbackIdArray = new JSONArray();
            callbackIdArray.add(uploadModel.getBusinessUuid());
            jsonObject.put("attachIds", callbackIdArray);
            out.write(jsonObject.toJSONString().getBytes());
            out.flush();
            out.close();

            String jsonText = IOUtils.readStreamAsString(connection.getInputStream(), "utf-8");
            JSONObject json = JSON.parseObject(jsonText);
            if (json != null) {
                String code = json.getString("code");
                if (code != null && "200".equals("" + code)) {
                    if (this.completedCallback != null) {
                        // A JSON round trip turns the model into a map, so the fields marked
                        // serialize = false (objectRequest, uploading) are absent.
                        Map<String, Object> data = JSON.parseObject(JSON.toJSONString(uploadModel), Map.class);
                        this.completedCallback.onSuccess(data);
                    }
                    updateUploadList(uploadModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建工作目录
     */
    public void createWorkDirectory() {
        // Builds <app files dir>/users/<userFlag>/oss with caches beneath it; for userFlag "u1"
        // that is .../users/u1/oss and .../users/u1/oss/caches. getUploadList, updateUploadList
        // and addUpload build paths from _workDirectory, so this must run before them.
        _workDirectory = LKPathUtil.getFilesDir(null, this.context).getAbsolutePath() + "/users/" + _userFlag + "/oss";
        boolean createFlag = LKPathUtil.createDir(_workDirectory);
        if (createFlag) {
            Log.i(TAG, "[OSS SDK]工作目录创建成功");
        }
        else {
            Log.i(TAG, "[OSS SDK]工作目录创建失败");
        }

        _cacheDirectory = _workDirectory + "/caches";
        createFlag = LKPathUtil.createDir(_cacheDirectory);
        if (createFlag) {
            Log.i(TAG, "[OSS SDK]缓存目录创建成功");
        }
        else {
            Log.i(TAG, "[OSS SDK]缓存目录创建失败");
        }
    }

    /**
     * Reads list.json into a new list. A missing file is created holding "[]" and an empty list is
     * returned; content that parses to null also gives an empty list. Reloaded models have a null
     * objectRequest and uploading false because those fields are not serialized.
     */
    public ArrayList<LKUploadModel> getUploadList() {
        String listPath = _workDirectory + "/list.json";
        if (!LKPathUtil.isExists(listPath)) {
            boolean writeFlag = LKFileUtil.write(listPath, "[]");
            if (writeFlag) {
                Log.i(TAG, "[OSS SDK]清单文件创建成功");
            }
            else {
                Log.i(TAG, "[OSS SDK]清单文件创建失败");
            }
            return new ArrayList<>();
        }
        String listString = LKFileUtil.read(listPath);
        List<LKUploadModel> list = JSON.parseArray(listString, LKUploadModel.class);
        if (list == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list);
    }

    /**
     * Under the _list lock, a successful model is removed by uuid through clearUploadTask and any
     * other model is appended without a uuid check. The whole _list is then rewritten to
     * list.json. Returns whether the removal or append happened; the write result is only logged.
     * Null gives false.
     */
    public boolean updateUploadList(LKUploadModel uploadModel) {
        if (uploadModel == null) return false;
        synchronized (_list) {
            boolean result;
            if (uploadModel.isSuccess()) {
                result = clearUploadTask(uploadModel);
            }
            else {
                result = _list.add(uploadModel);
            }
            boolean writeFlag = LKFileUtil.write(_workDirectory + "/list.json", JSON.toJSONString(_list));
            if (writeFlag) {
                Log.i(TAG, "[OSS SDK]清单文件更新成功");
            }
            else {
                Log.i(TAG, "[OSS SDK]清单文件更新失败");
            }
            return result;
        }
    }

    /**
     * Lets start run only once until stop resets it.
     */
    private boolean started = false;

    /**
     * 启动OSS上传
     *
     * @param userFlag  用户标识
     * @param userToken 用户鉴权
     */
    public void start(String userFlag, String userToken) {
        // A second start before stop returns at once and keeps the first user flag and token.
        if (started) return;
        started = true;
        _userFlag = userFlag;
        // A null user flag uses the directory name "default".
        if (userFlag == null) {
            _userFlag = "default";
        }
        _userToken = userToken;
        // Order matters: the directories give list.json its path, the reloaded list is what the
        // loop resubmits, and initClient needs the cache directory and must build the wrapper
        // before createUploadTask uses it.
        createWorkDirectory();
        _list.addAll(getUploadList());
        initClient();
        // A model whose local file is gone is marked success and removed through updateUploadList,
        // and later entries shift down one slot. i-- makes the loop revisit the same index: with
        // [a, b, c] and a's file missing, a is removed, b moves to index 0, and i returns to 0
        // after the increment.
        for (int i = 0; i < _list.size(); i++) {
            LKUploadModel upload = _list.get(i);
            upload.setUploading(false);
            if (!createUploadTask(upload)) {
                upload.setSuccess(true);
                boolean result = updateUploadList(upload);
                if (result) {
                    i--;
                }
            }
        }
    }

    /**
     * 停止OSS上传
     */
    public void stop() {
        // Cancels each queued request through the wrapper and empties the in-memory queue.
        // list.json and local files stay, so the next start reloads and resubmits the same models.
        synchronized (_list) {
            for (int i = 0; i < _list.size(); i++) {
                LKUploadModel upload = _list.get(i);
                if (upload.getObjectRequest() != null) {
                    _defaultWrapper.normalRequestCancel(upload.getObjectRequest());
                }
                upload.setObjectRequest(null);
            }
            _list.clear();
        }
        // Lets start run again, possibly for another user.
        started = false;
    }

    /**
     * 更新用户凭证
     *
     * @param userToken 用户凭证
     */
    public void updateUserToken(String userToken) {
        // Later token and confirmation requests read this value, including those made through the
        // credential provider already installed.
        _userToken = userToken;
    }

    /**
     * 添加上传模型
     *
     * @param uploadModel 上传模型
     */
    public LKUploadModel addUpload(LKUploadModel uploadModel) {
        // Resetting both flags means a model arrives marked as not uploaded. A null uuid rejects
        // it with null.
        uploadModel.setUploading(false);
        uploadModel.setSuccess(false);
        if (uploadModel.getUuid() == null) return null;
        // The local name is uuid plus whatever LKFileUtil.pathExtension returns for filename. The
        // object key is objectPath + "/" + that name, or + filename when reserveFilename is set;
        // for objectPath "img" and reserveFilename with "a.jpg", the key is "img/a.jpg".
        String filename = uploadModel.getUuid() + LKFileUtil.pathExtension(uploadModel.getFilename());
        uploadModel.setObjectKey(uploadModel.getObjectPath() + "/" + (uploadModel.isReserveFilename() ? uploadModel.getFilename() : filename));
        // Without filePath the content comes from base64file and is written into the work
        // directory. The canonical-path check rejects a name that would land outside it, such as a
        // uuid containing "../".
        if (uploadModel.getFilePath() == null) {
            String filePath = _workDirectory + "/" + filename;
            if (!isInsideDirectory(filePath, _workDirectory)) {
                return null;
            }
            uploadModel.setFilePath(filePath);
            byte[] data = Base64.decode(uploadModel.getBase64file(), Base64.DEFAULT);
            boolean writeFlag = LKFileUtil.writeData(filePath, data);
            if (!writeFlag) {
                return null;
            }
            // base64file is dropped once written, so list.json stores only the path.
            uploadModel.setBase64file(null);
        }
        uploadModel.setBucketName(uploadModel.isPrivateFile() ? Config.OSS_BUCKET_PRIVATE : Config.OSS_BUCKET_PUBLIC);

        // getBusinessNo must be non-null here. When no queued model shares this business number,
        // the client gets a fresh provider, whose token requests go through federationToken and
        // list the queued business numbers.
        boolean containBusinessNo = false;
        for (LKUploadModel item : _list) {
            if (uploadModel.getBusinessNo().equals(item.getBusinessNo())) {
                containBusinessNo = true;
                break;
            }
        }
        if (!containBusinessNo) {
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    return federationToken();
                }
            };
            _defaultClient.updateCredentialProvider(credentialProvider);
        }

        // The model is queued and persisted before the upload starts; a false from
        // createUploadTask makes addUpload return null.
        updateUploadList(uploadModel);

        return createUploadTask(uploadModel) ? uploadModel : null;
    }

    /**
     * JSON wrapper around addUpload; the result is re-serialized, so objectRequest and uploading
     * are left out, and null means rejection.
     */
    public String addUploadWithString(String uploadModelString) {
        LKUploadModel model = addUpload(JSON.parseObject(uploadModelString, LKUploadModel.class));
        return model == null ? null : JSON.toJSONString(model);
    }

    /**
     * Map wrapper around addUpload: the map goes through JSON into a model and back, with null
     * meaning rejection.
     */
    public Map<String, Object> addUploadWithDictionary(Map<String, Object> uploadModelMap) {
        LKUploadModel model = addUpload(JSON.parseObject(JSON.toJSONString(uploadModelMap), LKUploadModel.class));
        return  model == null ? null : JSON.parseObject(JSON.toJSONString(model), Map.class);
    }

    /**
     * 创建上传任务
     *
     * @param uploadModel 上传模型
     */
    public boolean createUploadTask(final LKUploadModel uploadModel) {
        // A model already uploaded only needs the server confirmation. That runs on a new thread
        // because callback does blocking network I/O.
        if (uploadModel.isSuccess()) {
            new Thread() {
                @Override
                public void run() {
                    callback(uploadModel);
                }
            }.start();
            return true;
        }
        else {
            File uploadFile = new File(uploadModel.getFilePath());
            // Returns false when the local file is gone; start treats that as done and drops the
            // model.
            if (!uploadFile.exists()) return false;
            Map<String, String> callbackParam = getCallbackParam(uploadModel);
            Map<String, String> callbackVar = getCallbackVar(uploadModel);

            Object cancellationHandler;
            // 超过100MB的文件使用分片上传
            if (uploadFile.length() > 104857600L) {
                cancellationHandler = _defaultWrapper.asyncResumableUpload(uploadModel.getObjectKey(), uploadModel.getFilePath(), uploadModel.getBucketName(), uploadModel.getContentType(), new OSSProgressCallback<ResumableUploadRequest>() {
                    @Override
                    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                        uploadModel.setUploading(true);
                    }
                }, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>(){
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        // Marking success before callback makes the later updateUploadList remove
                        // the model instead of appending it again.
                        uploadModel.setSuccess(true);
                        uploadModel.setUploading(false);
                        callback(uploadModel);
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                        // Failure counts the attempt and clears the flags but leaves the model
                        // queued; nothing here resubmits it before the next start.
                        uploadModel.setFailureCount(uploadModel.getFailureCount() + 1);
                        uploadModel.setSuccess(false);
                        uploadModel.setUploading(false);
                    }
                }, callbackParam, callbackVar);
            }
            else {
                cancellationHandler = _defaultWrapper.asyncPut(uploadModel.getObjectKey(), uploadModel.getFilePath(), null, uploadModel.getBucketName(), uploadModel.getContentType(), new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        uploadModel.setUploading(true);
                    }
                }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>(){
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        uploadModel.setSuccess(true);
                        uploadModel.setUploading(false);
                        callback(uploadModel);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        uploadModel.setFailureCount(uploadModel.getFailureCount() + 1);
                        uploadModel.setSuccess(false);
                        uploadModel.setUploading(false);
                    }
                }, callbackParam, callbackVar);
            }
            // The request object is kept as the cancel handle for stop; asyncPut returns null when
            // the file vanished in between.
            uploadModel.setObjectRequest(cancellationHandler);
            return true;
        }
    }

    /**
     * 清除上传任务
     *
     * @param uploadModel 上传模型
     */
    public boolean clearUploadTask(LKUploadModel uploadModel) {
        // Deletes the local file only if its canonical path lies inside the app's files directory,
        // so a caller-supplied path elsewhere is left alone. It then removes the first queued
        // entry with the same uuid and clears its request handle. The uuid must be non-null.
        // Through updateUploadList, the caller already holds the _list lock.
        String privatePath = LKPathUtil.getFilesDir(null, this.context).getAbsolutePath();
        if (uploadModel.getFilePath() != null && isInsideDirectory(uploadModel.getFilePath(), privatePath)) {
            LKPathUtil.deleteDir(uploadModel.getFilePath());
        }
        boolean isSuccess = false;
        for (int i = 0; i < _list.size(); i++) {
            LKUploadModel model = _list.get(i);
            if (uploadModel.getUuid().equals(model.getUuid())) {
                model.setObjectRequest(null);
                _list.remove(model);
                isSuccess = true;
                break;
            }
        }

        // An empty queue triggers a cleanup of this user's oss directory with files and cache
        // included.
        if (_list.size() == 0) {
            LKOSSManager.clearWithUserFlag(_userFlag, true, true, this.context);
        }
        return isSuccess;
    }

    /**
     * 清除文件
     *
     * @param userFlag     用户标识
     * @param includeFiles 包含文件
     * @param includeCache 包含缓存
     */
    public static void clearWithUserFlag(String userFlag, boolean includeFiles, boolean includeCache, Context context) {
        // Walks the entries of <files dir>/users/. A null userFlag clears every user's directory;
        // otherwise only the entry whose name equals userFlag is cleared, and the walk stops
        // there.
        String privatePath = LKPathUtil.getFilesDir(null, context).getAbsolutePath() + "/users/";
        List<String> userSubPaths = LKPathUtil.subpathsOfDirectoryAtPath(privatePath, false);
        if (userSubPaths.size() > 0) {
            for (String userSubPath : userSubPaths) {
                File file = new File(userSubPath);
                String userFile = file.getName();
                if (userFlag == null) {
                    clearWithOneUserFlag(userFile, includeFiles, includeCache, context);
                }
                else if(userFlag.equals(userFile)) {
                    clearWithOneUserFlag(userFlag, includeFiles, includeCache, context);
                    break;
                }
            }
        }
    }

    public static void clearWithOneUserFlag(String userFlag, boolean includeFiles, boolean includeCache, Context context) {
        String privatePath = LKPathUtil.getFilesDir(null, context).getAbsolutePath() + "/users/";
        String userPath = privatePath + userFlag + "/oss";
        List<String> fileSubPaths = LKPathUtil.subpathsOfDirectoryAtPath(userPath, true);
        // When the oss directory lists no entries, nothing is deleted and list.json is not reset.
        if (fileSubPaths.size() > 0) {
            for (String fileSubPath : fileSubPaths) {
                if (includeFiles) {
                    // Keeps paths ending in "list.json" or "caches". For ".../oss/list.json",
                    // lastIndexOf equals length − 9, so it is kept; ".../oss/u1.jpg" gives −1 and
                    // is deleted.
                    if ((fileSubPath.lastIndexOf("list.json") != fileSubPath.length() - 9) && (fileSubPath.lastIndexOf("caches") != fileSubPath.length() - 6)) {
                        LKPathUtil.deleteDir(fileSubPath);
                    }
                }
                else {
                    // Without includeFiles, includeCache deletes only entries whose path contains
                    // "caches/".
                    if (includeCache && fileSubPath.indexOf("caches/") > 0) {
                        LKPathUtil.deleteDir(fileSubPath);
                    }
                }
            }
            if (includeFiles) {
                // Resets the queue file so a later getUploadList returns an empty list.
                LKFileUtil.write(userPath + "/list.json", "[]");
            }
        }
    }

    public static long sizeWithUserFlag(String userFlag, boolean includeCache) {
        return 0;
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. Requiring the
     * separator after the base means "/data/files" contains "/data/files/a" but neither
     * "/data/files2/a" nor itself. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(String path, String directory) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 回调参数
     *
     * @param uploadModel 上传参数
     * @return 回调参数
     */
    public Map<String, String> getCallbackParam(LKUploadModel uploadModel) {
        return null;
    }

    /**
     * 回调变量
     *
     * @param uploadModel 上传参数
     * @return 回调变量
     */
    public Map<String, String> getCallbackVar(LKUploadModel uploadModel) {
        return null;
    }
}
