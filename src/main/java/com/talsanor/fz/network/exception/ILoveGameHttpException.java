/*
 * Runtime exception that carries a message plus an integer status code; the code is set once in
 * the constructor and read back only through getStatusCode.
 */
package com.talsanor.fz.network.exception;

/**
 * Thrown to indicate that there's http connection/response problem.
 */
public class ILoveGameHttpException extends ILoveGameException {

	private static final long serialVersionUID = 1L;
	private final int mStatusCode;

    public ILoveGameHttpException(final String message, final int statusCode) {
        super(message);
        this.mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
