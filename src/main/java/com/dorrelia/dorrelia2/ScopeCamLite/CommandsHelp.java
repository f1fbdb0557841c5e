/*
 * Sends numbered commands to a camera over HTTP and parses its XML replies into entity objects.
 * Every network task runs on one shared single-thread executor, so requests run one at a time in
 * the order they were queued. Results come back as a Handler message whose what is the command
 * number, or through a listener callback. Replies to commands 3031 and 3014 are written to files,
 * which later feed two static caches; the lookup methods read those caches and
 * setOptionValuesByCMD edits them in memory. A firmware file from the app's downloads folder can
 * also be uploaded as a multipart POST.
 */
package com.dorrelia.dorrelia2.ScopeCamLite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import com.dorrelia.dorrelia2.Data.SCLAlbumEntity;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.GetDownloadURLEntity;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionItem;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionValueItem;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ParameterEntity;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ResponseEntity;
import com.dorrelia.dorrelia2.utils.FileUtils;
import com.dorrelia.dorrelia2.utils.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;

public class CommandsHelp {

    /**
     * Parsed menu definitions read from the saved 3031 reply. Null until a load succeeds, and it
     * stays null when the file is absent or parsing throws, so the next getter call tries again.
     */
    private static List<ParameterEntity> AllParameterOptions;
    /**
     * Parsed current statuses read from the saved 3014 reply. It is loaded and retried the same
     * way as AllParameterOptions.
     */
    private static List<OptionValueItem> AllOptionValues;
    /**
     * One worker thread serves every command, image fetch and upload, so a long firmware upload
     * holds back every command queued after it.
     */
    static ExecutorService mHttpSendExecutor =Executors.newSingleThreadExecutor();

