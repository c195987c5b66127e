/*
 * Retrofit adapter factory that claims only methods returning a parameterized QueueCall and builds
 * an adapter for its single type argument. A raw QueueCall or any other return type gets null, so
 * Retrofit asks the next factory. The secure flag is fixed per factory instance.
 */
package com.zallavia.network.v3.queue;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class QueueCallAdapterFactory extends CallAdapter.Factory {

    private final boolean secure;

    public QueueCallAdapterFactory(boolean isSecure) {
        secure = isSecure;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        //Check if the call was wrapped in QueueCall<T>
        if (!(returnType instanceof ParameterizedType) || getRawType(returnType) != QueueCall.class) return null;

        //Get the inner response type of the QueueCall<?> object
        ParameterizedType parameterizedType = (ParameterizedType) returnType;
        return new QueueCallAdapter<>(parameterizedType.getActualTypeArguments()[0], secure);
    }
}
