/*
 * Exercises LKOSSManager's persistent upload queue against the local server replacement. A test
 * first saves attachment records through the app's HTTP request task to get attach ids, then
 * starts the shared manager for a user flag, and then either adds uploads or relies on a list.json
 * left beforehand. Completion is observed through a callback list that fills asynchronously and is
 * polled with Backend.waitFor. The checks cover the stored object bytes, the attachment's uploaded
 * flag and the per-user queue file. sharedManager gives one instance per process, so setUp stops
 * it and rebinds the callback before every test.
 */
package com.telberia.bao.baojia.likit.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.likit.util.LKFileUtil;
import com.telberia.bao.baojia.likit.util.LKPathUtil;
import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.script.assess.AssessAttachSaveReqModel;
import com.telberia.bao.baojia.script.assess.AssessAttachSaveResModel;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.ui.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

/**
 * LKOSSManager's queue against the server replacement: uploads go to OSS with the server's STS
 * credentials and complete once the server took the notice; uploads left by an earlier run go on.
 */
@RunWith(RobolectricTestRunner.class)
public class LKOSSManagerTest {
    /**
     * A concurrent list because completions are reported while the test thread polls it.
     */
    private final List<Map> completed = new CopyOnWriteArrayList<>();
    /**
     * The nanoTime-based case id keeps object keys and attachment records from different tests
     * apart in the shared server store.
     */
    private final String caseId = "C" + System.nanoTime();
    private Activity activity;
    private LKOSSManager manager;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BaseActivity.settings = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = LKOSSManager.sharedManager(activity);
        manager.stop(); // one manager per process: each test starts it afresh
        manager.setCompletedCallback(completed::add);
    }

    @Test
    public void queuedUploadsReachTheServerAndCompleteOnceNotified() throws Exception {
        // Attachments are saved before start so that their ids can serve as the uploads'
        // businessUuid.
        List<String> attachIds = saveAttachments("a1", "a2");
        manager.start("10001", null); // as the bridge's user:info

        // as the bridge's OSS:UPLOAD:ADD with the page's args: one as Base64, one as a file
        assertEquals(key("a1"), manager.addUploadWithDictionary(upload("a1", attachIds.get(0))
                .fluentPut("base64file", Base64.encodeToString("page photo".getBytes(), Base64.NO_WRAP))).get("objectKey"));
        manager.addUploadWithDictionary(upload("a2", attachIds.get(1)).fluentPut("filePath", file("picked photo")));

        Backend.waitFor(() -> completed.size() == 2);
        // Two completions with two distinct uuids show that each upload completed once, not one
        // upload twice.
        assertEquals(2, completed.stream().map(m -> m.get("uuid")).distinct().count());
        assertArrayEquals("page photo".getBytes(), BackendServer.store().object("acme-pro", key("a1")).data);
        assertArrayEquals("picked photo".getBytes(), BackendServer.store().object("acme-pro", key("a2")).data);
        // The uploaded flag proves the server received the completion notice for that upload.
        assertTrue(BackendServer.store().attachment(attachIds.get(1)).getBooleanValue("uploaded"));
        // the emptied queue is saved after the last completion
        Backend.waitFor(() -> "[]".equals(LKFileUtil.read(workDirectory("10001") + "/list.json")));
    }

    @Test
    public void uploadsLeftByAnEarlierRunGoOnWhenStarted() throws Exception {
        // Seeds a queue file the way an earlier run would leave it, with objectKey and bucket
        // already set, so start alone must carry it through.
        LKPathUtil.createDir(workDirectory("10002"));
        LKFileUtil.write(workDirectory("10002") + "/list.json", new JSONArray().fluentAdd(upload("a3", saveAttachments("a3").get(0))
                .fluentPut("filePath", file("left photo")).fluentPut("objectKey", key("a3"))
                .fluentPut("bucketName", Config.OSS_BUCKET_PRIVATE)).toJSONString());

        manager.start("10002", null);

        Backend.waitFor(() -> completed.size() == 1);
        assertArrayEquals("left photo".getBytes(), BackendServer.store().object("acme-pro", key("a3")).data);
    }

    @Test
    public void aUserFinishingTheirUploadsLeavesAnotherUsersQueueAlone() throws Exception {
        LKPathUtil.createDir(workDirectory("10004"));
        LKFileUtil.write(workDirectory("10004") + "/a5.jpg", "left photo");
        // User 10004's leftover entry points at a file in its own work directory and uses a
        // made-up attach id; it only has to stay untouched.
        String left = new JSONArray().fluentAdd(upload("a5", "A5").fluentPut("filePath", workDirectory("10004") + "/a5.jpg")).toJSONString();
        LKFileUtil.write(workDirectory("10004") + "/list.json", left);

        // Starting as 10005 must neither run nor rewrite 10004's queue.
        manager.start("10005", null);
        manager.addUploadWithDictionary(upload("a6", saveAttachments("a6").get(0)).fluentPut("filePath", file("new photo")));

        Backend.waitFor(() -> completed.size() == 1);
        Backend.waitFor(() -> "[]".equals(LKFileUtil.read(workDirectory("10005") + "/list.json")));
        // Compares the exact JSON text, so any rewrite of the other user's list fails, even one
        // that only reorders it.
        assertEquals(left, LKFileUtil.read(workDirectory("10004") + "/list.json"));
        assertTrue(new File(workDirectory("10004") + "/a5.jpg").exists());
    }

    // the case's attachment records, saved as the bridge's assess pickers save them
    private List<String> saveAttachments(String... uuids) throws Exception {
        JSONArray attachs = new JSONArray();
        for (String uuid : uuids) {
            // fileUrl is a prefix, an asterisk, then the same object key the upload will be given.
            attachs.add(new JSONObject().fluentPut("caseId", caseId).fluentPut("uuid", uuid).fluentPut("fileUrl", "survey*" + key(uuid)));
        }
        AssessAttachSaveReqModel req = new JSONObject().fluentPut("body", new JSONObject().fluentPut("status", "0")
                .fluentPut("attachs", attachs)).toJavaObject(AssessAttachSaveReqModel.class);
        req.setHead(new AuthorityHead());
        // The save request needs a token belonging to an existing server user.
        req.getHead().setTokenId(BackendServer.store().issueToken(BackendServer.store().userByPhone("13800000000")));
        List<String> ids = new ArrayList<>();
        new HttpRequestTask<AssessAttachSaveResModel>(activity, req, "3") {
            @Override
            protected void onSuccess(AssessAttachSaveResModel rsp) {
                ids.addAll(rsp.getBody().getAttachIds());
            }
        }.runRequestCode();
        // runRequestCode returns before the response arrives, so this waits until onSuccess has
        // added one id per uuid; callers then use the ids by position, matching the uuid order.
        Backend.waitFor(() -> ids.size() == uuids.length);
        return ids;
    }

    /**
     * Builds page-style upload arguments: a private file under the case's image path, named after
     * the uuid, with jsCallback set; callers add the source as base64file or filePath.
     */
    private JSONObject upload(String uuid, String attachId) {
        return new JSONObject().fluentPut("uuid", uuid).fluentPut("businessUuid", attachId).fluentPut("businessNo", caseId)
                .fluentPut("privateFile", true).fluentPut("objectPath", "tuns/assess/resource/" + caseId + "/image")
                .fluentPut("filename", uuid + ".jpg").fluentPut("jsCallback", true);
    }

    private String key(String uuid) {
        // Must equal upload()'s objectPath plus filename; for example, uuid a1 gives
        // tuns/assess/resource/<caseId>/image/a1.jpg.
        return "tuns/assess/resource/" + caseId + "/image/" + uuid + ".jpg";
    }

    private String file(String text) {
        // A random name in the cache directory means repeated calls never write over each other's
        // files.
        String path = new File(activity.getCacheDir(), UUID.randomUUID() + ".jpg").getPath();
        LKFileUtil.write(path, text);
        return path;
    }

    private String workDirectory(String userFlag) {
        // Mirrors the manager's per-user work directory, where its list.json queue lives.
        return LKPathUtil.getFilesDir(null, activity).getAbsolutePath() + "/users/" + userFlag + "/oss";
    }
}
