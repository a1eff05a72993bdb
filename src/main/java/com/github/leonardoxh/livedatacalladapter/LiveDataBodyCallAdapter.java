package com.github.leonardoxh.livedatacalladapter;

import android.arch.lifecycle.LiveData;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapts a call to a LiveData of its body. The call is sent when the LiveData first becomes
 * active; it then holds the body, or null after an HTTP error or a failure.
 */
final class LiveDataBodyCallAdapter<R> implements CallAdapter<R, LiveData<R>> {
    private final Type responseType;

    LiveDataBodyCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public LiveData<R> adapt(final Call<R> call) {
        return new LiveData<R>() {
            private final AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                super.onActive();
                if (started.compareAndSet(false, true)) {
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(Call<R> call, Response<R> response) {
                            postValue(response.isSuccessful() ? response.body() : null);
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
