package com.torritor.fx.sdk.core.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A Retrofit callback that hands on the body of a 200 answer; anything else, or a throw from
 * onResponse, goes to onFailure.
 */
public abstract class EntityCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.code() != 200 || response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        try {
            onResponse(call, response.body());
        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    public abstract void onResponse(Call<T> call, T body) throws Exception;

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("fx-http", "请求异常: " + call.request().url(), t);
    }
}