    /**
     * The cache is filled only while it is null. A newer 3031 reply written to the file is
     * therefore not picked up until setAllParameterOptions(null) clears it. Parse errors are
     * printed and the method returns null.
     */
    public static List<ParameterEntity> getAllParameterOptions(Context context) {
        if(AllParameterOptions == null) {
            try {
                AllParameterOptions = pull2xmlForParameterOption(context);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return AllParameterOptions;
    }
    public static void setAllParameterOptions(List<ParameterEntity> list) {
        AllParameterOptions = list;
    }

    /**
     * Linear scan that returns the first entity whose cmd string equals cmd. Returns null when
     * nothing is loaded or nothing matches.
     */
    public static ParameterEntity getParameterOptionsByCMD(Context context, String cmd) {
        List<ParameterEntity> list = getAllParameterOptions(context);
        if(list != null) {
            for(ParameterEntity parameterEntity : list) {
                if(parameterEntity.getCmd().equals(cmd)) {
                    return parameterEntity;
                }
            }
        }
        return null;
    }


    public static List<OptionValueItem> getAllOptionValues(Context context) {
        if(AllOptionValues == null) {
            try {
                AllOptionValues = pull2xmlForParameterValue(context);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return AllOptionValues;
    }
    public static void setAllOptionValues(List<OptionValueItem> list) {
        AllOptionValues = list;
    }

    /**
     * Returns the status of the first cached entry for cmd. It returns "" instead of null when
     * nothing is loaded or nothing matches, so callers can call equals on the result directly.
     */
    public static String getOptionValuesByCMD(Context context, String cmd) {
        List<OptionValueItem> list = getAllOptionValues(context);
        if(list != null) {
            for(OptionValueItem optionValueItem : list) {
                if(optionValueItem.getCmd().equals(cmd)) {
                    return optionValueItem.getStatus();
                }
            }
        }
        return "";
    }
    /**
     * Joins the two caches: it takes the current status for cmd, then returns the id of the menu
     * option whose index equals that status. Example: status "2" and an option with Index "2" and
     * Id "X" give "X". The result is "" when the command has no menu definition or no option
     * matches.
     */
    public static String getOptionMenuItemByCMD(Context context, int cmd) {
        String id = "";
        String status = getOptionValuesByCMD(context, cmd + "");
        ParameterEntity entity = getParameterOptionsByCMD(context, cmd + "");
        if(entity == null) {
            return id;
        }
        for(OptionItem item : entity.getMenuList()) {
            if(status.equals(item.getIndex())) {
                id = item.getId();
                break;
            }
        }
        return id;
    }

    /**
     * The word is compiled as a regular expression, not as literal text, and find() accepts a
     * match anywhere in the text. For example, "am" in "camera" returns true, and metacharacters
     * such as "." in word match any character.
     */
    public static boolean isContainExactWord(String content,String word){ 
       Pattern p = Pattern.compile(word); 
       Matcher m = p.matcher(content);

       if(m.find()) {
        return true;
       }else{
        return false;
       }
     }

    /**
     * Turns the stored status 0 to 12 into an exposure value, stepping from "+2.0" down to "-2.0",
     * with "6" meaning "0". For example, status "3" gives "+1.0". Any other status, including the
     * "" returned for an unknown command, gives "".
     */
    public static String getExposureMenuItemByCMD(Context context, int cmd) {
        String value= "";

        String status = getOptionValuesByCMD(context, cmd + "");

        switch(status)
        {
            case "0":
                value = "+2.0";
                break;
            case "1":
                value = "+1.7";
                break;
            case "2":
                value = "+1.3";
                break;
            case "3":
                value = "+1.0";
                break;
            case "4":
                value = "+0.7";
                break;
            case "5":
                value = "+0.3";
                break;
            case "6":
                value = "0";
                break;
            case "7":
                value = "-0.3";
                break;
            case "8":
                value = "-0.7";
                break;
            case "9":
                value = "-1.0";
                break;
            case "10":
                value = "-1.3";
                break;
            case "11":
                value = "-1.7";
                break;
            case "12":
                value = "-2.0";
                break;


        }

        return value;
    }

    /**
     * Changes only the in-memory cached entry (the first match) and never writes the file. The
     * change lasts until the cache is replaced, and nothing happens if the cache is null or has no
     * entry for cmd.
     */
    public static void setOptionValuesByCMD(Context context, String cmd, String status) {
        List<OptionValueItem> list = getAllOptionValues(context);
        if(list != null) {
            for(OptionValueItem optionValueItem : list) {
                if(optionValueItem.getCmd().equals(cmd)) {
                    optionValueItem.setStatus(status);
                    break;
                }
            }
        }
    }

    /**
     * With a null par, only the command is sent. For example, getRequestUrl(2001, "1") ends in
     * "?custom=1&cmd=2001&par=1". A string argument is URL-encoded, all but the colons
     * and backslashes of times and card paths, so a Wi-Fi name or passphrase with "&", "#" or
     * "%" arrives whole; par is appended exactly as given.
     */
    public static String getRequestUrl(int cmd, String par) {
        // Every request starts from the same fixed base with custom=1 and the command number.
        String url = "http://192.168.1.254/?custom=1&cmd=" + cmd;
        if (par != null) {
            // these commands take a string argument instead of a parameter
            if (cmd == 3003 || cmd == 3004
                    || cmd == 3005 || cmd == 3006
                    || cmd == 3031 || cmd == 4003
                    || cmd == 2013 || cmd == 2014
                    || cmd == 3032) {
                url = url + "&str=" + Uri.encode(par, ":\\");
            } else {
                url = url + "&par=" + par;
            }
        }
        return url;
    }


    /**
     * Runs on the executor thread. It builds the URL, passes it through WiFiConfig.getAddress,
     * performs a GET, and branches on the command number to decide how to parse the reply. Any
     * exception, from the network or from parsing, is reported as a message with what 8018 and obj
     * set to the command number boxed as an Integer.
     */
    public static void sendCommand(final Context mContext, final int CMD, final String par, final Handler mHandler) {
        mHttpSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A new client is built for every request.
                OkHttpClient client = getUnsafeOkHttpClient();
                String url = WiFiConfig.getAddress(mContext, getRequestUrl(CMD, par));
                LogUtil.e("sendCommand url", url + "");
                final Request request = new Request.Builder()
                        .url(url)
                        .build();
                try {
                    String responseStr = client.newCall(request)
                            .execute().body().string();
                    // the SSID/passphrase reply carries the Wi-Fi password
                    if (CMD != 3029) {
                        LogUtil.e("sendCommand result", responseStr + "");
                    }
                    // These two replies are stored whole in files that the parameter parsers read
                    // later. The handler only gets an empty message, and the static caches are not
                    // cleared here.
                    if (CMD == 3031) {
                        FileUtils.write(mContext, "WIFIAPP_CMD_QUERY_MENUITEM", responseStr);
                        mHandler.sendEmptyMessage(CMD);
                    } else if (CMD == 3014) {
                        FileUtils.write(mContext, "WIFIAPP_CMD_QUERY_CUR_STATUS", responseStr);
                        mHandler.sendEmptyMessage(CMD);
                    } else if (CMD == 3015) {
                        // The file list is sent even when it is empty, so the receiver always gets
                        // a reply for 3015.
                        List<SCLAlbumEntity> list = pull2xmlForFileList(new ByteArrayInputStream(responseStr.getBytes()));
                        Message msg = new Message();
                        msg.what = CMD;
                        msg.obj = list;
                        mHandler.sendMessage(msg);
                    } else if (CMD == 3029) {
                        // The list is empty when the reply has no PASSPHRASE tag, and it is still
                        // delivered.
                        List<ResponseEntity> list = pull2xmlForWiFiSSID(new ByteArrayInputStream(responseStr.getBytes()));
                        android.util.Log.e("WIFIAPP_CMD_GET_SSID_PASSPHRASE", list+"-----"+list.size());
                        Message msg = new Message();
                        msg.what = CMD;
                        msg.obj = list;
                        mHandler.sendMessage(msg);
                    } else {
                        // A message is sent here only when the parsed list is non-empty. A reply
                        // with no Function or Status tag therefore produces no message at all, and
                        // no 8018 either.
                        List<ResponseEntity> list = pull2xml(new ByteArrayInputStream(responseStr.getBytes()));
                        if (list != null && list.size() > 0) {
                            Message msg = new Message();
                            msg.what = CMD;
                            msg.obj = list;
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    // 8018 marks a failure; obj tells the receiver which command failed.
                    msg.what = 8018;
                    msg.obj = CMD;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }


     /**
      * Fetches a URL and decodes the body as a Bitmap. decodeStream returns null for data it
      * cannot decode, and the listener is still called with that null. The listener runs on the
      * executor thread, and it is not called at all when the request throws.
      */
     public static void sendCommand(final String url, final RequestListener mRequestListener) {
        mHttpSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = getUnsafeOkHttpClient();
                final Request request = new Request.Builder()
                        .url(url)
                        .build();
                try {
                    ResponseBody body = client.newCall(request).execute().body();
                    Bitmap bmp;
                    try {
                        bmp = BitmapFactory.decodeStream(body.byteStream());
                    } finally {
                        // The body is closed even when decoding throws, which frees the connection
                        // before the callback runs.
                        body.close();
                    }
                    mRequestListener.onRequestResult(bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                 } catch (Exception e) {
                    e.printStackTrace();
                 }
            }
        });
    }


     /**
      * Fetches the URL, parses the reply into a GetDownloadURLEntity, and hands it to the listener
      * on the executor thread. Fields missing from the reply stay unset. Any exception is only
      * printed and the listener is not called.
      */
     public static void sendGetDownloadURLCommand(final String url, final RequestGetDownloadURLListener mRequestListener) {
        mHttpSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = getUnsafeOkHttpClient();
                final Request request = new Request.Builder()
                        .url(url)
                        .build();
                try {
                    String responseStr = client.newCall(request)
                            .execute().body().string();

                    GetDownloadURLEntity getDownloadURLEntity = pull2xmlForGetDownloadURL(new ByteArrayInputStream(responseStr.getBytes()));

                    mRequestListener.onRequestResult(getDownloadURLEntity);
                } catch (IOException e) {
                    e.printStackTrace();
                 } catch (Exception e) {
                    e.printStackTrace();
                 }
            }
        });
    }

    private static HostnameVerifier hnv = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    /**
     * Builds an OkHttpClient with default settings each time; any failure while building is
     * rethrown as an unchecked exception.
     */
    private static OkHttpClient getUnsafeOkHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



//pull 解析xml

    /**
     * pull解析数据
     */
    public static List<ResponseEntity> pull2xml(InputStream in) throws Exception {
        // Reads Function > Cmd/Status/Value. The list is created only at a Function tag, so a
        // reply without one returns null. Each Cmd starts a new entity, which is added when its
        // Status arrives; an entity with no Status is dropped. A Value or String tag after Status
        // still fills the entity already added. Example:
        // <Function><Cmd>2001</Cmd><Status>0</Status></Function> gives one entity with cmd "2001"
        // and status "0".
        List<ResponseEntity> list = null;
        ResponseEntity object = null;
        //获取解析器
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(in, "utf-8");
        //获取事件类型
        int eventType = pullParser.getEventType();
        //文档解析完时就结束
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // getName() returns null for text events, so every comparison puts the literal first.
            String name = pullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("Function".equals(name)) {
                        list = new ArrayList<ResponseEntity>();
                    } else if ("Cmd".equals(name)) {
                        object = new ResponseEntity();
                        // nextText() leaves the parser on the matching end tag; the next() at the
                        // bottom of the loop then moves past it.
                        object.setCmd(pullParser.nextText());
                    } else if ("Status".equals(name)) {
                        if(object!=null){
                            object.setStatus(pullParser.nextText());
                            if (list != null)
                                list.add(object);
                        }

                    } else if ("Value".equals(name) || "String".equals(name)) {
                        if(object!=null){
                            object.setValue(pullParser.nextText());
                        }

                    }
                    break;
            }
            //指向下一类型
            eventType = pullParser.next();
        }
        return list;

    }


