/*
 * Low-level listener that Http hands to HttpAsyncNetRunner, reporting either an error or the raw
 * response text.
 */
package com.talsanor.fz.network.tools;

import com.talsanor.fz.network.exception.ILoveGameException;

/**
 * A net listener interface
 */
public interface RequestListener {

    public void onILoveGameException(ILoveGameException e);

    public void onComplete(String response);
}
