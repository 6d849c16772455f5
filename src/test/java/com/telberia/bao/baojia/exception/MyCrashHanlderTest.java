/*
 * Drives the app's uncaught-exception handling from start to finish under Robolectric, against the
 * local server replacement. A worker thread throws. The installed handler must then try to exit
 * with status 0, kill the process, write one log file holding the exception, and start
 * ExceptionActivity, whose confirm button must start MainActivity and finish it. The log is then
 * backdated by a day, and launching LauncherActivity must upload it and delete the file. The
 * stages share the logs array and must run in this order, because each one uses what the one
 * before it left behind.
 */
package com.telberia.bao.baojia.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.ExceptionActivity;
import com.telberia.bao.baojia.ui.LauncherActivity;
import com.telberia.bao.baojia.ui.MainActivity;
import com.telberia.bao.baojia.util.LogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import backend.BackendServer;

/**
 * The crash path: an exception nothing catches is written to the day's log, the crash notice
 * offers to reopen the app, and the next start sends the logs of earlier days to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCrashHanlderTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Clearing the static settings keeps values left by an earlier test in the same process
        // out of this one.
        BaseActivity.settings = null;
    }

    @Test
    public void crashIsLoggedOffersToReopenAndIsSentOnTheNextStart() throws Exception {
        // A one-element array lets the anonymous SecurityManager record the exit status; -1 means
        // System.exit was never reached.
        int[] exit = {-1};
        // Allows every permission but intercepts System.exit, recording the status and throwing so
        // the JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("报价页崩溃了");
            });
            thread.start();
            // join makes the assertions wait until the thread's uncaught-exception handling,
            // including the exit attempt, has finished.
            thread.join();
        } finally {
            // Restored in finally so that a failure above cannot leave exit blocked for later
            // tests.
            System.setSecurityManager(null);
        }
        assertEquals(0, exit[0]);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        File[] logs = new File(LogUtil.getLogPathName()).listFiles();
        // Exactly one file is expected, so the log directory must hold no other log at this point.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("java.lang.IllegalStateException: 报价页崩溃了"));

        // the notice: 重新打开 opens the app again
        Intent notice = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), notice.getComponent().getClassName());
        ExceptionActivity exception = Robolectric.buildActivity(ExceptionActivity.class, notice).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(exception).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exception.isFinishing());

        // a start on a later day sends the log and deletes it
        logs[0].setLastModified(System.currentTimeMillis() - 24 * 3600 * 1000L);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Backend.waitFor(() -> !logs[0].exists());
        JSONObject sent = null;
        // Finds the sent entry by its message rather than by position, because the store may hold
        // logs from other tests; if nothing matches, sent stays null and the check below fails.
        for (JSONObject l : BackendServer.store().errorLogs()) {
            if (l.getString("log").contains("报价页崩溃了")) {
                sent = l;
            }
        }
        assertEquals(log, sent.getString("log"));
        // The log is expected under userId "-1", since no user logged in during this test.
        assertEquals("-1", sent.getString("userId"));
    }
}
