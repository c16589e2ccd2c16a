/*
 * Base class whose helpers tag a parameter set with its request type and post it through Http.
 */
package com.talsanor.fz.network.tools;

import com.talsanor.config.ServerHost;

public class BaseNetworkReq {
    public static final String METHOD = "POST" ;

    /**
     * Writes action under requestType, then posts to the fixed ServerHost host; a null parameter
     * set skips the tag but is still posted.
     */
    protected static <T> void commonRequest(final String action,  final Class<T> clzz,
                                    final ILoveGameParameters parameters , final RequestCallback<T> callBack) {
        if (parameters != null)
            parameters.put("requestType", action);
        Http.post(ServerHost.V6_API_XIAOZUMI, clzz, parameters, callBack);
    }

    /**
     * Same as commonRequest, but posts to a url the caller supplies.
     */
    protected static <T> void commonRequest2(String url, final String action,  final Class<T> clzz,
                                    final ILoveGameParameters parameters , final RequestCallback<T> callBack) {
        if (parameters != null)
            parameters.put("requestType", action);
        Http.post(url, clzz, parameters, callBack);
    }
}
