/*
 * Contract for a byte-stream socket: attach a listener, connect with a Context, send a whole or
 * partial buffer, close it, and query whether it is closed.
 */
package com.dorrelia.dorrelia2.socket;

import android.content.Context;

public interface ISocket {

	void setSocketListener(ISocketListener socketListener);

	void send(byte[] data);

	void send(byte[] buff, int off, int len);

	void connect(Context context);

	void close();

	boolean isClosed();

}
