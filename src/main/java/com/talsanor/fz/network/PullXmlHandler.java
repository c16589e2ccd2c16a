/*
 * Turns a response stream, which may be null, and a method string into a T.
 */
package com.talsanor.fz.network;

import java.io.InputStream;

public interface PullXmlHandler<T> {
	public T handle(InputStream in,String method);
}
