/*
 * A checked exception that only forwards the standard message and cause constructors of Exception.
 */
package com.telberia.bao.baojia.exception;

public class CustomException extends Exception {
	private static final long serialVersionUID = 1L;

	public CustomException() {
	}

	public CustomException(String message, Throwable cause) {
		super(message, cause);
	}

	public CustomException(String msg) {
		super(msg);
	}

	public CustomException(Throwable cause) {
		super(cause);
	}
}
