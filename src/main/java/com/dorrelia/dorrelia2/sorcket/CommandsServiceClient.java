/*
 * Keeps one TCP connection to the camera's command port and relays traffic through a Handler.
 * openConnect replaces any earlier socket on a pool thread, reports success or failure as a JSON
 * string with a made-up msg_id, then stays on that thread reading replies. request writes each
 * command as a line from a single-thread executor. Incoming text is gathered until it parses as
 * one JSON object and then posted as msg.obj, so setHandler must be called before openConnect.
 */
package com.dorrelia.dorrelia2.sorcket;

import android.os.Handler;
import android.os.Message;

import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandsServiceClient {

	Handler mHandler;
	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	private static CommandsServiceClient instance;

	private Socket socket;
	private final String HOSTIP = "192.168.42.1";
	private final int PORT = 7878;

	/**
	 * The camera's address; the debug profile's "ProCameraHost" replaces it when set.
	 */
	static String getHostIp(String hostIp) {
		// Read on each openConnect, so a changed profile value takes effect at the next
		// connection.
		String host = GetDataUtils.getProfileString(GlobalApp.getInstance(), "ProCameraHost");
		return host.isEmpty() ? hostIp : host;
	}

	public static CommandsServiceClient getInstance() {
		if (instance == null) {
			instance = new CommandsServiceClient();
		}
		return instance;
	}

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void openConnect() {
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Closes any earlier socket first so the shared instance holds a single
				// connection.
				closeConnect();
				try {
					socket = new Socket(getHostIp(HOSTIP), PORT);
					try {
						JSONObject jsonobj = new JSONObject();
						// 10000 is posted once the socket is created and 10001 below on a failed
						// connect; neither value is sent to the device.
						jsonobj.put("msg_id", 10000);
						Message msg = new Message();

						msg.obj = jsonobj + "";
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Blocks this pool thread for as long as the connection lasts.
					receviemessage();
				} catch (IOException e) {
					e.printStackTrace();

					try {
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("msg_id", 10001);
						Message msg = new Message();

						msg.obj = jsonobj + "";
						mHandler.sendMessage(msg);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Serialises writes so each command line is sent whole and in call order.
	 */
	ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	public void request(final String data) {
		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				PrintWriter pw = null;
				if ((socket != null) && socket.isConnected() && !socket.isOutputShutdown()) {
					// 发送请求
					try {
						// Autoflush PrintWriter; println ends the JSON with a line separator. When
						// the socket is missing or closed the request is dropped without notice.
						pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
						pw.println(data);
						pw.flush();

					} catch (IOException e) {
						e.printStackTrace();
					}
					// 延时
					try {
						// Holds the executor for 100 ms after each write, so back-to-back requests
						// leave at least that gap.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	public void receviemessage() {
		DataInputStream mDataInputStream;
		if (socket == null) {
			return;
		}
		try {
			mDataInputStream = new DataInputStream(socket.getInputStream());
			// 读取数据
			while (true) {
				String str = "";
				// accumulate chunks until they form a complete JSON object
				while (true) {
					int len = mDataInputStream.available();
					byte[] buffer = new byte[len];
					if (len != 0) {
						mDataInputStream.read(buffer);
						// Chunks are decoded as GBK and appended until isParseSucc accepts the
						// text. For example, the chunks {"rval":0, and "msg_id":1} give one
						// message, while the first chunk alone does not parse.
						str += new String(buffer, "GBK");
						if (isParseSucc(str)) {
							break;
						}
					}
				}
				Message msg = new Message();
				msg.obj = str;
				mHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception ends reading and posts a Message whose obj is null.
			Message msg = new Message();
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Only tests that the text parses as a JSON object; the parsed value is thrown away.
	 */
	private boolean isParseSucc(String str) {
		try {
			JSONObject msg = new JSONObject(str);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public void closeConnect() {
		try {
			// Only a connected socket is closed and cleared; one that never connected stays in the
			// field.
			if ((socket != null) && socket.isConnected()) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
