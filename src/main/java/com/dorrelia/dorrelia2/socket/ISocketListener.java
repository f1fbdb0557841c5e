/*
 * Callbacks a socket reports: received bytes as a buffer slice, completed writes, connection
 * success, failure and close.
 */
package com.dorrelia.dorrelia2.socket;

public interface ISocketListener {

	void recv(byte[] buf, int off, int len);

	void writeSuccess(byte[] data);

	void connSuccess();

	void connFaild(Throwable e);

	void connClose();

}
