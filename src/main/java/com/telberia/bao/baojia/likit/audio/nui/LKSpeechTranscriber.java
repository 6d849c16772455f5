/*
 * Runs one streaming speech recognition session on the NativeNui engine for an Activity. start
 * asks for record-audio permission, and on a grant localStart copies model assets, creates an
 * AudioRecord, initializes the engine and posts startDialog to a private handler thread. stop
 * posts stopDialog to that same thread. The engine then calls back into this object: it pulls PCM
 * frames through onNuiNeedAudioData and drives the recorder through onNuiAudioStateChanged.
 * Partial and sentence-end results are parsed and handed, on the UI thread, to protected hooks
 * that subclasses override.
 */
package com.telberia.bao.baojia.likit.audio.nui;

import android.Manifest;
import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.telberia.bao.baojia.likit.activity.RequestPermissionListener;
import com.telberia.bao.baojia.likit.audio.nui.model.LKASRResultModel;
import com.telberia.bao.baojia.likit.util.LKContextUtil;
import com.telberia.bao.baojia.likit.util.LKPathUtil;
import com.telberia.bao.baojia.ui.BaseActivity;

public class LKSpeechTranscriber implements INativeNuiCallback {
    private static final String TAG = "LKSpeechTranscriber";
    /**
     * 16000 samples per second at 2 bytes per mono sample is 32000 bytes per second, which is why
     * 640 bytes is 20 ms.
     */
    public static final int SAMPLE_RATE = 16000;

    static final int WAVE_FRAM_SIZE = 640; // 20ms audio for 16k/16bit/mono

