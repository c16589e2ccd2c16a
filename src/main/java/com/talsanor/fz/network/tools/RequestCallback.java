/*
 * Receives a request's outcome: either an exception or the parsed result of type T.
 */
package com.talsanor.fz.network.tools;

import com.talsanor.fz.network.exception.ILoveGameException;

public abstract class RequestCallback<T> {
    public abstract void onException(ILoveGameException e);

    public abstract void done(T t);
}
