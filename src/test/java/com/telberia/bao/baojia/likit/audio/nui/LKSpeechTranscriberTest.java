/*
 * Feeds two hand-built recogniser results, a partial result and a sentence end, into
 * LKSpeechTranscriber's event callback and captures what reaches its overridable result hook. An
 * anonymous subclass records each parsed model together with its event string. The main looper is
 * idled so that anything the callback posts there has run before the assertions.
 */
package com.telberia.bao.baojia.likit.audio.nui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.telberia.bao.baojia.likit.audio.nui.model.LKASRResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The recogniser's results (its JSON: header and payload) reach the transcriber's hook as an
 * LKASRResultModel with their event; the bridge hands payload.result on to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LKSpeechTranscriberTest {

    @Test
    public void partialAndSentenceEndResultsReachTheHook() {
        List<LKASRResultModel> models = new ArrayList<>();
        List<String> events = new ArrayList<>();
        LKSpeechTranscriber transcriber = new LKSpeechTranscriber(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override
            protected void speechTranscriberAsrResult(LKASRResultModel model, String msg) {
                models.add(model);
                events.add(msg);
            }
        };
        // Shared prefix: only the header's name differs between the two results, and each string
        // closes it with that name and its own payload object.
        String header = "{\"header\":{\"namespace\":\"SpeechTranscriber\",\"status\":20000000,\"task_id\":\"t1\",\"name\":";
        AsrResult partial = new AsrResult();
        partial.asrResult = header + "\"TranscriptionResultChanged\"},\"payload\":{\"index\":1,\"time\":1835,\"result\":\"车辆左前\"}}";
        AsrResult end = new AsrResult();
        end.asrResult = header + "\"SentenceEnd\"},\"payload\":{\"index\":1,\"time\":3260,\"begin_time\":1020,"
                + "\"result\":\"车辆左前门凹陷。\",\"confidence\":0.86,\"words\":[]}}";

        transcriber.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT, 0, 0, null, partial);
        transcriber.onNuiEventCallback(Constants.NuiEvent.EVENT_SENTENCE_END, 0, 0, null, end);
        ShadowLooper.idleMainLooper();

        // Events must arrive in call order, and the hook receives each event's enum constant name
        // as its string.
        assertEquals(List.of("EVENT_ASR_PARTIAL_RESULT", "EVENT_SENTENCE_END"), events);
        assertEquals("车辆左前", models.get(0).getPayload().getResult());
        // The second model must carry the header fields parsed from JSON, not only the payload
        // text.
        assertEquals("SentenceEnd", models.get(1).getHeader().getName());
        assertEquals(20000000, models.get(1).getHeader().getStatus());
        assertEquals("车辆左前门凹陷。", models.get(1).getPayload().getResult());
    }
}