    private String appKey;
    private String token;
    Activity context;
    private final Handler handler;
    private AudioRecord voiceRecorder;
    /**
     * The state is INIT until the first localStart; localStart sets START and the stop task sets
     * STOP.
     */
    private LKSpeechTranscriberState state;
    /**
     * Stays true after the first successful initialize, so a later failed initialize still goes on
     * with the earlier engine.
     */
    private boolean nuiInit = false;
    private final String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    public LKSpeechTranscriber(Activity context) {
        nuiInit = false;
        state = LKSpeechTranscriberState.SPEECH_TRANSCRIBER_INIT;
        this.context = context;

        HandlerThread thread = new HandlerThread("process_thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setAuthInfoWithAppKey(String appKey,String token){
        this.appKey = appKey;
        this.token = token;
    }


    /**
     * The listener is set on the current activity before the request with code 102 is made.
     * localStart runs only on a grant, and a denial does nothing.
     */
    public void start() {
        BaseActivity baseActivity = (BaseActivity) LKContextUtil.getActivity();
        baseActivity.setRequestPermissionListener(new RequestPermissionListener() {
            @Override
            public void onRequestPermissionListener(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onRequestPermissionListener(int requestCode, boolean granted) {
                if (granted) {
                    localStart();
                }
            }
        });

        baseActivity.requestDangerousPermissions(permissions, 102);
    }

    public void localStart() {

        // START is set before the start task is posted, so a second call made before that task
        // runs returns here.
        if (state == LKSpeechTranscriberState.SPEECH_TRANSCRIBER_START) {
            Log.i(TAG, "语音识别已经在工作，不需要重新开始");
            return;
        }

        // The engine needs its model files on disk; if the copy fails, the method returns before
        // creating the recorder or touching the engine.
        if (!CommonUtils.copyAssetsData(context)) {
            Log.i(TAG, "资产数据复制失败");
            return;
        }

        Log.i(TAG, "资产数据复制已完成");

        String asset_path = CommonUtils.getModelPath(context);
        Log.i(TAG, "工作路径 = " + asset_path);

        // Each start gets its own debug directory under the cache dir, named with the current time
        // in milliseconds.
        String debug_path =
                LKPathUtil.getCacheDir(context).getAbsolutePath()
                        + "/debug_"
                        + System.currentTimeMillis();
        LKPathUtil.createDir(debug_path);

        // The buffer is four 20 ms frames, 640 * 4 = 2560 bytes. Recording itself begins only when
        // the engine reports STATE_OPEN.
        voiceRecorder = new AudioRecord(
                MediaRecorder.AudioSource.CAMCORDER,
                SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                WAVE_FRAM_SIZE * 4);

        int ret = NativeNui.GetInstance().initialize(
                this, LKNuiUtil.getInitParameters(appKey, token, asset_path, debug_path, context),
                Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        Log.i(TAG, "初始化结果 = " + ret);

        // nuiInit is set only on a 0 result; when the engine has never initialized, the recorder
        // is released and nothing starts.
        if (ret == 0) {
            nuiInit = true;
        } else if (!nuiInit) {
            voiceRecorder.release();
            return;
        }

        // setParams receives service type 4 and the token, and it runs before the dialog is
        // started.
        NativeNui.GetInstance().setParams(LKNuiUtil.getParameters(4, token));

        state = LKSpeechTranscriberState.SPEECH_TRANSCRIBER_START;
        // startDialog runs on the handler thread. The did-start hook is posted to the UI thread
        // right after it returns, whatever startResult is.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int startResult = NativeNui.GetInstance().startDialog(Constants.VadMode.TYPE_P2T, "{}");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        speechTranscriberDidStart();
                    }
                });
                Log.i(TAG, "开始结果 = " + startResult);
            }
        });
    }

    public void stop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This check runs on the handler thread, so it sees the state set by a localStart
                // or stop made before it. A repeated stop does nothing, but a stop from INIT still
                // calls stopDialog.
                if (state == LKSpeechTranscriberState.SPEECH_TRANSCRIBER_STOP) {
                    Log.i(TAG, "语音识别已经停止，不需要再次停止");
                    return;
                }

                // stopDialog is called before the state changes, and the did-stop hook is then
                // posted to the UI thread.
                NativeNui.GetInstance().stopDialog();
                state = LKSpeechTranscriberState.SPEECH_TRANSCRIBER_STOP;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        speechTranscriberDidStop();
                    }
                });
            }
        });
    }

    @Override
    public void onNuiEventCallback(Constants.NuiEvent nuiEvent, final int resultCode, final int arg2, KwsResult kwsResult, final AsrResult asrResult) {
        Log.i(TAG, "event = " + nuiEvent);

        if (nuiEvent == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT ||
                nuiEvent == Constants.NuiEvent.EVENT_SENTENCE_END) {

            // Only these two events carry text here: asrResult.asrResult is JSON parsed into
            // LKASRResultModel, and the event name goes to the hook as a plain string.
            final LKASRResultModel resultModel = JSONObject.parseObject(asrResult.asrResult,LKASRResultModel.class);
            String eventMsg = "";
            if (nuiEvent == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
                eventMsg = "EVENT_ASR_PARTIAL_RESULT";
            } else if (nuiEvent == Constants.NuiEvent.EVENT_SENTENCE_END) {
                eventMsg = "EVENT_SENTENCE_END";
            }

            final String msg = eventMsg;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    speechTranscriberAsrResult(resultModel,msg);
                }
            });

            Log.i(TAG, "语音识别结果 = " + resultModel.getPayload().getResult());
        } else if (nuiEvent == Constants.NuiEvent.EVENT_ASR_ERROR) {
            Log.i(TAG, "语音识别错误");
        } else if (nuiEvent == Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE) {
            Log.i(TAG, "本轮识别结束");
        }
    }

    @Override
    public int onNuiNeedAudioData(byte[] bytes, int len) {
        // The engine supplies the buffer and the byte count it wants. The recorder's read result,
        // a byte count or a negative error, goes straight back, and -1 signals an uninitialized
        // recorder.
        if (voiceRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "audio recorder not init");
            return -1;
        }

        return voiceRecorder.read(bytes, 0, len);
    }

    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        Log.i(TAG, "onNuiAudioStateChanged");

        if (state == Constants.AudioState.STATE_OPEN) {
            Log.i(TAG, "audio recorder start");
            voiceRecorder.startRecording();
            Log.i(TAG, "audio recorder start done");
        } else if (state == Constants.AudioState.STATE_CLOSE) {
            Log.i(TAG, "audio recorder close");
            // After release this recorder is unusable, so a later STATE_OPEN depends on the new
            // AudioRecord that each localStart creates.
            voiceRecorder.release();
        } else if (state == Constants.AudioState.STATE_PAUSE) {
            Log.i(TAG, "audio recorder pause");
            voiceRecorder.stop();
        }
    }

    @Override
    public void onNuiAudioRMSChanged(float vol) {
        Log.i(TAG, "onNuiAudioRMSChanged vol " + vol);
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent event) {
        Log.i(TAG, "onNuiVprEventCallback event " + event);
    }


    /**
     * These empty hooks are called on the UI thread and are meant to be overridden by subclasses.
     */
    protected void speechTranscriberDidStart(){

    }

    protected void speechTranscriberDidStop(){

    }

    protected void speechTranscriberAsrResult(LKASRResultModel model,String msg){

    }
}
