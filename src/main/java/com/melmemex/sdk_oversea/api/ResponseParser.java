package com.melmemex.sdk_oversea.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmemex.sdk_oversea.bean.BaseResult;

/**
 * Turns an account-server JSON answer into a BaseResult of the given type.
 */
final class ResponseParser {

    private static final Gson GSON = new Gson();

    private ResponseParser() {
    }

    static <T> BaseResult<T> parse(String json, TypeToken<BaseResult<T>> type) {
        return GSON.fromJson(json, type.getType());
    }
}
