/*
 * Exercises JsonUtils round trips in the shapes the HTTP task and the script bridge use. A request
 * object is serialized and read back as a raw Map, so its head and body can be taken apart. A
 * server reply in code/msg/data form is reshaped into head/body maps and then parsed into its Rsp
 * class. A bridge message is parsed into ScriptMessage to check the runtime types its args come
 * back as.
 */
package com.telberia.bao.baojia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.LoginInfo;
import com.telberia.bao.baojia.req.LoginReq;
import com.telberia.bao.baojia.rsp.ConfigVersionRsp;
import com.telberia.bao.baojia.script.ScriptMessage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.jiguang.share.android.utils.JsonUtil;

/**
 * JSON as tool/HttpRequestTask and script/ScriptMessageInterface use it.
 */
public class JsonUtilsTest {

    @Test
    public void requestSplitsIntoHeadersAndBodyAsHttpRequestTaskSendsIt() {
        LoginInfo login = new LoginInfo();
        login.setLoginId("13800138000");
        login.setPassword("14285bca89f1ad3426e0b3ffcfd88b2a");
        login.setType("1");
        LoginReq req = new LoginReq();
        req.setBody(login);
        // The null last argument leaves one head field unset; the assertions below check that
        // unset fields are absent rather than written as "null".
        req.setHead(new AuthorityHead("2.1.0", "7", "Android", "dev1", "tok1", null));

        // Reading into a raw Map keeps head and body as generic maps, the form in which they are
        // split into headers and payload.
        Map map = JsonUtils.fromJson(JsonUtils.toJson(req), Map.class);

        // head values are cast to String for the headers; unset ones are absent, not "null"
        Map head = (Map) map.get("head");
        assertEquals("tok1", (String) head.get("tokenId"));
        assertFalse(head.containsKey("authToken"));
        // the body alone is the payload, without null fields
        assertEquals("{\"loginId\":\"13800138000\",\"password\":\"14285bca89f1ad3426e0b3ffcfd88b2a\",\"type\":\"1\"}",
                JsonUtils.toJson(map.get("body")));
    }

    @Test
    public void replyReshapedToHeadAndBodyParsesIntoItsRspClass() {
        // The reply is parsed with the jiguang JsonUtil into a plain Map in the server's
        // code/msg/data shape.
        Map result = new JsonUtil().fromJson("{\"code\":\"0000\",\"msg\":\"成功\",\"data\":{\"config\":"
                + "{\"system_regist_url\":\"http://h/regist.html\"},"
                + "\"versionInfo\":{\"coerce\":\"1\",\"content\":[{\"text\":\"续保\",\"imgUrl\":[\"a.png\"]}]}}}");
        // The reshaping renames code to messageCd, msg to messageInf and data to body, which is
        // the head/body shape ConfigVersionRsp binds to.
        Map<String, Object> head = new HashMap<>();
        head.put("messageCd", result.get("code"));
        head.put("messageInf", result.get("msg"));
        Map<String, Object> res = new HashMap<>();
        res.put("head", head);
        res.put("body", result.get("data"));

        // Serializing the maps and parsing them again is what binds the nested maps to typed
        // fields.
        ConfigVersionRsp rsp = JsonUtils.fromJson(JsonUtils.toJson(res), ConfigVersionRsp.class);

        assertEquals("0000", rsp.getHead().getMessageCd());
        assertEquals("http://h/regist.html", rsp.getBody().getConfig().getSystem_regist_url());
        assertEquals("1", rsp.getBody().getVersionInfo().getCoerce());
        // This reaches a list inside a list: the first content item's first image url.
        assertEquals("a.png", rsp.getBody().getVersionInfo().getContent().get(0).getImgUrl().get(0));
    }

    @Test
    public void pageNumbersArriveAsDoubleWhereTheBridgeReadsThem() {
        // facialRecognitionVerify casts args to a Map, the sequence to ArrayList<Double>, flags to boolean
        ScriptMessage live = JsonUtils.fromJson("{\"api\":\"facialRecognitionVerify\",\"args\":{"
                + "\"detectionSequence\":[0,2,1],\"isVoicePrompt\":true,\"complexity\":2}}", ScriptMessage.class);
        // In a generic map JSON numbers come back as Double, so the sequence holds 0.0, 2.0 and
        // 1.0. Reading an element as Double would throw if it held Integer, so the intValue of 2
        // proves the type.
        Map<String, Object> args = (Map<String, Object>) live.getArgs();
        ArrayList<Double> sequence = (ArrayList<Double>) args.get("detectionSequence");
        assertEquals(2, sequence.get(1).intValue());
        assertTrue((boolean) args.get("isVoicePrompt"));
        // The complexity value 2 is stored as Double 2.0, its toString is "2.0", and strToFloat
        // turns that into 2.0, which casts to 2.
        assertEquals(2, (int) StringUtils.strToFloat(args.get("complexity").toString()));
    }
}
