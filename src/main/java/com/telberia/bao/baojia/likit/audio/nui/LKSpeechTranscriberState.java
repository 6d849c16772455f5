/*
 * Lifecycle of LKSpeechTranscriber: fresh, started by localStart, stopped by stop.
 */
package com.telberia.bao.baojia.likit.audio.nui;

enum LKSpeechTranscriberState {
    SPEECH_TRANSCRIBER_INIT,
    SPEECH_TRANSCRIBER_START,
    SPEECH_TRANSCRIBER_STOP
}
