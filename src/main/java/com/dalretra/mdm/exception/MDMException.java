/*
 * Unchecked, so methods may throw it without declaring it; XmlHttpMgrCallback.open catches it.
 */
package com.dalretra.mdm.exception;

public class MDMException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MDMException(String message) {
		super(message);
	}
}
