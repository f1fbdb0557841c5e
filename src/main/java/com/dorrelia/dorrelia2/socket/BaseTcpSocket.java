/*
 * connect starts a new thread that opens the connection, publishes the socket under the object's
 * lock and then reads in 4096-byte chunks. send copies the data and queues it on a single writer
 * thread, so writes keep their call order and never block the caller. close may be called from any
 * thread; only its first call acts, and closing the socket ends the blocked read. Callbacks go
 * through the handler that connect creates, so none are delivered before connect.
 */
package com.dorrelia.dorrelia2.socket;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * A TCP client: connect opens the socket on its own thread and then reads until the peer or
 * close ends it. Every callback runs on the main thread of the context given to connect; recv
 * gets a copy of exactly the bytes read (off 0, len = the array's length).
 */
public class BaseTcpSocket implements ISocket {

    private static final String TAG = "BaseTcpSocket";

    private final String host;
    private final int port;
    private final int connectTimeout;
    private ISocketListener listener;
    private Handler mainHandler;
    private Socket socket;
    /**
     * Written only under the lock in close, but volatile because the writer tasks and isClosed
     * read it without the lock.
     */
    private volatile boolean closed = false;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    public BaseTcpSocket(String host, int port, int connectTimeout) {
        this.host = host;
        this.port = port;
        this.connectTimeout = connectTimeout;
    }

    @Override
    public void setSocketListener(ISocketListener socketListener) {
        listener = socketListener;
    }

    @Override
    public void connect(Context context) {
        mainHandler = new Handler(context.getMainLooper());
        new Thread(this::run, TAG + " " + host + ":" + port).start();
    }

    private void run() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), connectTimeout);
        } catch (IOException e) {
            Log.e(TAG, "connect " + host + ":" + port + ": " + e);
            closeQuietly(s);
            post(() -> listener.connFaild(e));
            return;
        }
        // Pairs with close: if close ran during the connect, the new socket is closed here without
        // connSuccess; otherwise close will find it in socket.
        synchronized (this) {
            if (closed) {
                closeQuietly(s);
                return;
            }
            socket = s;
        }
        post(() -> listener.connSuccess());
        byte[] buf = new byte[4096];
        try {
            InputStream in = s.getInputStream();
            int len;
            while ((len = in.read(buf)) != -1) {
                // buf is reused by the next read before the main thread runs the callback, hence
                // the copy.
                final byte[] data = Arrays.copyOf(buf, len);
                post(() -> listener.recv(data, 0, data.length));
            }
        } catch (IOException e) {
            Log.d(TAG, "read ended: " + e);
        }
        // ended by the camera; close() reports its own end
        if (!closed) {
            close();
        }
    }

    @Override
    public void send(byte[] data) {
        send(data, 0, data.length);
    }

    @Override
    public void send(byte[] buff, int off, int len) {
        // Copied at once so the caller may reuse buff as soon as send returns.
        final byte[] data = Arrays.copyOfRange(buff, off, off + len);
        try {
            writer.execute(() -> {
                Socket s = socket;
                // Data sent before the connection is up, or after close, is dropped without a
                // callback.
                if (s == null || closed) {
                    return;
                }
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(data);
                    out.flush();
                    post(() -> listener.writeSuccess(data));
                } catch (IOException e) {
                    Log.e(TAG, "write: " + e);
                    // A failed write ends the whole connection and reports connClose.
                    close();
                }
            });
        } catch (RejectedExecutionException e) {
            Log.d(TAG, "send after close: " + e);
        }
    }

    @Override
    public void close() {
        Socket s;
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            s = socket;
        }
        writer.shutdown();
        if (s != null) {
            closeQuietly(s);
            // connClose only follows a connection that was established; closing before that
            // reports nothing.
            post(() -> listener.connClose());
        }
    }

    @Override
    public boolean isClosed() {
        return closed || socket == null || socket.isClosed();
    }

    private void post(Runnable r) {
        if (listener != null && mainHandler != null) {
            mainHandler.post(() -> {
                if (listener != null) {
                    r.run();
                }
            });
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
