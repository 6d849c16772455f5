// Stand-in for the Alibaba speech SDK's Constants (com.alibaba.idst.nui): the enums the app's
// transcriber uses.
package com.alibaba.idst.nui;

public class Constants {

    public enum LogLevel {
        LOG_LEVEL_VERBOSE
    }

    public enum VadMode {
        TYPE_P2T
    }

    public enum NuiEvent {
        EVENT_ASR_PARTIAL_RESULT,
        EVENT_SENTENCE_END,
        EVENT_ASR_ERROR,
        EVENT_TRANSCRIBER_COMPLETE
    }

    public enum AudioState {
        STATE_OPEN,
        STATE_PAUSE,
        STATE_CLOSE
    }

    public enum NuiVprEvent {
    }
}
