package com.github.leonardoxh.livedatacalladapter;

import android.arch.lifecycle.LiveData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapts a call to a LiveData of its whole Response, for successful and unsuccessful replies
 * alike. The call is sent when the LiveData first becomes active; a failure without a reply posts
 * null.
 */
final class LiveDataResponseCallAdapter<R> implements CallAdapter<R, LiveData<Response<R>>> {
    private final Type responseType;

    /**
     * @param type the parameterized Response type; its argument is the body type.
     */
    LiveDataResponseCallAdapter(Type type) {
        Type body = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (body instanceof WildcardType) {
            body = ((WildcardType) body).getUpperBounds()[0];
        }
        this.responseType = body;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public LiveData<Response<R>> adapt(final Call<R> call) {
        return new LiveData<Response<R>>() {
            private final AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                super.onActive();
                if (started.compareAndSet(false, true)) {
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(Call<R> call, Response<R> response) {
                            postValue(response);
                        }

                        @Override
                        public void onFailure(Call<R> call, Throwable throwable) {
                            postValue(null);
                        }
                    });
                }
            }
        };
    }
}
