/*
 * Parses one successful envelope through GsonHolder.fromJsonResultModelList and checks that both
 * the result text and the nested user's UserID come through.
 */
package com.renmevo.yunkan.util;

import static org.junit.Assert.assertEquals;

import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;

import org.junit.Test;

/**
 * The server envelopes ({state, result, model}) the network callers parse.
 */
public class GsonHolderTest {

    @Test
    public void resultModelListBindsTheModelOfASuccess() {
        // The model's class is passed as an argument because Java erases the generic type at
        // runtime, so ResultModel<UserModel> alone cannot tell the parser what to build.
        ResultModel<UserModel> r = GsonHolder.fromJsonResultModelList(
                "{\"state\":true,\"result\":\"ok\",\"model\":{\"UserID\":\"u1\"}}", UserModel.class);
        assertEquals("ok", r.getResult());
        assertEquals("u1", r.getModel().getUserID());
    }
}