    /**
     * Reads the saved 3031 reply, which has the shape LIST > Item > Cmd, Name, MenuList > Option >
     * Index, Id. An Option is added to the menu list at its end tag, the menu list is attached at
     * the MenuList end tag, and the entity is added to the list at the Item end tag. Returns null
     * when the file is absent.
     */
    public static List<ParameterEntity> pull2xmlForParameterOption(Context context) throws Exception {
        List<ParameterEntity> list = null;
        ParameterEntity object = null;
        OptionItem optionItem = null;
        List<OptionItem> menuList2 = null;
        //获取解析器
        XmlPullParser pullParser = Xml.newPullParser();
        String responseStr = FileUtils.read(context, "WIFIAPP_CMD_QUERY_MENUITEM");
        if (responseStr == null) {
            return null;
        }
        InputStream in = new ByteArrayInputStream(responseStr.getBytes());
        pullParser.setInput(in, "utf-8");
        //获取事件类型
        int eventType = pullParser.getEventType();
        //文档解析完时就结束
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = pullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("LIST".equals(name)) {
                        list = new ArrayList<ParameterEntity>();
                    } else if ("Item".equals(name)) {
                        object = new ParameterEntity();
                    } else if ("Cmd".equals(name)) {
                        String cmd = pullParser.nextText();
                        // A Cmd that appears before any Item still gets an entity to hold it.
                        if (object == null) {
                            object = new ParameterEntity();
                        }
                        object.setCmd(cmd);
                    } else if ("Name".equals(name)) {
                        object.setName(pullParser.nextText());
                    } else if ("MenuList".equals(name)) {
                        menuList2 = new ArrayList<OptionItem>();
                    } else if ("Option".equals(name)) {
                        optionItem = new OptionItem();
                    } else if ("Index".equals(name)) {
                        optionItem.setIndex(pullParser.nextText());
                    } else if ("Id".equals(name)) {
                        optionItem.setId(pullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("Option".equals(name)) {
                        menuList2.add(optionItem);
                    } else if ("MenuList".equals(name)) {
                        object.setMenuList(menuList2);
                    } else if ("Item".equals(name)) {
                        list.add(object);
                    }
                    break;
            }
            //指向下一类型
            eventType = pullParser.next();
        }
        return list;
    }

