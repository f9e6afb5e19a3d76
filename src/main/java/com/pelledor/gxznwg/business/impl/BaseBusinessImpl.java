/*
 * Shared helper for the business classes: a true response status stores the reply's data under the
 * "data" payload key and returns true, otherwise the server message is stored and false returned.
 */
package com.pelledor.gxznwg.business.impl;

import com.brabevo.jtcomponent.task.bean.PreTaskResult;
import com.pelledor.gxznwg.model.response.ApiResponse;

public class BaseBusinessImpl {

    boolean dealWithApiResponse(PreTaskResult preTaskResult,
            ApiResponse response) {
        if (response.getStatus()) {
            preTaskResult.putPayloadForSerializable("data", response.getData());
            return true;
        }
        else {
            preTaskResult.setMessage(response.getMessage());
            return false;
        }
    }
}
