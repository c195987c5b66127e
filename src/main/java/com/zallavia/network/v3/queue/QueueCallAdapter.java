/*
 * Retrofit call adapter that wraps each created call in a QueueCall, carrying the declared
 * response type and the factory's secure flag along with it.
 */
package com.zallavia.network.v3.queue;

import androidx.annotation.NonNull;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

public class QueueCallAdapter<R> implements CallAdapter<R, QueueCall<R>> {

    private final Type responseType;
    private final boolean secure;

    public QueueCallAdapter(Type responseType, boolean secure){
        this.responseType = responseType;
        this.secure = secure;
    }

    @NonNull
    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public QueueCall<R> adapt(@NonNull Call<R> call) {
        return new QueueCall<>(call, secure, responseType);
    }
}
