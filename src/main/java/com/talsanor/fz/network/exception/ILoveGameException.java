package com.talsanor.fz.network.exception;

/**
 * Base exception for the network layer. It extends RuntimeException, so callers are not forced to
 * declare or catch it, and subclasses such as the HTTP exception inherit that.
 */
public class ILoveGameException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new {@code ILoveGameException}
	 */
	public ILoveGameException() {

	}

	/**
	 * Constructs a new {@code ILoveGameException} with the current stack trace and
	 * the specified detail message.
	 * 
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public ILoveGameException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructs a new {@code ILoveGameException} with the current stack trace,
	 * the specified detail message and the specified cause.
	 * 
	 * @param detailMessage
	 *            the detail message for this exception.
	 * @param throwable
	 *            the cause of this exception.
	 */
	public ILoveGameException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a new {@code ILoveGameException} with the current stack trace
	 * and the specified cause.
	 * 
	 * @param throwable
	 *            the cause of this exception.
	 */
	public ILoveGameException(Throwable throwable) {
		super(throwable);
	}

}
