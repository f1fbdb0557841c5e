/*
 * Opens an RFCOMM link to a Bluetooth device on a pool thread, retrying until it connects, then
 * writes byte arrays through a single-thread executor and reads incoming bytes either in a
 * blocking polling loop or with a one-shot thread. Results reach the caller as Handler messages
 * whose what field is one of the three constants, with received data as a String in obj. The
 * socket, input stream and running flag are shared fields, so openSocketConnect must have
 * succeeded before sendData or either receive method can use btSocket, and closeSocketConnect ends
 * the polling loop and releases both.
 */
package com.dorrelia.dorrelia2.sorcket;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BluetoothClient {

	/**
	 * Receiver of every status and data message; each send in this class checks it for null first,
	 * so a client with no handler runs without reporting anything.
	 */
	Handler mHandler;

	public static final int BLUETOOTH_CONNECTION_SUCCEEDED = 1;
	public static final int BLUETOOTH_CONNECTION_FAILED = 2;
	public static final int BLUETOOTH_RESPONSE_DATA_MSGID = 3;

	/**
	 * Fixed service UUID handed to createInsecureRfcommSocketToServiceRecord; the remote device
	 * must offer a service record with this UUID for connect to succeed.
	 */
	UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	BluetoothSocket btSocket;
	/**
	 * Volatile so that closeSocketConnect, called on another thread, is seen by the
	 * startReceiveData loop on its next pass.
	 */
	volatile boolean isRuning = true;

	/**
	 * Retry state for openSocketConnect: connectDevice sets connected, and connetTime counts
	 * attempts from 1.
	 */
	boolean connected = false;
	int connetTime = 1;

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void openSocketConnect(final BluetoothDevice btDev) {
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Reset on every call, so a second openSocketConnect gets a fresh set of attempts.
				// With ten failures connetTime goes 1 to 10, becomes 11 after the last one, the
				// loop ends and one FAILED message is sent after about ten one-second pauses.
				connected=false;
				connetTime=1;
				Log.i("BlueToothTestActivity", "初始化Socket");
						// retry up to 10 times until the connection succeeds
						while(!connected&&connetTime<=10){
							Log.i("BlueToothTestActivity", "尝试连接次数connetTime:"+connetTime);
							try {
								// A new socket for each attempt, since the catch block below
								// closes and drops the one that failed.
								btSocket=btDev.createInsecureRfcommSocketToServiceRecord(uuid);
								connectDevice();
							} catch (IOException e) {
								Log.i("BlueToothTestActivity", e.getMessage());
								connetTime++;
								connected=false;
								try {
									if(btSocket!=null){
										btSocket.close();
									}
									btSocket=null;
								} catch (IOException e1) {
								}
							}
							// Only a failed attempt waits; after a success connected is true and
							// the loop ends at once.
							if(!connected){
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						// SUCCEEDED was already posted by connectDevice, so this sends only the
						// failure case.
						if(!connected&&mHandler!=null){
							mHandler.sendEmptyMessage(BLUETOOTH_CONNECTION_FAILED);
						}
					}
		});
	}

	/**
	 * Builds the socket by reflection on createRfcommSocket(int) with channel 1; any reflective
	 * exception is printed, socket stays null, and btSocket is overwritten with null.
	 */
	private void initSocket(BluetoothDevice device){
		BluetoothSocket socket=null;
		try {
			//通过反射获取BluetoothSocket对象
			Method m = device.getClass().getMethod("createRfcommSocket", new Class[] { int.class });
			socket = (BluetoothSocket) m.invoke(device, 1);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		btSocket=socket;
	}

	/**
	 * connect() blocks until linked or throws IOException; only after it returns is connected set
	 * and SUCCEEDED posted, so a throw goes back to the retry loop in openSocketConnect.
	 */
	protected void connectDevice() throws IOException {
		Log.i("BlueToothTestActivity", "开始连接...");
		btSocket.connect();
		Log.i("BlueToothTestActivity", "1111111");

		connected=true;
		if (mHandler != null) {
			mHandler.sendEmptyMessage(BLUETOOTH_CONNECTION_SUCCEEDED);
			Log.i("BlueToothTestActivity", "3333333");
		}
	}

	/**
	 * One thread for all writes, so sendData calls reach the socket in submission order and never
	 * overlap.
	 */
	ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	public void sendData(final byte[] data) {
		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				OutputStream outputStream = null;
				try {
					// Needs a live btSocket; an IOException is printed and that data is dropped
					// without any message to the handler.
					outputStream = btSocket.getOutputStream();
					outputStream.write(data);
					outputStream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

	}

	InputStream inputStream;
	/**
	 * Runs on the caller's thread and returns only after isRuning is cleared, so it must not be
	 * called on the UI thread. Each pass reads exactly available() bytes and decodes them with the
	 * default charset, so one message may hold part of a reply or several replies.
	 */
	public void startReceiveData() {
		Log.i("ALLENBLACKBOXMM", "startReceiveData");
		if (btSocket != null) {
			try {
				inputStream = btSocket.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		isRuning = true;
		while (isRuning) {
			if (inputStream != null) {
				try {
					int available = inputStream.available();
					if (available > 0) {
						byte[] b = new byte[available];
						inputStream.read(b);
						if (mHandler != null) {
							Message msg = new Message();
							msg.what = BLUETOOTH_RESPONSE_DATA_MSGID;
							msg.obj = new String(b);
							mHandler.sendMessage(msg);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * One-shot read on a new thread: takes only the bytes already buffered at that moment and
	 * sends nothing when none are.
	 */
	public void receiveData() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				if (btSocket != null && btSocket.isConnected()) {
					try {
						InputStream inputStream = btSocket.getInputStream();
						int available = inputStream.available();
						Log.i("BlueToothTestActivity", "available:"+available);
						if (available > 0) {
							byte[] b = new byte[available];
							inputStream.read(b);
							if (mHandler != null) {
								Message msg = new Message();
								msg.what = BLUETOOTH_RESPONSE_DATA_MSGID;
								msg.obj = new String(b);
								mHandler.sendMessage(msg);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Clears isRuning before closing so the polling loop stops; nothing is done unless the socket
	 * reports connected.
	 */
	public void closeSocketConnect() {
		if (btSocket != null && btSocket.isConnected()) {
			try {
				isRuning = false;
				if (inputStream != null) {
					inputStream.close();
				}
				btSocket.close();
				inputStream=null;
				btSocket=null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
