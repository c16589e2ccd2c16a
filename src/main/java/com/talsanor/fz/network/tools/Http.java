/*
 * Posts parameters asynchronously through HttpAsyncNetRunner and turns its RequestListener replies
 * into RequestCallback calls, logging each raw response.
 */
package com.talsanor.fz.network.tools;

import com.alibaba.fastjson.JSON;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.util.Logs;

/**
 * A class for LoveGame HTTP request.
 */
public final class Http {

    public static <T> void post(final String url,final Class<T> clazz, final ILoveGameParameters parameters,
            final RequestCallback<T> callBack) {
        HttpAsyncNetRunner.requestAsync(url, parameters, BaseNetworkReq.METHOD,
                new RequestListener() {

                    @Override
                    public void onILoveGameException(ILoveGameException e) {
                        callBack.onException(e);
                    }

                    @Override
                    public void onComplete(final String response) {
                        logResponse(response);
                        // When String is the target, the raw body is passed through unchanged; the
                        // cast is unchecked but holds, because T is String here.
                        if (clazz == String.class) {
                            @SuppressWarnings("unchecked")
                            T t = (T) response;

                            callBack.done(t);
                        } else {
                            // Any other class is filled from the JSON body with fastjson's
                            // parseObject before done is called.
                            final T t = JSON.parseObject(response, clazz);
                            callBack.done(t);
                        }
                    }

                });
    }
    
    private static void logResponse(final String response) {
        // String.valueOf turns a null response into the text "null", so the log call always gets a
        // string.
        Logs.d("response", String.valueOf(response));
    }
}
