/*
 * Opens a TCP connection to the camera's address on port 2222 when the service is created. It
 * rebroadcasts each non-empty chunk of received bytes, decoded as UTF-8, as an intent with action
 * "update.camera.message" and the text in the "CameraCommand" extra. onBind returns null, so the
 * service can only be started, not bound. The write, connect, fail and close callbacks only log.
 * onDestroy closes the socket.
 */
package com.dorrelia.dorrelia2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dorrelia.dorrelia2.IPCamViewer.CameraCommand;
import com.dorrelia.dorrelia2.socket.BaseTcpSocket;
import com.dorrelia.dorrelia2.socket.ISocketListener;

import java.io.UnsupportedEncodingException;

public class MyTaskService extends Service {
    private static final String TAG = "MyTaskService";
    private BaseTcpSocket baseTcpSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        initTcpSocket();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initTcpSocket() {
        Log.e(TAG, "onCreate: initSocket");
        // 连接
        baseTcpSocket = new BaseTcpSocket(CameraCommand.getCameraIp(), 2222, 5000);
        baseTcpSocket.setSocketListener(new ISocketListener() {
            @Override
            public void recv(byte[] buf, int off, int len) {
                Log.d(TAG, "read content successful");
                try {
                    // Each chunk is decoded on its own, so a message or multibyte character split
                    // across two chunks reaches receivers in two pieces.
                    String str = new String(buf, off, len, "UTF-8");
                    Log.e(TAG, "str: " + str);
                    if (!str.equals("")) {
                        Intent intent = new Intent();
                        intent.setAction("update.camera.message");
                        intent.putExtra("CameraCommand", str);
                        // This is an implicit broadcast with no permission, so any receiver
                        // registered for this action gets the text.
                        sendBroadcast(intent);
                    }
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch is not expected to
                    // run.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void writeSuccess(byte[] buf) {
                Log.d(TAG, "write content successful");
            }

            @Override
            public void connSuccess() {
                Log.d(TAG, "The connection is successful");

            }

            @Override
            public void connFaild(Throwable exc) {
                Log.d(TAG, "The connection is connFaild");
            }

            @Override
            public void connClose() {
                Log.d(TAG, "The connection is disconnect");
            }
        });
        // The service itself is passed as the Context the socket uses for connecting.
        baseTcpSocket.connect(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: service");
        if (baseTcpSocket != null) {
            baseTcpSocket.close();
        }
    }
}
