/*
 * Keeps one shared socket to the camera's data port and turns the bytes it sends into files or
 * preview bitmaps. openConnect connects on a ThreadPoolUtil thread, reports success or failure to
 * the handler given to setHandler, and only then wraps the input stream, so receviemessage does
 * nothing until that stream is set. Each receviemessage call queues one transfer on a
 * single-thread executor, reads exactly the announced byte count, reports progress on the handler
 * passed with it, and then saves an MP4 or image through storeInSD or posts a preview bitmap.
 * cancleDownloadTask sets a volatile flag that the running transfer checks before each read.
 */
package com.dorrelia.dorrelia2.sorcket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.dorrelia.dorrelia2.utils.MediaStoreUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class DataServiceClient {
    private final String HOSTIP = "192.168.42.1";
    private final int PORT = 8787;
    private Socket socket;
    DataInputStream dataInput;
    Handler mHandler;
    private static DataServiceClient instance;
    /**
     * Volatile so that a cancel set from another thread is seen by the executor thread between
     * reads; each new transfer resets it to false.
     */
    volatile boolean isCancleDownload=false;
    /**
     * One thread, so transfers run one after another in call order and never read the shared
     * stream at the same time.
     */
    ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public static DataServiceClient getInstance() {
        if (instance == null) {
            instance = new DataServiceClient();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Results reach mHandler as Message objects whose obj is a JSON string with msg_id 10000 after
     * connecting or 10001 on an IOException; what stays 0.
     */
    public void openConnect() {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A previous socket is closed first, so the client holds one connection at a time.
                if (socket != null) {
                    closeConnect();
                }
                try {
                    socket = new Socket(CommandsServiceClient.getHostIp(HOSTIP), PORT);
                    // The success message goes out before dataInput is set below, so a receiver
                    // that calls receviemessage at once may still find it unset and get no
                    // transfer.
                    if (mHandler != null) {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("msg_id", 10000);
                            Message message = new Message();
                            message.obj = data + "";
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    dataInput = new DataInputStream(socket.getInputStream());

                } catch (IOException e) {
                    // A failure to connect assigns no new socket or stream, and only the 10001
                    // message is sent.
                    e.printStackTrace();
                    if (mHandler != null) {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("msg_id", 10001);
                            Message message = new Message();
                            message.obj = data + "";
                            mHandler.sendMessage(message);
                        } catch (JSONException ee) {
                            ee.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * totleSize is the exact byte count expected; isDownloading picks saving with progress
     * messages (what 100) over a preview, and isMp4 picks raw bytes over a decoded image. The
     * handler passed here, not the one from setHandler, gets every transfer message.
     */
    public void receviemessage(Context mContext,int totleSize, Handler mHandler, boolean isMp4,
                               boolean isDownloading, String fileName1) {
        // Without a socket and stream the call returns silently and posts nothing.
        if (socket != null && dataInput != null) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reset when the task starts, so a cancel issued before the queued task
                        // runs is lost.
                        isCancleDownload=false;
                        int numsize = 0;
                        // The whole transfer is held in memory; a negative size throws here, and a
                        // download then reports -1 through the catch below.
                        byte[] buffer = new byte[totleSize];
                        // Reads until the buffer is full: for totleSize 1000 and reads of 400 and
                        // 600, a download posts what 100 with 400, then with 1000, and leaves the
                        // loop.
                        while (numsize < totleSize) {
                            // A cancel ends the task with nothing saved and no message.
                            if(isCancleDownload)return;
                            int len = dataInput.read(buffer, numsize, totleSize - numsize);
                            // The camera closed the connection early: nothing is saved or
                            // posted, and a download reports a negative size, which the callers
                            // show as failed.
                            if (len < 0) {
                                if (isDownloading) {
                                    Message message = new Message();
                                    message.what = 100;
                                    message.obj = -1;
                                    mHandler.sendMessage(message);
                                }
                                return;
                            }
                            numsize += len;
                            if (isDownloading) {
                                Message message = new Message();
                                message.what = 100;
                                message.obj = numsize;
                                mHandler.sendMessage(message);
                            }
                            // Stops when the running total is not positive, which happens when the
                            // first read returns 0.
                            if (numsize > 0) {
                            } else {
                                break;
                            }
                        }

                        if (isDownloading) {
                            if (isMp4) {
                                storeInSD(mContext, buffer, fileName1);
                            } else {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // Decoding uses all totleSize bytes; bytes that are not an image
                                // give null, and then nothing is saved and no further message is
                                // sent.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, totleSize);
                                if (bitmap != null) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                    if (isDownloading) {
                                        // This goes to the Bitmap overload of storeInSD, which
                                        // encodes the image again as PNG.
                                        storeInSD(mContext, bitmap, fileName1);
                                    }
                                }
                            }
                        } else {
                            // Without isDownloading only images are handled; an MP4 transfer is
                            // read and then dropped.
                            if (!isMp4) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, totleSize);
                                int picQuality = 90;
                                bitmap.compress(Bitmap.CompressFormat.JPEG, picQuality, baos);
                                Message message = new Message();
                                // A preview posts the decoded Bitmap with what 99; bytes that do
                                // not decode fail in compress and reach the catch, which posts
                                // nothing for a preview.
                                message.what = 99;
                                message.obj = bitmap;
                                mHandler.sendMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        // An error during the transfer ends a download as failed, as an early
                        // close does.
                        if (isDownloading) {
                            Message message = new Message();
                            message.what = 100;
                            message.obj = -1;
                            mHandler.sendMessage(message);
                        }
                    }
                }
            });
        }
    }
    /**
     * Only sets the flag; the transfer stops at its next check before a read, so a read already
     * waiting for data is not interrupted.
     */
    public void cancleDownloadTask(){
        isCancleDownload=true;
    }

    /**
     * Closes the socket and with it its input stream; dataInput keeps pointing at that closed
     * stream until openConnect sets a new one.
     */
    public void closeConnect() {
        try {
            socket.close();
            socket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as PNG data to DorreLia4_<name>.JPG in the app's DCIM directory and replaces
     * any existing file. It then passes the same name to
     * MediaStoreUtils.dataMigrationToPublicSpace.
     */
    private void storeInSD(Context mContext, Bitmap bitmap, String fileName1) {
        File dcimFile = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File pictureFile = new File(dcimFile, "DorreLia4_" + fileName1 + ".JPG");
        if (pictureFile.exists()) {
            pictureFile.delete();
        }
        try {
            pictureFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(pictureFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // Runs only after the stream is closed, so MediaStoreUtils gets the finished file; an
            // IOException skips it.
            MediaStoreUtils.dataMigrationToPublicSpace(mContext, "DorreLia4_" + fileName1 + ".JPG");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the received bytes unchanged to DorreLia4_<name>.MP4 and replaces any existing file. It
     * then passes that name to MediaStoreUtils.
     */
    private void storeInSD(Context mContext, byte[] picData, String fileName1) {
        File dcimFile = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File pictureFile = new File(dcimFile, "DorreLia4_" + fileName1 + ".MP4");
        if (pictureFile.exists()) {
            pictureFile.delete();
        }
        try {
            pictureFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(pictureFile);
            try {
                fos.write(picData);
                fos.flush();
            } finally {
                fos.close();
            }
            MediaStoreUtils.dataMigrationToPublicSpace(mContext, "DorreLia4_" + fileName1 + ".MP4");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getFileName() {
        return getCharacterAndNumber();
    }

    // 产生当前时间
    public static String getCharacterAndNumber() {
        // The pattern gives 14 digits from year to second in the default time zone; two calls
        // within one second return the same name, and storeInSD would then replace the earlier
        // file of that type.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dataFormat.format(new Date(System.currentTimeMillis()));
    }
}
