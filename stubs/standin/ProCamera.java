// Stand-in for the DORRELIA4 camera: its JSON command port 7878 and its data port 8787, on a
// loopback address. The app reaches it through the debug profile key "ProCameraHost" (the host
// only: the ports are the camera's); its RTSP address (key "ProCameraRtspUrl") is not served, the
// live view and clip playback go through the ijk stand-in, which decodes nothing.
// The protocol is the one the app's sorcket/ classes speak: one JSON object a line from the app
// (msg_id, token, type, param ...), one JSON object a write back, written at least 150 ms apart
// (the app reads a reply until it parses as one object). rval 0 is success; a request with a
// token other than the session's gets -4, an unknown setting -24, a value not among the
// setting's options -13, an operation the state does not allow -14, a full or missing card -17,
// a path that does not exist -26. Session 257 (-3 while another connection holds it), 258, 261;
// live view 259/260; settings 1 get, 2 set, 3 all, 9 options; 4 format, 5 space; 769 photo,
// 513/514 record, 515 record time; 1282 ls, 1281 delete, 1025 thumbnail and 1285 file (reply
// "size", then exactly that many bytes on the data port), 1287 cancel. The camera's own messages:
// 7 (low_storage_warning, low_battery_warning, fw_upgrade_complete) and 1793 (session query).
// Settings, Wi-Fi, clock, battery and the memory card (a folder; the camera's /tmp/SD0/ is its
// root) are kept. A photo adds DCIM/100MEDIA/DR4_nnnn.JPG (a solid picture); a recording adds
// DR4_nnnn_HI.MP4 and DR4_nnnn_LO.MP4 (placeholder bytes in an MP4 box layout: no video is
// encoded); delete and format remove them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class ProCamera {

    public static final int COMMAND_PORT = 7878;
    public static final int DATA_PORT = 8787;

    public static final int ERR_SESSION = -3;
    public static final int ERR_TOKEN = -4;
    public static final int ERR_OPTION = -13;
    public static final int ERR_OPERATION = -14;
    public static final int ERR_NO_SPACE = -17;
    public static final int ERR_TYPE = -24;
    public static final int ERR_PARAM = -25;
    public static final int ERR_PATH = -26;

    /** The memory card's root as the app names it. */
    public static final String CARD_ROOT = "/tmp/SD0/";
    /** Gap between two writes on a command connection. */
    private static final long REPLY_GAP_MS = 150;
    /** Bytes a recorded second in the high and the low resolution file. */
    private static final long HI_BYTES_PER_SECOND = 512 * 1024;
    private static final long LO_BYTES_PER_SECOND = 128 * 1024;
    private static final String CLOCK_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final String host;
    private final File folder;
    private final File media;

    private final Map<String, String[]> options = new LinkedHashMap<>();
    private final Map<String, String> defaults = new LinkedHashMap<>();
    private final Map<String, String> settings = new LinkedHashMap<>();
    private String wifi = "DORRELIA4_6A3F-1234567890";
    private String firmware = "DORRELIA4_V1.2.0";
    private int battery = 4;
    private boolean charging;
    private boolean cardInserted = true;
    private long cardCapacity = 8L * 1024 * 1024 * 1024;
    private long clockOffsetMs;
    private boolean viewfinder = true;
    /** Camera time (ms) the recording started, -1 when idle. */
    private long recordingSince = -1;
    private int formats;
    private int sessionToken;
    private Connection sessionOwner;
    private int nextToken = 1;
    private final List<String> commandLog = new ArrayList<>();

    private ServerSocket commandServer;
    private ServerSocket dataServer;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private Socket dataClient;
    private volatile boolean transferCancelled;
    private ExecutorService workers;
    private ExecutorService dataWriter;
    private ScheduledExecutorService ticker;

    /**
     * @param host   loopback address to listen on, e.g. "127.0.0.4"
     * @param folder the memory card; DCIM/100MEDIA inside it is created when missing, files
     *               already there are listed
     */
    public ProCamera(String host, File folder) {
        this.host = host;
        this.folder = folder;
        this.media = new File(folder, "DCIM/100MEDIA");
        option("video_resolution", "1080P 60FPS", "4K", "1440P 60FPS", "1920x1080 100P 16:9", "1080P 60FPS",
                "1920x1080 50P 16:9", "1080P 30FPS", "1920x1080 25P 16:9", "1280x720 200P 16:9",
                "1280x720 120P 16:9");
        option("video_quality", "high", "high", "medium", "low");
        option("contrast", "Standard", "Soft", "Standard", "Hard");
        option("sharpness", "5", "4", "5", "6");
        option("saturation", "5", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
        option("white_balance", "Auto", "Auto", "Incandescent", "D4000", "D5000", "Sunny", "Cloudy");
        option("ae_meter", "Center", "Center", "Average", "Spot");
        option("ae_iso", "Auto", "Auto", "100", "200", "400", "800", "1600");
        option("ae_bias", "0.0", "-2.0", "-1.7", "-1.3", "-1.0", "-0.7", "-0.3", "0.0", "0.3", "0.7", "1.0",
                "1.3", "1.7", "2.0");
        option("Rotate_Display", "Off", "Off", "On");
        option("G_Sensor", "Off", "Off", "On");
        option("auto_poweroff", "Off", "Off", "1 Min", "3 Min", "5 Min");
        option("record_overwrite", "3 Min", "Off", "1 Min", "3 Min", "5 Min");
        option("key_tone", "On", "Off", "On");
        option("stamp", "Off", "Off", "On");
        option("Language", "English", "English", "Chinese", "German", "French", "Spanish", "Italian", "Japanese");
        option("mic_volume", "2", "Off", "1", "2", "3");
        option("auto_recording", "Off", "Off", "On");
        option("flicker", "50Hz", "50Hz", "60Hz");
        option("tv_type", "NTSC", "NTSC", "PAL");
        option("icon_display", "On", "Off", "On");
        option("tvout", "Off", "Off", "On");
        settings.putAll(defaults);
    }

    private void option(String key, String defaultValue, String... values) {
        options.put(key, values);
        defaults.put(key, defaultValue);
    }

    // ---------------------------------------------------------------- server

    public synchronized void start() throws IOException {
        boolean newCard = !media.isDirectory();
        if (newCard && !media.mkdirs()) {
            throw new IOException("cannot create " + media);
        }
        if (newCard) {
            // a card that already holds a photo and a clip of the day before
            long yesterday = now() - 24L * 3600 * 1000;
            writePhoto(yesterday);
            writeClip(yesterday + 60 * 1000, 3);
        }
        InetAddress address = InetAddress.getByName(host);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ProCamera");
            t.setDaemon(true);
            return t;
        });
        dataWriter = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "ProCamera data");
            t.setDaemon(true);
            return t;
        });
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "ProCamera recorder");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
        commandServer = listen(address, COMMAND_PORT);
        dataServer = listen(address, DATA_PORT);
        ServerSocket commands = commandServer;
        workers.execute(() -> {
            while (!commands.isClosed()) {
                try {
                    Connection c = new Connection(commands.accept());
                    connections.add(c);
                    workers.execute(c::read);
                    workers.execute(c::write);
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        ServerSocket data = dataServer;
        workers.execute(() -> {
            while (!data.isClosed()) {
                try {
                    Socket client = data.accept();
                    synchronized (this) {
                        closeQuietly(dataClient);
                        dataClient = client;
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    private static ServerSocket listen(InetAddress address, int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(address, port));
        return server;
    }

    public synchronized void stop() {
        closeQuietly(commandServer);
        closeQuietly(dataServer);
        commandServer = null;
        dataServer = null;
        for (Connection c : connections) {
            closeQuietly(c.socket);
        }
        connections.clear();
        closeQuietly(dataClient);
        dataClient = null;
        sessionOwner = null;
        if (ticker != null) {
            ticker.shutdownNow();
        }
        if (dataWriter != null) {
            dataWriter.shutdownNow();
        }
        if (workers != null) {
            workers.shutdownNow();
        }
    }

    /** The value of the app's debug profile key "ProCameraHost". */
    public String getProfileHost() {
        return host;
    }

    /** One command connection of the app: a reader, and a writer that paces the replies. */
    private class Connection {
        final Socket socket;
        final BlockingQueue<String> out = new LinkedBlockingQueue<>();

        Connection(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                    StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        handle(this, line.trim());
                    }
                }
            } catch (IOException e) {
                // connection closed
            } finally {
                close();
            }
        }

        void write() {
            try {
                OutputStream o = socket.getOutputStream();
                while (!socket.isClosed()) {
                    String message = out.take();
                    o.write(message.getBytes(StandardCharsets.UTF_8));
                    o.flush();
                    Thread.sleep(REPLY_GAP_MS);
                }
            } catch (IOException | InterruptedException e) {
                // connection closed
            }
        }

        void close() {
            closeQuietly(socket);
            connections.remove(this);
            synchronized (ProCamera.this) {
                if (sessionOwner == this) {
                    sessionOwner = null;
                }
                ProCamera.this.notifyAll();
            }
            // wakes the writer
            out.offer("");
        }
    }

    // ---------------------------------------------------------------- commands

    private void handle(Connection c, String line) {
        JsonObject reply;
        synchronized (this) {
            commandLog.add(line);
            JsonObject request;
            try {
                request = JsonParser.parseString(line).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            if (request.has("rval") || !request.has("msg_id")) {
                // the app's answer to a 1793 query: nothing to reply
                return;
            }
            int msgId = request.get("msg_id").getAsInt();
            if (msgId != 257 && (c != sessionOwner || intOf(request, "token") != sessionToken)) {
                reply = reply(ERR_TOKEN, msgId);
            } else {
                reply = execute(c, msgId, request);
            }
        }
        c.out.offer(reply.toString());
    }

    private JsonObject execute(Connection c, int msgId, JsonObject request) {
        String type = stringOf(request, "type");
        String param = stringOf(request, "param");
        switch (msgId) {
            case 257: // start session
                // an app that reconnects closes its old connection first: give it time to go
                for (int i = 0; i < 5 && sessionOwner != null && sessionOwner != c; i++) {
                    try {
                        wait(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                if (sessionOwner != null && sessionOwner != c) {
                    return reply(ERR_SESSION, msgId);
                }
                sessionOwner = c;
                sessionToken = nextToken++;
                JsonObject session = reply(0, msgId);
                session.addProperty("param", sessionToken);
                return session;
            case 258: // stop session
                sessionOwner = null;
                return reply(0, msgId);
            case 259: // restart the live view
                viewfinder = true;
                return reply(0, msgId);
            case 260: // stop the live view
                viewfinder = false;
                return reply(0, msgId);
            case 261: // client info
                return reply(0, msgId);
            case 1:
                return getSetting(msgId, type);
            case 2:
                return setSetting(msgId, type, param);
            case 3:
                JsonArray all = new JsonArray();
                for (String key : allKeys()) {
                    JsonObject one = new JsonObject();
                    one.addProperty(key, valueOf(key));
                    all.add(one);
                }
                JsonObject allReply = reply(0, msgId);
                allReply.add("param", all);
                return allReply;
            case 9:
                return settingOptions(msgId, param);
            case 4: // format
                if (!"C:".equals(param)) {
                    return reply(ERR_PATH, msgId);
                }
                if (!cardInserted) {
                    return reply(ERR_NO_SPACE, msgId);
                }
                for (File f : getFiles()) {
                    f.delete();
                }
                formats++;
                return reply(0, msgId);
            case 5: // space in KB
                if (!"total".equals(type) && !"free".equals(type)) {
                    return reply(ERR_TYPE, msgId);
                }
                JsonObject space = reply(0, msgId);
                space.addProperty("type", type);
                space.addProperty("param", ("total".equals(type) ? totalBytes() : freeBytes()) / 1024);
                return space;
            case 769: // photo
                if (recordingSince >= 0) {
                    return reply(ERR_OPERATION, msgId);
                }
                if (freeBytes() < photoBytes()) {
                    return reply(ERR_NO_SPACE, msgId);
                }
                writePhoto(now());
                return reply(0, msgId);
            case 513: // record start
                if (recordingSince >= 0) {
                    return reply(ERR_OPERATION, msgId);
                }
                if (freeBytes() < HI_BYTES_PER_SECOND + LO_BYTES_PER_SECOND) {
                    return reply(ERR_NO_SPACE, msgId);
                }
                recordingSince = now();
                return reply(0, msgId);
            case 514: // record stop
                if (recordingSince < 0) {
                    return reply(ERR_OPERATION, msgId);
                }
                stopRecording();
                return reply(0, msgId);
            case 515: // elapsed recording time
                if (recordingSince < 0) {
                    return reply(ERR_OPERATION, msgId);
                }
                JsonObject time = reply(0, msgId);
                time.addProperty("param", (now() - recordingSince) / 1000);
                return time;
            case 1282:
                return list(msgId, param);
            case 1281: { // delete
                File f = cardFile(param);
                if (f == null || !f.isFile() || !f.delete()) {
                    return reply(ERR_PATH, msgId);
                }
                return reply(0, msgId);
            }
            case 1025: // thumbnail
            case 1285: { // file
                File f = cardFile(param);
                if (f == null || !f.isFile()) {
                    return reply(ERR_PATH, msgId);
                }
                byte[] bytes;
                try {
                    bytes = msgId == 1025 ? thumbnail(f) : Files.readAllBytes(f.toPath());
                } catch (IOException e) {
                    return reply(ERR_PATH, msgId);
                }
                if (msgId == 1285) {
                    int offset = intOf(request, "offset");
                    int fetch = intOf(request, "fetch_size");
                    if (offset < 0 || offset > bytes.length || fetch < 0) {
                        return reply(ERR_PARAM, msgId);
                    }
                    int end = fetch == 0 ? bytes.length : Math.min(bytes.length, offset + fetch);
                    bytes = Arrays.copyOfRange(bytes, offset, end);
                }
                JsonObject file = reply(0, msgId);
                file.addProperty("size", bytes.length);
                if (msgId == 1025) {
                    file.addProperty("type", type);
                }
                send(bytes);
                return file;
            }
            case 1287: // cancel a transfer
                transferCancelled = true;
                return reply(0, msgId);
            default:
                return reply(ERR_OPERATION, msgId);
        }
    }

    private JsonObject getSetting(int msgId, String type) {
        if (type == null || !allKeys().contains(type)) {
            return reply(ERR_TYPE, msgId);
        }
        JsonObject r = reply(0, msgId);
        r.addProperty("type", type);
        r.addProperty("param", valueOf(type));
        return r;
    }

    private JsonObject setSetting(int msgId, String type, String param) {
        if (type == null || param == null) {
            return reply(ERR_TYPE, msgId);
        }
        JsonObject r = reply(0, msgId);
        r.addProperty("type", type);
        r.addProperty("param", param);
        switch (type) {
            case "camera_clock":
                try {
                    SimpleDateFormat format = new SimpleDateFormat(CLOCK_FORMAT, Locale.US);
                    format.setLenient(false);
                    clockOffsetMs = format.parse(param).getTime() - System.currentTimeMillis();
                } catch (ParseException e) {
                    return reply(ERR_PARAM, msgId);
                }
                return r;
            case "wifi":
                int dash = param.indexOf('-');
                if (dash < 1 || param.length() - dash - 1 < 8) {
                    return reply(ERR_PARAM, msgId);
                }
                wifi = param;
                return r;
            case "default_setting":
                if (!"on".equals(param)) {
                    return reply(ERR_PARAM, msgId);
                }
                settings.clear();
                settings.putAll(defaults);
                return r;
            default:
                String[] values = options.get(type);
                if (values == null) {
                    return reply(ERR_TYPE, msgId);
                }
                if (!Arrays.asList(values).contains(param)) {
                    return reply(ERR_OPTION, msgId);
                }
                if (type.equals("video_resolution") && recordingSince >= 0) {
                    return reply(ERR_OPERATION, msgId);
                }
                settings.put(type, param);
                return r;
        }
    }

    private JsonObject settingOptions(int msgId, String param) {
        String[] values = options.get(param);
        if (values == null) {
            return reply(ERR_TYPE, msgId);
        }
        JsonObject r = reply(0, msgId);
        r.addProperty("param", param);
        // the resolution is locked while recording
        r.addProperty("permission", param.equals("video_resolution") && recordingSince >= 0 ? "readonly" : "settable");
        JsonArray list = new JsonArray();
        for (String v : values) {
            list.add(v);
        }
        r.add("options", list);
        return r;
    }

    /** ls: "<dir>/ -D -S" lists the entries of dir, folders with a trailing '/'. */
    private JsonObject list(int msgId, String param) {
        String path = param == null ? "" : param.split(" -", 2)[0].trim();
        File dir = cardFile(path);
        if (dir == null || !dir.isDirectory()) {
            return reply(ERR_PATH, msgId);
        }
        File[] entries = dir.listFiles();
        Arrays.sort(entries);
        JsonArray listing = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat(CLOCK_FORMAT, Locale.US);
        for (File f : entries) {
            JsonObject entry = new JsonObject();
            String name = f.isDirectory() ? f.getName() + "/" : f.getName();
            long size = f.isDirectory() ? 0 : f.length();
            entry.addProperty(name, size + " bytes|" + format.format(new Date(f.lastModified())));
            listing.add(entry);
        }
        JsonObject r = reply(0, msgId);
        r.add("listing", listing);
        return r;
    }

    private static JsonObject reply(int rval, int msgId) {
        JsonObject r = new JsonObject();
        r.addProperty("rval", rval);
        r.addProperty("msg_id", msgId);
        return r;
    }

    private static String stringOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        try {
            JsonElement e = o.get(key);
            return e == null ? 0 : e.getAsInt();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- state

    private List<String> allKeys() {
        List<String> keys = new ArrayList<>(Arrays.asList("wifi", "firmware_version", "battery",
                "storage_card", "app_status", "remain_videos", "remain_photos"));
        keys.addAll(settings.keySet());
        return keys;
    }

    private String valueOf(String key) {
        switch (key) {
            case "wifi":
                return wifi;
            case "firmware_version":
                return firmware;
            case "battery":
                return charging ? "FF" : String.valueOf(battery);
            case "storage_card":
                return cardInserted ? freeBytes() / (1024 * 1024) + "MB / " + totalBytes() / (1024 * 1024) + "MB"
                        : "0MB / 0MB";
            case "app_status":
                return recordingSince >= 0 ? "record" : viewfinder ? "vf" : "idle";
            case "remain_videos":
                return String.valueOf(freeBytes() / (HI_BYTES_PER_SECOND + LO_BYTES_PER_SECOND));
            case "remain_photos":
                return String.valueOf(freeBytes() / photoBytes());
            default:
                return settings.get(key);
        }
    }

    private long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    private long totalBytes() {
        return cardInserted ? cardCapacity : 0;
    }

    private long usedBytes() {
        long used = 0;
        for (File f : getFiles()) {
            used += f.length();
        }
        if (recordingSince >= 0) {
            used += (now() - recordingSince) / 1000 * (HI_BYTES_PER_SECOND + LO_BYTES_PER_SECOND);
        }
        return used;
    }

    private long freeBytes() {
        return Math.max(0, totalBytes() - usedBytes());
    }

    /** A photo's room on the card, as the remaining count reckons it. */
    private static long photoBytes() {
        return 2 * 1024 * 1024;
    }

    /** Ends a recording that fills the card and tells the app. */
    private void tick() {
        synchronized (this) {
            if (recordingSince < 0 || freeBytes() > 0) {
                return;
            }
            stopRecording();
        }
        notifyApp("low_storage_warning");
    }

    private void stopRecording() {
        long seconds = Math.max(1, (now() - recordingSince) / 1000);
        long since = recordingSince;
        recordingSince = -1;
        writeClip(since, seconds);
    }

    /** The file the camera path names, or null when it leaves the card or there is no card. */
    private File cardFile(String path) {
        if (!cardInserted || path == null || !path.startsWith(CARD_ROOT) || path.contains("..")) {
            return null;
        }
        return new File(folder, path.substring(CARD_ROOT.length()));
    }

    private String nextName() {
        int n = 1;
        for (File f : getFiles()) {
            String name = f.getName();
            if (name.startsWith("DR4_") && name.length() >= 8) {
                try {
                    n = Math.max(n, Integer.parseInt(name.substring(4, 8)) + 1);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return String.format(Locale.US, "DR4_%04d", n);
    }

    private void writePhoto(long time) {
        File f = new File(media, nextName() + ".JPG");
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(jpeg(1280, 720, f.getName()));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + f, e);
        }
        f.setLastModified(time);
    }

    private void writeClip(long since, long seconds) {
        String name = nextName();
        long room = Math.max(1, freeBytes());
        long hi = Math.min(seconds * HI_BYTES_PER_SECOND, room * 4 / 5);
        long lo = Math.min(seconds * LO_BYTES_PER_SECOND, room / 5);
        writeMp4(new File(media, name + "_HI.MP4"), hi, since);
        writeMp4(new File(media, name + "_LO.MP4"), lo, since);
    }

    private static void writeMp4(File f, long size, long time) {
        try (OutputStream out = new FileOutputStream(f)) {
            // an MP4 box layout: ftyp, then mdat with placeholder bytes
            byte[] brands = "isom\0\0\2\0isommp41".getBytes(StandardCharsets.ISO_8859_1);
            out.write(box("ftyp", brands.length));
            out.write(brands);
            long payload = Math.max(0, size - 8 - brands.length - 8);
            out.write(box("mdat", (int) payload));
            byte[] chunk = new byte[64 * 1024];
            for (long left = payload; left > 0; left -= chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + f, e);
        }
        f.setLastModified(time);
    }

    private static byte[] box(String type, int payload) {
        int size = payload + 8;
        byte[] b = new byte[8];
        b[0] = (byte) (size >>> 24);
        b[1] = (byte) (size >>> 16);
        b[2] = (byte) (size >>> 8);
        b[3] = (byte) size;
        System.arraycopy(type.getBytes(StandardCharsets.ISO_8859_1), 0, b, 4, 4);
        return b;
    }

    /** A solid JPEG, its colour taken from the file name (a clip and its thumbnail agree). */
    private static byte[] jpeg(int width, int height, String name) {
        String key = name.replace("_HI.MP4", "").replace("_LO.MP4", "").replace(".JPG", "");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] thumbnail(File f) {
        return jpeg(160, 90, f.getName());
    }

    /** Writes the bytes of one transfer on the data port, stopping at a cancel. */
    private void send(byte[] bytes) {
        transferCancelled = false;
        Socket client = dataClient;
        if (client == null) {
            return;
        }
        dataWriter.execute(() -> {
            try {
                OutputStream out = client.getOutputStream();
                for (int off = 0; off < bytes.length && !transferCancelled; off += 16 * 1024) {
                    out.write(bytes, off, Math.min(16 * 1024, bytes.length - off));
                    out.flush();
                }
            } catch (IOException e) {
                // the app closed the data connection
            }
        });
    }

    private void notifyApp(String type) {
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", 7);
        message.addProperty("type", type);
        sendToSession(message);
    }

    private void sendToSession(JsonObject message) {
        Connection owner;
        synchronized (this) {
            owner = sessionOwner;
        }
        if (owner != null) {
            owner.out.offer(message.toString());
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- on the camera itself

    /** Battery level 1 (empty) to 5 (full); dropping to 1 sends low_battery_warning. */
    public void setBattery(int level) {
        boolean warn;
        synchronized (this) {
            warn = level <= 1 && battery > 1;
            battery = level;
        }
        if (warn) {
            notifyApp("low_battery_warning");
        }
    }

    /** While charging the battery reads "FF". */
    public synchronized void setCharging(boolean charging) {
        this.charging = charging;
    }

    public synchronized void setCardInserted(boolean inserted) {
        cardInserted = inserted;
    }

    /** The card's size in bytes; files already on it count against it. */
    public synchronized void setCardCapacity(long bytes) {
        cardCapacity = bytes;
    }

    /** A firmware update done on the camera: sends fw_upgrade_complete. */
    public void upgradeFirmware(String version) {
        synchronized (this) {
            firmware = version;
        }
        notifyApp("fw_upgrade_complete");
    }

    /** Asks the session holder whether it still holds the session (msg 1793). */
    public void querySession() {
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", 1793);
        sendToSession(message);
    }

    // ---------------------------------------------------------------- what a test reads

    public synchronized String getSetting(String key) {
        return allKeys().contains(key) ? valueOf(key) : null;
    }

    public synchronized boolean isRecording() {
        return recordingSince >= 0;
    }

    public synchronized boolean isViewfinderOn() {
        return viewfinder;
    }

    public synchronized boolean hasSession() {
        return sessionOwner != null;
    }

    /** The camera's clock (ms). */
    public synchronized long getClock() {
        return now();
    }

    public synchronized int getFormatCount() {
        return formats;
    }

    /** Every line the app sent, in order (requests and its answers to 1793). */
    public synchronized List<String> getCommandLog() {
        return new ArrayList<>(commandLog);
    }

    public File getFolder() {
        return folder;
    }

    /** The files in DCIM/100MEDIA, by name. */
    public synchronized List<File> getFiles() {
        File[] files = media.listFiles(File::isFile);
        List<File> list = new ArrayList<>(files == null ? new ArrayList<>() : Arrays.asList(files));
        list.sort(null);
        return list;
    }
}
