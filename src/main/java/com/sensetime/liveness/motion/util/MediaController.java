/*
 * One shared instance creates the TextToSpeech engine on the first playNotice. The engine starts
 * up asynchronously, so a prompt asked for before onInit is held in mPending, only the latest one
 * being kept, and spoken once the engine is ready. release() shuts the engine down and clears the
 * state, so the next playNotice builds a new engine.
 */
package com.sensetime.liveness.motion.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.sensetime.liveness.motion.AbstractCommonMotionLivingActivity;

import java.util.Locale;

/**
 * Speaks the prompt of the current motion. The app carries no recorded prompts, so the text is
 * read out by the system's text-to-speech.
 */
public class MediaController {
    private static MediaController instance;

    private TextToSpeech mTextToSpeech;
    private boolean mReady = false;
    private String mPending;

    private MediaController() {
    }

    public static synchronized MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    public void playNotice(Context context, int motion) {
        String text = context.getString(AbstractCommonMotionLivingActivity.getMotionDescriptionRes(motion));
        if (mTextToSpeech == null) {
            mReady = false;
            mPending = text;
            mTextToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // If release() ran before start-up finished, mTextToSpeech is null and nothing
                    // is spoken; after a failed start-up mReady stays false, so later prompts only
                    // replace mPending.
                    if (status != TextToSpeech.SUCCESS || mTextToSpeech == null) {
                        return;
                    }
                    mTextToSpeech.setLanguage(Locale.CHINA);
                    mReady = true;
                    if (mPending != null) {
                        speak(mPending);
                        mPending = null;
                    }
                }
            });
        } else if (mReady) {
            speak(text);
        } else {
            mPending = text;
        }
    }

    public void release() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
        mReady = false;
        mPending = null;
    }

    private void speak(String text) {
        // QUEUE_FLUSH cuts off any prompt still being spoken, so only the newest motion is heard.
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "motion");
    }
}
