/*
 * Retrofit call-adapter factory that claims only service methods whose return type is LiveData and
 * picks an adapter from its type argument. LiveData<Response<X>> goes to
 * LiveDataResponseCallAdapter with the whole Response type, and any other LiveData<X> goes to
 * LiveDataBodyCallAdapter with X. Non-LiveData types get null so Retrofit asks its next factory,
 * while a raw LiveData or a raw Response argument throws IllegalStateException.
 */
package com.github.leonardoxh.livedatacalladapter;

import android.arch.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Instances come only from create().
     */
    private LiveDataCallAdapterFactory() { }

    public static LiveDataCallAdapterFactory create() {
        return new LiveDataCallAdapterFactory();
    }

    @Nullable
    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(type) != LiveData.class) {
            return null;
        }

        Type parent;
        if (type instanceof ParameterizedType) {
            ParameterizedType parentType = (ParameterizedType) type;

            // The upper bound resolves wildcards, so LiveData<? extends Foo> yields Foo here.
            parent = getParameterUpperBound(0, parentType);
            if (getRawType(parent) == Response.class) {
                // A raw Response carries no body type for the adapter to convert to, so it is
                // rejected.
                if (parent instanceof ParameterizedType) {
                    return new LiveDataResponseCallAdapter<>(parent);
                } else {
                    throw new IllegalStateException("Response must be "
                            + "parametrized as " + LiveData.class.getSimpleName()
                            + "<" + Response.class.getSimpleName()
                            + "<Resource>> or "
                            + LiveData.class.getSimpleName()
                            + "<" + Response.class.getSimpleName()
                            + "<? extends Resource>>");
                }
            } else {
                return new LiveDataBodyCallAdapter<>(getParameterUpperBound(0, parentType));
            }
        } else {
            throw new IllegalStateException("Response must be "
                    + "parametrized as " + LiveData.class.getSimpleName()
                    + "<Resource> or " + LiveData.class.getSimpleName()
                    + "<? extends Resource>");
        }
    }
}
