package com.telberia.bao.baojia.likit.audio.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into the given file. No MP3 encoder is at hand, so the file holds
 * what MediaRecorder writes: AAC in an MPEG-4 container, whatever the file is named.
 */
public class MP3Recorder {
    private final File mRecordFile;
    private MediaRecorder mRecorder;
    private boolean mIsRecording = false;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    /**
     * Starts recording; a second start while recording does nothing.
     */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(mRecordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e;
        }
        mRecorder = recorder;
        mIsRecording = true;
    }

    /**
     * Stops and closes the file; a recording too short to hold any audio leaves it empty.
     */
    public void stop() {
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was captured
            e.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;
    }
}
