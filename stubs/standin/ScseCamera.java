// Stand-in for the Scope Cam SE camera: its HTTP CGI (port 80: /cgi-bin/Config.cgi, /cammenu.xml,
// /thumb/..., /SD/...) and its push port 2222, on a loopback address. The app reaches it through
// the debug profile key "ScseCameraHost" (the host only: the ports are the camera's).
// It speaks the text protocol of IPCamViewer.CameraCommand:
//   action=get&property=P     -> "0\nOK\n" + "P=value" lines (P ending in ".*" = all under it)
//   action=state&property=P   -> the "P=value" lines, then "0\nOK" (card and recorder state)
//   action=value&property=P   -> the bare value
//   action=set&property=P&value=V, action=del&property=$SD$DCIM$name
//                             -> "0\nOK\n", or an error code and text (718 no card, 708 USB
//                                connected, 709 card full, 704 bad value, 723 no such file)
//   action=dir&property=DCIM&format=all&count=N&from=K -> XML list read by Data.FileBrowser
// Settings, Wi-Fi name and key, clock, zoom, crosshair, lens, recording and the memory card
// (a folder of files) are kept. Recording writes a video file under DCIM (placeholder bytes in an
// MP4 box layout, 1 MiB a recorded second: no video is encoded), split by the loop length; the
// list shows the files, their URLs serve them, /thumb/DCIM/<name> is a JPEG made for each,
// delete and format act on them. Things done on the camera itself (record button, USB cable,
// weak signal, Wi-Fi going off) are methods that also send the camera's push message:
// RecStart, RecStop (+NoSpaceDel when the card filled up), SignalWeak, ConnectPc, DisconnectPc,
// WiFiOff (+BatteryLow / Manual).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class ScseCamera {

    public static final int HTTP_PORT = 80;
    public static final int PUSH_PORT = 2222;

    public static final String ERR_BAD_VALUE = "704";
    public static final String ERR_USB = "708";
    public static final String ERR_CARD_FULL = "709";
    public static final String ERR_CARD = "718";
    public static final String ERR_NO_FILE = "723";

    /** Bytes written per recorded second. */
    private static final long BYTES_PER_SECOND = 1024 * 1024;
    private static final String MENU = "Camera.Menu.";

    private final String host;
    private final File folder;
    private final File dcim;

    /** Menus of cammenu.xml: title -> setting key and items {id, index}. */
    private final Map<String, String> menuKeys = new LinkedHashMap<>();
    private final Map<String, String[][]> menus = new LinkedHashMap<>();
    private final Map<String, String> defaults = new LinkedHashMap<>();
    private final Map<String, String> settings = new LinkedHashMap<>();

    private long clockOffsetMs;
    private int battery = 4;
    private boolean cardInserted = true;
    private long cardCapacity = 4L * 1024 * 1024 * 1024;
    private int formats = 0;
    private boolean pcConnected;
    private int zoom = 1;
    private int centerX = 0;
    private int centerY = 0;
    /** Camera time (ms) the current recording and its current loop segment started, -1 idle. */
    private long recordingSince = -1;
    private long segmentSince = -1;
    private final List<String> commandLog = new ArrayList<>();

    private HttpServer http;
    private ServerSocket pushServer;
    private final List<Socket> pushClients = new CopyOnWriteArrayList<>();
    private ExecutorService workers;
    private ScheduledExecutorService ticker;

    /**
     * @param host   loopback address to listen on, e.g. "127.0.0.9"
     * @param folder the memory card; DCIM inside it is created when missing, files already there
     *               are listed
     */
    public ScseCamera(String host, File folder) {
        this.host = host;
        this.folder = folder;
        this.dcim = new File(folder, "DCIM");
        menu("AWB", "AWB", "Auto", "Auto:AUTO", "Daylight:DAYLIGHT", "Cloudy:CLOUDY",
                "Incandescent:INCANDESCENT", "Fluorescent1:FLUORESCENT1");
        menu("EV", "EV", "0.0", "+2.0", "+1.7", "+1.3", "+1.0", "+0.7", "+0.3", "0.0", "-0.3", "-0.7",
                "-1.0", "-1.3", "-1.7", "-2.0");
        menu("CONTRAST", "Contrast", "MIDDLE", "LOW", "MIDDLE", "HIGH");
        menu("Sharpness", "Sharpness", "MIDDLE", "LOW", "MIDDLE", "HIGH");
        menu("Saturation", "Saturation", "MIDDLE", "LOW", "MIDDLE", "HIGH");
        menu("BRIGHTNESS", "Brightness", "50", "0", "10", "20", "30", "40", "50", "60", "70", "80", "90",
                "100");
        menu("SHUTTER SPEED", "Shutter", "SHUTTER_AUTO", "SHUTTER_AUTO", "SHUTTER_1/30", "SHUTTER_1/60",
                "SHUTTER_1/120", "SHUTTER_1/240");
        menu("Metering Mode", "MeteringMode", "Central", "average:AVERAGE", "Spot:SPOT", "Central:CENTRAL");
        menu("FLIP", "Flip", "OFF", "OFF", "ON");
        menu("VIDEO RESOLUTION", "VideoRes", "1080P30", "1080P60", "1080P30", "720P60", "720P30");
        menu("iso", "ISO", "ISO_AUTO", "ISO_AUTO", "ISO_100", "ISO_200", "ISO_400", "ISO_800");
        menu("AutoPowerOff", "AutoPowerOff", "OFF", "OFF", "1MIN:1 MIN", "3MIN:3 MIN", "5MIN:5 MIN",
                "10MIN:10 MIN");
        menu("LOOPING VIDEO", "LoopingVideo", "OFF", "OFF", "1MIN", "3MIN", "5MIN");
        menu("FLICKER", "Flicker", "50HZ", "50HZ", "60HZ");
        menu("LowBatRemind", "LowBatRemind", "ON", "OFF", "ON");
        menu("datelogoStamp", "datelogoStamp", "DATETIME", "OFF", "DATE", "DATETIME:DATE TIME");
        menu("RecVolume", "RecVolume", "MIDDLE", "OFF", "LOW", "MIDDLE", "HIGH");
        menu("FlashBack", "FlashBack", "OFF", "OFF", "ON");
        menu("LensOpt", "LensOpt", "WIDE", "NOSET", "WIDE", "25mm", "35mm", "40mm");
        // settings without a menu: checked in set()
        defaults.put(MENU + "AutoRec", "OFF");
        defaults.put(MENU + "Cursor", "OFF");
        defaults.put(MENU + "CursorColor", "RED");
        defaults.put(MENU + "FWversion", "SCSE_V1.0.3");
        settings.putAll(defaults);
        settings.put("Net.WIFI_AP.SSID", "SCSE_CAMERA");
        settings.put("Net.WIFI_AP.CryptoKey", "1234567890");
        settings.put("Camera.Preview.RTSP.av", "1");
    }

    /** items are "id" or "id:index" (the index is the text of the menu item). */
    private void menu(String title, String key, String defaultId, String... items) {
        String[][] parsed = new String[items.length][];
        for (int i = 0; i < items.length; i++) {
            String[] parts = items[i].split(":", 2);
            parsed[i] = new String[]{parts[0], parts.length > 1 ? parts[1] : parts[0]};
        }
        menuKeys.put(title, MENU + key);
        menus.put(MENU + key, parsed);
        defaults.put(MENU + key, defaultId);
    }

    // ---------------------------------------------------------------- server

    public synchronized void start() throws IOException {
        boolean newCard = !dcim.isDirectory();
        if (newCard && !dcim.mkdirs()) {
            throw new IOException("cannot create " + dcim);
        }
        if (newCard) {
            // a card that already holds two recordings of the day before
            long yesterday = now() - 24L * 3600 * 1000;
            // On a card that has no DCIM folder yet, start() writes two clips dated the day
            // before: a 2-second one, then a 3-second one ten minutes later. The file list
            // therefore starts with two entries, where a real camera given a blank card holds no
            // recordings.
            recordClipAt(yesterday, 2);
            recordClipAt(yesterday + 600 * 1000, 3);
        }
        InetAddress address = InetAddress.getByName(host);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ScseCamera");
            t.setDaemon(true);
            return t;
        });
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "ScseCamera recorder");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
        http = HttpServer.create(new InetSocketAddress(address, HTTP_PORT), 16);
        http.setExecutor(workers);
        http.createContext("/", this::handle);
        http.start();
        pushServer = new ServerSocket();
        pushServer.setReuseAddress(true);
        pushServer.bind(new InetSocketAddress(address, PUSH_PORT));
        ServerSocket server = pushServer;
        workers.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    pushClients.add(client);
                    workers.execute(() -> watch(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        try {
            if (pushServer != null) {
                pushServer.close();
            }
        } catch (IOException ignored) {
        }
        pushServer = null;
        for (Socket s : pushClients) {
            closeQuietly(s);
        }
        pushClients.clear();
        if (ticker != null) {
            ticker.shutdownNow();
        }
        if (workers != null) {
            workers.shutdownNow();
        }
    }

    /** The value of the app's debug profile key "ScseCameraHost". */
    public String getProfileHost() {
        return host;
    }

    /** Waits for the app to close a push connection; the app sends nothing on it. */
    private void watch(Socket client) {
        try {
            InputStream in = client.getInputStream();
            byte[] buf = new byte[256];
            while (in.read(buf) != -1) {
                // nothing to read from the app
            }
        } catch (IOException ignored) {
        }
        pushClients.remove(client);
        closeQuietly(client);
    }

    private void push(String message) {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        for (Socket s : pushClients) {
            try {
                OutputStream out = s.getOutputStream();
                out.write(data);
                out.flush();
            } catch (IOException e) {
                pushClients.remove(s);
                closeQuietly(s);
            }
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body;
        String type = "text/plain; charset=utf-8";
        int status = 200;
        try {
            if (path.equals("/cgi-bin/Config.cgi")) {
                body = cgi(parseQuery(query)).getBytes(StandardCharsets.UTF_8);
                if (body.length > 0 && body[0] == '<') {
                    type = "text/xml; charset=utf-8";
                }
            } else if (path.equals("/cammenu.xml")) {
                body = menuXml().getBytes(StandardCharsets.UTF_8);
                type = "text/xml; charset=utf-8";
            } else if (path.startsWith("/thumb/DCIM/")) {
                File f = cardFile(path.substring("/thumb/DCIM/".length()));
                body = f == null ? null : thumbnail(f.getName());
                type = "image/jpeg";
            } else if (path.startsWith("/SD/DCIM/")) {
                File f = cardFile(path.substring("/SD/DCIM/".length()));
                body = f == null ? null : Files.readAllBytes(f.toPath());
                type = "video/mp4";
            } else {
                body = null;
            }
        } catch (RuntimeException e) {
            body = ("500\n" + e).getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        if (body == null) {
            body = "404 Not Found".getBytes(StandardCharsets.UTF_8);
            status = 404;
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<String[]> parseQuery(String query) {
        List<String[]> pairs = new ArrayList<>();
        if (query == null) {
            return pairs;
        }
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            pairs.add(new String[]{decode(name), decode(value)});
        }
        return pairs;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String param(List<String[]> pairs, String name) {
        for (String[] p : pairs) {
            if (p[0].equals(name)) {
                return p[1];
            }
        }
        return null;
    }

    private synchronized String cgi(List<String[]> q) {
        String action = param(q, "action");
        String property = param(q, "property");
        commandLog.add(action + " " + property + (param(q, "value") != null ? "=" + param(q, "value") : ""));
        if (action == null || property == null) {
            return error(ERR_BAD_VALUE, "action and property are needed");
        }
        switch (action) {
            case "get": {
                StringBuilder sb = new StringBuilder("0\nOK\n");
                for (String[] p : q) {
                    if (p[0].equals("property")) {
                        List<String> lines = read(p[1]);
                        if (lines == null) {
                            return error(ERR_BAD_VALUE, "unknown property " + p[1]);
                        }
                        for (String line : lines) {
                            sb.append(line).append('\n');
                        }
                    }
                }
                return sb.toString();
            }
            case "state": {
                List<String> lines = read(property);
                if (lines == null) {
                    return error(ERR_BAD_VALUE, "unknown property " + property);
                }
                return String.join("\n", lines) + "\n0\nOK";
            }
            case "value": {
                List<String> lines = read(property);
                if (lines == null || lines.size() != 1) {
                    return error(ERR_BAD_VALUE, "unknown property " + property);
                }
                return lines.get(0).substring(lines.get(0).indexOf('=') + 1);
            }
            case "set":
                return set(property, param(q, "value"));
            case "del":
                return delete(property);
            case "dir":
                return list(property, param(q, "count"), param(q, "from"));
            default:
                return error(ERR_BAD_VALUE, "unknown action " + action);
        }
    }

    private static String error(String code, String text) {
        return code + "\n" + text + "\n";
    }

    /** "P=value" lines of a property, or null when there is no such property. */
    private List<String> read(String property) {
        List<String> lines = new ArrayList<>();
        if (property.equals("Camera.Battery.Level")) {
            lines.add(property + "=" + battery);
        } else if (property.equals("Camera.Record.RecState")) {
            lines.add(property + "=" + (recordingSince >= 0 ? 1 : 0));
        } else if (property.equals("Camera.Record.Status")) {
            lines.add(property + "=" + (recordingSince >= 0 ? "ON" : "OFF"));
        } else if (property.equals("Camera.Record.Duration")) {
            lines.add(property + "=" + (segmentSince >= 0 ? (now() - segmentSince) / 1000 : 0));
        } else if (property.equals("Camera.Preview.Zoom")) {
            lines.add(property + "=" + zoom + "x");
        } else if (property.equals("Camera.Preview.CenterPoint")) {
            lines.add(property + "=" + centerX + "," + centerY);
        } else if (property.equals(MENU + "CardInfo.*")) {
            if (!cardInserted) {
                lines.add(property + "=NONE");
            } else {
                long free = freeBytes();
                lines.add(MENU + "CardInfo.LifeTimeTotal=100");
                lines.add(MENU + "CardInfo.RemainLifeTime=" + Math.max(0, 100 - formats));
                lines.add(MENU + "CardInfo.TotalSize=" + cardCapacity);
                lines.add(MENU + "CardInfo.FreeSize=" + free);
                lines.add(MENU + "CardInfo.RemainRecTime=" + free / BYTES_PER_SECOND);
            }
        } else if (property.endsWith(".*")) {
            String prefix = property.substring(0, property.length() - 1);
            for (Map.Entry<String, String> e : settings.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    lines.add(e.getKey() + "=" + e.getValue());
                }
            }
            if (lines.isEmpty()) {
                lines.add(property + "=NONE");
            }
        } else if (settings.containsKey(property)) {
            lines.add(property + "=" + settings.get(property));
        } else {
            return null;
        }
        return lines;
    }

    private String set(String property, String value) {
        if (value == null) {
            return error(ERR_BAD_VALUE, "no value");
        }
        String[][] items = menus.get(property);
        if (items != null) {
            String canonical = null;
            for (String[] item : items) {
                if (sameOption(item[0], value) || sameOption(item[1], value)) {
                    canonical = item[0];
                }
            }
            if (canonical == null) {
                return error(ERR_BAD_VALUE, "bad value " + value);
            }
            settings.put(property, canonical);
            return "0\nOK\n";
        }
        switch (property) {
            case "Video":
                return value.equals("record") ? toggleRecording(false) : error(ERR_BAD_VALUE, value);
            case "TimeSettings":
                try {
                    Date time = new SimpleDateFormat("yyyy$MM$dd$HH$mm$ss$", Locale.US).parse(value);
                    clockOffsetMs = time.getTime() - System.currentTimeMillis();
                    return "0\nOK\n";
                } catch (ParseException e) {
                    return error(ERR_BAD_VALUE, "bad time " + value);
                }
            case "SD0":
                if (!value.equals("format")) {
                    return error(ERR_BAD_VALUE, value);
                }
                if (!cardInserted) {
                    return error(ERR_CARD, "no card");
                }
                if (recordingSince >= 0) {
                    return error(ERR_BAD_VALUE, "recording");
                }
                File[] files = dcim.listFiles();
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
                formats++;
                return "0\nOK\n";
            case "Camera.Menu.FactoryReset":
                for (Map.Entry<String, String> e : defaults.entrySet()) {
                    // the fitted lens and the firmware stay
                    if (!e.getKey().equals(MENU + "LensOpt") && !e.getKey().equals(MENU + "FWversion")) {
                        settings.put(e.getKey(), e.getValue());
                    }
                }
                zoom = 1;
                centerX = 0;
                centerY = 0;
                return "0\nOK\n";
            case "Camera.Menu.AutoRec":
            case "Camera.Menu.Cursor":
                return choose(property, value, "ON", "OFF");
            case "Camera.Menu.CursorColor":
                return choose(property, value, "RED", "GREEN");
            case "Net.WIFI_AP.SSID":
                if (value.isEmpty() || value.length() > 32) {
                    return error(ERR_BAD_VALUE, "SSID must have 1 to 32 characters");
                }
                settings.put(property, value);
                return "0\nOK\n";
            case "Net.WIFI_AP.CryptoKey":
                if (value.length() < 8 || value.length() > 63) {
                    return error(ERR_BAD_VALUE, "the key must have 8 to 63 characters");
                }
                settings.put(property, value);
                return "0\nOK\n";
            case "Camera.Preview.Zoom":
                if (!value.matches("[1-4]x")) {
                    return error(ERR_BAD_VALUE, "zoom is 1x to 4x");
                }
                zoom = value.charAt(0) - '0';
                clampCenter();
                return "0\nOK\n";
            case "Camera.Preview.CenterPoint": {
                String[] xy = value.split(",");
                try {
                    centerX = Integer.parseInt(xy[0].trim());
                    centerY = Integer.parseInt(xy[1].trim());
                } catch (RuntimeException e) {
                    return error(ERR_BAD_VALUE, "centre is x,y");
                }
                clampCenter();
                return "0\nOK\n";
            }
            case "Camera.Preview.EPTZ":
                // one step of the picture window per command while zoomed in
                switch (value) {
                    case "UP":
                        centerY -= 10;
                        break;
                    case "DOWN":
                        centerY += 10;
                        break;
                    case "LEFT":
                        centerX -= 10;
                        break;
                    case "RIGHT":
                        centerX += 10;
                        break;
                    case "STOP":
                        break;
                    default:
                        return error(ERR_BAD_VALUE, value);
                }
                clampCenter();
                return "0\nOK\n";
            default:
                return error(ERR_BAD_VALUE, "unknown property " + property);
        }
    }

    private static boolean sameOption(String option, String value) {
        return option.replace(" ", "").equalsIgnoreCase(value.replace(" ", ""));
    }

    private String choose(String property, String value, String... allowed) {
        for (String a : allowed) {
            if (a.equalsIgnoreCase(value)) {
                settings.put(property, a);
                return "0\nOK\n";
            }
        }
        return error(ERR_BAD_VALUE, "bad value " + value);
    }

    /** The picture window moves at most 100 px a zoom step from the middle. */
    private void clampCenter() {
        int limit = (zoom - 1) * 100;
        centerX = Math.max(-limit, Math.min(limit, centerX));
        centerY = Math.max(-limit, Math.min(limit, centerY));
    }

    private String delete(String path) {
        String name = path.startsWith("$SD$DCIM$") ? path.substring("$SD$DCIM$".length()) : null;
        File f = name == null ? null : cardFile(name);
        if (f == null) {
            return error(ERR_NO_FILE, "no such file " + path);
        }
        if (!f.delete()) {
            return error(ERR_NO_FILE, "cannot delete " + path);
        }
        return "0\nOK\n";
    }

    private String list(String dir, String count, String from) {
        if (!"DCIM".equals(dir)) {
            return error(ERR_NO_FILE, "no folder " + dir);
        }
        int n;
        int start;
        try {
            n = count == null ? 16 : Integer.parseInt(count);
            start = from == null ? 0 : Integer.parseInt(from);
        } catch (NumberFormatException e) {
            return error(ERR_BAD_VALUE, "count and from are numbers");
        }
        List<File> files = cardInserted ? getFiles() : new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n");
        int amount = 0;
        for (int i = start; i < files.size() && amount < n; i++, amount++) {
            File f = files.get(i);
            sb.append("<file><name>/SD/DCIM/").append(f.getName()).append("</name>")
                    .append("<size>").append(f.length()).append("</size>")
                    .append("<attr>").append(f.canWrite() ? "RW" : "R").append("</attr>")
                    .append("<time>").append(format.format(new Date(f.lastModified()))).append("</time></file>\n");
        }
        sb.append("<amount>").append(amount).append("</amount>\n</DCIM>\n");
        return sb.toString();
    }

    private String menuXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<camera>\n");
        for (Map.Entry<String, String> m : menuKeys.entrySet()) {
            sb.append("<menu title=\"").append(m.getKey()).append("\">");
            for (String[] item : menus.get(m.getValue())) {
                sb.append("<item id=\"").append(item[0]).append("\">").append(item[1]).append("</item>");
            }
            sb.append("</menu>\n");
        }
        sb.append("<version>").append(settings.get(MENU + "FWversion")).append("</version>\n</camera>\n");
        return sb.toString();
    }

    // ---------------------------------------------------------------- recorder and card

    private long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    private long freeBytes() {
        long used = 0;
        for (File f : getFiles()) {
            used += f.length();
        }
        return Math.max(0, cardCapacity - used);
    }

    /**
     * Starts or stops recording; fromCamera is the record button on the camera, which also
     * tells the app through the push port.
     */
    private String toggleRecording(boolean fromCamera) {
        if (pcConnected) {
            return error(ERR_USB, "connected to a computer");
        }
        if (!cardInserted) {
            return error(ERR_CARD, "no card");
        }
        if (recordingSince < 0) {
            if (freeBytes() < BYTES_PER_SECOND) {
                return error(ERR_CARD_FULL, "card full");
            }
            recordingSince = segmentSince = now();
            if (fromCamera) {
                push("RecStart");
            }
        } else {
            writeSegment(now());
            recordingSince = segmentSince = -1;
            if (fromCamera) {
                push("RecStop");
            }
        }
        return "0\nOK\n";
    }

    /** Every second while recording: a loop segment ends, or a full card stops the recording. */
    private synchronized void tick() {
        if (recordingSince < 0) {
            return;
        }
        long now = now();
        long seconds = (now - segmentSince) / 1000;
        if (seconds * BYTES_PER_SECOND >= freeBytes()) {
            writeSegment(now);
            recordingSince = segmentSince = -1;
            push("RecStop NoSpaceDel");
            return;
        }
        String loop = settings.get(MENU + "LoopingVideo");
        if (loop.endsWith("MIN") && seconds >= 60L * Integer.parseInt(loop.substring(0, loop.length() - 3))) {
            writeSegment(now);
            segmentSince = now;
        }
    }

    /** Writes the file of the segment recorded from segmentSince to end; returns its name. */
    private String writeSegment(long end) {
        long seconds = Math.max(1, (end - segmentSince) / 1000);
        long size = Math.min(seconds * BYTES_PER_SECOND, Math.max(BYTES_PER_SECOND, freeBytes()));
        String name = new SimpleDateFormat("'VID_'yyyyMMdd_HHmmss'.MP4'", Locale.US).format(new Date(segmentSince));
        File f = new File(dcim, name);
        try (OutputStream out = new FileOutputStream(f)) {
            // an MP4 box layout: ftyp, then mdat with placeholder bytes
            byte[] brands = "isom\0\0\2\0isommp41".getBytes(StandardCharsets.ISO_8859_1);
            out.write(box("ftyp", brands.length));
            out.write(brands);
            long payload = size - 8 - brands.length - 8;
            out.write(box("mdat", (int) payload));
            byte[] chunk = new byte[64 * 1024];
            for (long left = payload; left > 0; left -= chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + f, e);
        }
        f.setLastModified(segmentSince);
        return name;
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

    private File cardFile(String name) {
        if (!cardInserted || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            return null;
        }
        File f = new File(dcim, name);
        return f.isFile() ? f : null;
    }

    /** A solid JPEG, its colour taken from the file name. */
    private static byte[] thumbnail(String name) {
        // The hue comes from the low 8 bits of the name's hash, so each name keeps one colour
        // across requests. The 160 by 90 image shows nothing of the clip, unlike a camera
        // thumbnail, which is a picture taken from the recording.
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- on the camera itself

    /** The record button on the camera. */
    public synchronized String pressRecordButton() {
        return toggleRecording(true);
    }

    /** The USB cable to a computer: recording stops and is refused (708) while connected. */
    public synchronized void setPcConnected(boolean connected) {
        if (connected && recordingSince >= 0) {
            writeSegment(now());
            recordingSince = segmentSince = -1;
        }
        pcConnected = connected;
        push(connected ? "ConnectPc" : "DisconnectPc");
    }

    /** The camera finds the phone's signal weak. */
    public synchronized void reportWeakSignal() {
        push("SignalWeak");
    }

    /** The camera turns its Wi-Fi off (by hand, or for a low battery) and stops serving. */
    public void turnWifiOff(boolean lowBattery) {
        synchronized (this) {
            if (recordingSince >= 0) {
                writeSegment(now());
                recordingSince = segmentSince = -1;
            }
            push("WiFiOff" + (lowBattery ? "BatteryLow" : "Manual"));
        }
        stop();
    }

    /** Battery level 0..4; 6 while charging. */
    public synchronized void setBattery(int level) {
        // The level changes only through this method. Nothing here lowers it while the camera runs
        // or records, unlike the battery of a real camera.
        battery = level;
    }

    public synchronized void setCardInserted(boolean inserted) {
        if (!inserted && recordingSince >= 0) {
            recordingSince = segmentSince = -1;
        }
        cardInserted = inserted;
    }

    public synchronized void setCardCapacity(long bytes) {
        cardCapacity = bytes;
    }

    /** Records seconds of video at once, as if recorded earlier; returns the file name. */
    public synchronized String recordClip(int seconds) {
        return recordClipAt(now() - seconds * 1000L, seconds);
    }

    private String recordClipAt(long start, int seconds) {
        long current = segmentSince;
        segmentSince = start;
        String name = writeSegment(start + seconds * 1000L);
        segmentSince = current;
        return name;
    }

    // ---------------------------------------------------------------- what the app did

    public synchronized String getSetting(String key) {
        return settings.get(key);
    }

    public synchronized boolean isRecording() {
        return recordingSince >= 0;
    }

    public synchronized int getZoom() {
        return zoom;
    }

    public synchronized String getCenterPoint() {
        return centerX + "," + centerY;
    }

    /** The camera's clock (ms), as the app set it. */
    public synchronized long getClock() {
        return now();
    }

    public synchronized int getFormatCount() {
        return formats;
    }

    public synchronized int getPushClientCount() {
        return pushClients.size();
    }

    /** "action property[=value]" of every CGI request, oldest first. */
    public synchronized List<String> getCommandLog() {
        return new ArrayList<>(commandLog);
    }

    public File getFolder() {
        return folder;
    }

    /** The files under DCIM, oldest first. */
    public synchronized List<File> getFiles() {
        File[] files = dcim.listFiles(File::isFile);
        if (files == null) {
            return new ArrayList<>();
        }
        Arrays.sort(files, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(a.lastModified(), b.lastModified()) : a.getName().compareTo(b.getName()));
        return new ArrayList<>(Arrays.asList(files));
    }
}