    /**
     * Reads the saved 3014 reply as Function > Cmd/Status pairs, in the same order as pull2xml. An
     * item is added when its Status arrives. Returns null when the file is absent or there is no
     * Function tag.
     */
    public static List<OptionValueItem> pull2xmlForParameterValue(Context context) throws Exception {
        List<OptionValueItem> list = null;
        OptionValueItem optionValueItem = null;
        //获取解析器
        XmlPullParser pullParser = Xml.newPullParser();
        String responseStr = FileUtils.read(context, "WIFIAPP_CMD_QUERY_CUR_STATUS");
        if (responseStr == null) {
            return null;
        }
        InputStream in = new ByteArrayInputStream(responseStr.getBytes());
        pullParser.setInput(in, "utf-8");
        //获取事件类型
        int eventType = pullParser.getEventType();
        //文档解析完时就结束
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = pullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("Function".equals(name)) {
                        list = new ArrayList<>();
                    } else if ("Cmd".equals(name)) {
                        optionValueItem = new OptionValueItem();
                        optionValueItem.setCmd(pullParser.nextText());
                    } else if ("Status".equals(name)) {
                        optionValueItem.setStatus(pullParser.nextText());
                        list.add(optionValueItem);
                    }
                    break;
            }
            //指向下一类型
            eventType = pullParser.next();
        }
        return list;
    }

    /**
     * The list is never null. Each ALLFile element becomes one entity, added at its end tag, and
     * fields are matched by exact, case-sensitive tag names.
     */
    public static List<SCLAlbumEntity> pull2xmlForFileList(InputStream in) throws Exception {
        List<SCLAlbumEntity> list = new ArrayList<>();
        SCLAlbumEntity sclAlbumEntity = null;
        //获取解析器
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(in, "utf-8");
        //获取事件类型
        int eventType = pullParser.getEventType();
        //文档解析完时就结束
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = pullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("ALLFile".equals(name)) {
                        sclAlbumEntity = new SCLAlbumEntity();
                    } else if ("NAME".equals(name)) {
                        sclAlbumEntity.setNAME(pullParser.nextText());
                    } else if ("FPATH".equals(name)) {
                        sclAlbumEntity.setFPATH(pullParser.nextText());
                    } else if ("SIZE".equals(name)) {
                        sclAlbumEntity.setSIZE(pullParser.nextText());
                    } else if ("TIMECODE".equals(name)) {
                        sclAlbumEntity.setTIMECODE(pullParser.nextText());
                    } else if ("TIME".equals(name)) {
                        sclAlbumEntity.setTIME(pullParser.nextText());
                    } else if ("ATTR".equals(name)) {
                        sclAlbumEntity.setATTR(pullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("ALLFile".equals(name)) {
                        list.add(sclAlbumEntity);
                    }
                    break;
            }
            //指向下一类型
            eventType = pullParser.next();
        }
        return list;
    }

    /**
     * One entity is reused for the whole reply and added each time a PASSPHRASE tag is read. A
     * reply with an SSID but no PASSPHRASE therefore yields an empty list.
     */
    public static List<ResponseEntity> pull2xmlForWiFiSSID(InputStream in) throws Exception {
        List<ResponseEntity> list = new ArrayList<>();
        ResponseEntity responseEntity = new ResponseEntity();
        //获取解析器
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(in, "utf-8");
        //获取事件类型
        int eventType = pullParser.getEventType();
        //文档解析完时就结束
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = pullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("SSID".equals(name)) {
                        responseEntity.setSSID(pullParser.nextText());
                    } else if ("PASSPHRASE".equals(name)) {
                        responseEntity.setPASSPHRASE(pullParser.nextText());
                        list.add(responseEntity);
                    }
                    break;
            }
            //指向下一类型
            eventType = pullParser.next();
        }
        return list;
    }

    /**
     * Always returns an entity. Tags that are absent leave their fields unset, and when a tag
     * repeats, the last value wins.
     */
    public static GetDownloadURLEntity pull2xmlForGetDownloadURL(InputStream in) throws Exception {
        GetDownloadURLEntity getDownloadURLEntity = new GetDownloadURLEntity();
        //获取解析器
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(in, "utf-8");
        //获取事件类型
        int eventType = pullParser.getEventType();
        //文档解析完时就结束
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = pullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("FilePath".equals(name)) {
                        getDownloadURLEntity.setFilePath(pullParser.nextText());
                    } else if ("Version".equals(name)) {
                        getDownloadURLEntity.setVersion(pullParser.nextText());
                    } else if ("CheckMethord".equals(name)) {
                        getDownloadURLEntity.setCheckMethord(pullParser.nextText());
                    } else if ("CheckValue".equals(name)) {
                        getDownloadURLEntity.setCheckValue(pullParser.nextText());
                    }
                    break;
            }

            //指向下一类型
            eventType = pullParser.next();
            
        }

        return getDownloadURLEntity;
    }


    /**
     * Posts FWSC02.bin from the app's external downloads folder as the "firmware" part of a
     * multipart request. If the file is absent, the body holds only the closing boundary. A
     * non-200 response or any other error is only logged and no message is sent; a parsed,
     * non-empty reply is sent as what 3027.
     */
    public static void uploadFirmwareFile(final Context mContext, final String urlstr, final Handler mHandler) {
        mHttpSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A new random boundary per upload makes it unlikely that the delimiter appears
                // inside the file bytes.
                String BOUNDARY = UUID.randomUUID().toString(); //定义包界
                HttpURLConnection conn = null;
                DataOutputStream dos = null;
                DataInputStream dis = null;

                try {
                    URL url = new URL(urlstr);
                    conn = (HttpURLConnection) url.openConnection();

                    conn.setDoOutput(true);//允许向服务器写入数据
                    conn.setDoInput(true);//允许从服务器读取数据
                    conn.setUseCaches(false);//不使用缓存
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("Charsert", "UTF-8");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

                    dos = new DataOutputStream(conn.getOutputStream());
                    File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "FWSC02.bin");
                    if (file.exists()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("--");
                        sb.append(BOUNDARY);
                        sb.append("\r\n");
                        // The header names the form field and the file name; the empty line
                        // appended after Content-Type ends the part headers.
                        sb.append("Content-Disposition: form-data;name=\"firmware\";filename=\"" + file.getName() + "\"" + "\r\n");
                        sb.append("Content-Type: application/octet-stream\r\n");
                        sb.append("\r\n");
                        dos.write(sb.toString().getBytes());
                        dis = new DataInputStream(new FileInputStream(file));
                        int len = 0;
                        byte[] buffer = new byte[1024];
                        // Streams the file in 1024-byte chunks so the whole firmware image is
                        // never held in memory.
                        while ((len = dis.read(buffer)) != -1) {
                            dos.write(buffer, 0, len);
                        }
                        // The multipart format needs a CRLF between the part data and the next
                        // delimiter.
                        dos.write("\r\n".getBytes());
                        dis.close();
                    }

                    // The trailing "--" marks the final boundary, which closes the multipart body.
                    dos.write(("--" + BOUNDARY + "--\r\n").getBytes());
                    dos.flush();
                    dos.close();

                    // Asking for the response code after the output is closed is what sends the
                    // request and waits for the reply.
                    int responseCode = conn.getResponseCode();
                    if (HttpURLConnection.HTTP_OK != responseCode) {
                        throw new IllegalArgumentException("" + responseCode);
                    }
                    StringBuffer buffer = new StringBuffer();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String readLine = null;
                    while ((readLine = bufferedReader.readLine()) != null) {
                        // Lines are joined with "\n" because readLine strips the line endings; the
                        // XML parser ignores the difference.
                        buffer.append(readLine).append("\n");
                    }
                    bufferedReader.close();
                    String responseStr = buffer.toString();
                    List<ResponseEntity> list = pull2xml(new ByteArrayInputStream(responseStr.getBytes()));
                    if (list != null && list.size() > 0) {
                        Message msg = new Message();
                        msg.what = 3027;
                        msg.obj = list;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.i("DEVGOGOGO", "------>" + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // These closes also run on paths where an exception skipped the explicit close
                    // calls above.
                    closeQuietly(dis);
                    closeQuietly(dos);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }


    /**
     * Ignores null and prints an IOException instead of throwing it, so cleanup in a finally block
     * never replaces the original exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is invoked on the executor thread, so UI work in it must be posted to the main
     * thread.
     */
    public interface RequestListener {
        void onRequestResult(Bitmap bitmap);
    }

    /**
     * Invoked on the executor thread with the parsed entity, and only when the request and parsing
     * succeed.
     */
    public interface RequestGetDownloadURLListener {
        void onRequestResult(GetDownloadURLEntity getDownloadURLEntity);
    }


}
