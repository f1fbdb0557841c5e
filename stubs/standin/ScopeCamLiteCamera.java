// Stand-in for the Scope Cam Lite, Scope Cam 2 and Helmet cameras: their HTTP command server
// (http://192.168.1.254/?custom=1&cmd=N, XML replies) and their memory card, on a loopback address.
// The app reaches it through the debug profile key "ScopeCamLiteHost" (host or host:port).
// The kind of camera follows the version string: one holding "HC" is a Helmet, one holding
// "RCSC02" a Scope Cam 2, any other a Scope Cam Lite. Settings, Wi-Fi name and password, clock,
// mode, recording and files are kept; recording adds files to a folder, the list (3015) shows
// them, their URLs serve them (with ?custom=1&cmd=4001 / 4002 a JPEG thumbnail / screennail),
// delete (4003), format (3010) and reset (3011) act on them. No video is encoded: a clip holds
// placeholder bytes.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves a numbered-command camera protocol over HTTP on a loopback socket. start() lists the card
 * folder and runs an accept loop on a cached pool of daemon threads. serve() parses each
 * connection and sends it either to command(), which answers with small XML documents, or to
 * serveFile(), which streams a listed file or draws a JPEG for it. Settings, Wi-Fi name, clock
 * offset, mode, recording and the clip map are guarded by the object's lock. A recording runs from
 * 2001 par=1 to 2001 par=0, and a date sent with 3005 is applied only when a later 3006 gives the
 * time.
 */
public class ScopeCamLiteCamera {

    /** Status codes of the replies. */
    public static final int OK = 0;
    public static final int NO_FILE = -1;
    public static final int STORAGE_FULL = -11;
    public static final int FAIL = -13;
    public static final int UNKNOWN_COMMAND = -256;

    /** Card states reported by 3024. */
    public static final int CARD_REMOVED = 0;
    public static final int CARD_INSERTED = 1;
    public static final int CARD_NEEDS_FORMAT = 2;

    /** Where the files stand on the card, as the camera names them. */
    public static final String CARD_FOLDER = "A:\\CARDV\\MOVIE\\";
    private static final String URL_FOLDER = "/CARDV/MOVIE/";

    /** Placeholder bytes written per recorded second; the reported sizes are the real file sizes. */
    private static final int CLIP_BYTES_PER_SECOND = 64 * 1024;

    private final String host;
    private final int port;
    private final File folder;
    private String version;

    private final Map<Integer, String[]> menus = new LinkedHashMap<>();
    private final Map<Integer, String> menuNames = new HashMap<>();
    private final Map<Integer, String> defaults = new HashMap<>();
    private final Map<Integer, String> settings = new HashMap<>();
    private final Map<String, Clip> clips = new TreeMap<>();

    private String ssid;
    private String passphrase;
    private long clockOffsetMs;
    private String pendingDate;
    private int mode = 1;
    private boolean liveView = true;
    private long recordingSince = -1;
    private int battery = 0;
    private int cardState = CARD_INSERTED;
    private long cardCapacity = 32L * 1024 * 1024 * 1024;
    private int clipNumber = 0;
    private String lastWritten;
    private final List<String> commandLog = new ArrayList<>();

    private ServerSocket serverSocket;
    private ExecutorService workers;

    private static class Clip {
        final File file;
        final long time;

        Clip(File file, long time) {
            this.file = file;
            this.time = time;
        }
    }

    /**
     * @param host    loopback address to listen on, e.g. "127.0.0.8"
     * @param port    80 as the camera, or another port (then the profile key holds host:port)
     * @param folder  the memory card; created when missing, files already in it are listed
     * @param version what 3012 answers, e.g. "RCSCLITE_V1.0", "RCSC02_V1.2", "HC_V1.1"
     */
    public ScopeCamLiteCamera(String host, int port, File folder, String version) {
        this.host = host;
        this.port = port;
        this.folder = folder;
        this.version = version;
        String prefix = isScopeCam2() ? "RCSC02_" : isHelmet() ? "HELMET_" : "RCSCLITE_";
        this.ssid = prefix + "CAMERA";
        this.passphrase = "1234567890";
        // Menus: cmd -> the option Ids, the Index being the position.
        menu(2002, "MOVIE_SIZE", 0, "1080P30", "720P60", "720P30");
        menu(2003, "CYCLIC_REC", 1, "OFF", "1MIN", "3MIN", "5MIN");
        menu(2005, "MOVIE_EV", 6, "+2.0", "+1.7", "+1.3", "+1.0", "+0.7", "+0.3", "0",
                "-0.3", "-0.7", "-1.0", "-1.3", "-1.7", "-2.0");
        menu(2007, "MOVIE_AUDIO", 1, "OFF", "ON");
        menu(2008, "DATEIMPRINT", 1, "OFF", "DATE");
        menu(2012, "AUTO_RECORDING", 0, "OFF", "ON");
        menu(2020, "CONTRAST", 1, "LOW", "MIDDLE", "HIGH");
        menu(2023, "IMAGE_FLIP", 0, "OFF", "ON");
        menu(2024, "VIDEO_QUALITY", 0, "FINE", "STANDARD", "ECONOMY");
        menu(3007, "POWEROFF", 0, "OFF", "1MIN", "3MIN", "5MIN");
        menu(3008, "LANGUAGE", 0, "EN", "FR", "DE", "SC");
        menu(3009, "TVFORMAT", 0, "NTSC", "PAL");
        menu(3039, "TVOUT", 0, "OFF", "ON");
        menu(8004, "METERING", 0, "CENTER", "AVERAGE", "SPOT");
        menu(8005, "SHARPNESS", 1, "LOW", "MIDDLE", "HIGH");
        menu(8006, "SHUTTER", 0, "AUTO", "1/30", "1/60", "1/120", "1/240");
        menu(8007, "ISO", 0, "AUTO", "100", "200", "400", "800", "1600");
        menu(8008, "WB", 0, "AUTO", "DAYLIGHT", "CLOUDY", "TUNGSTEN", "FLUORESCENT");
        menu(8009, "BEEP", 1, "OFF", "ON");
        menu(8010, "SATURATION", 1, "LOW", "MIDDLE", "HIGH");
        menu(8012, "FREQUENCY", 0, "50HZ", "60HZ");
        menu(8013, "FRONT_LIGHT", 0, "OFF", "ON");
        menu(8014, "PRE_RECORD", 0, "OFF", "ON");
        settings.putAll(defaults);
    }

    private void menu(int cmd, String name, int defaultIndex, String... ids) {
        menus.put(cmd, ids);
        menuNames.put(cmd, name);
        defaults.put(cmd, String.valueOf(defaultIndex));
    }

    public boolean isHelmet() {
        return version.contains("HC");
    }

    public boolean isScopeCam2() {
        return version.contains("RCSC02");
    }

    // ---------------------------------------------------------------- server

    public synchronized void start() throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        File[] existing = folder.listFiles();
        if (existing != null) {
            for (File f : existing) {
                if (f.isFile()) {
                    clips.put(f.getName(), new Clip(f, f.lastModified()));
                }
            }
        }
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ScopeCamLiteCamera");
            t.setDaemon(true);
            return t;
        });
        ServerSocket socket = serverSocket;
        workers.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    workers.execute(() -> serve(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        if (workers != null) {
            workers.shutdownNow();
        }
        serverSocket = null;
    }

    /** The address the app's debug profile key "ScopeCamLiteHost" takes. */
    public String getProfileHost() {
        return port == 80 ? host : host + ":" + port;
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(10000);
            InputStream in = s.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            OutputStream out = s.getOutputStream();
            if (parts.length < 2 || !parts[0].equals("GET")) {
                respond(out, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            String target = parts[1];
            String path = target;
            Map<String, String> query = new HashMap<>();
            int q = target.indexOf('?');
            if (q >= 0) {
                path = target.substring(0, q);
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                    }
                }
            }
            if (path.equals("/") && "1".equals(query.get("custom")) && query.containsKey("cmd")) {
                byte[] body = command(query).getBytes(StandardCharsets.UTF_8);
                respond(out, 200, "text/xml", body, null);
            } else if (path.startsWith(URL_FOLDER)) {
                serveFile(out, decode(path.substring(URL_FOLDER.length())), query.get("cmd"), headers.get("range"));
            } else {
                respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (IOException e) {
            // the app hung up
        }
    }

    /** Undoes %XX escapes only: the app escapes its str values (all but ":" and backslashes) and sends its par values as they are. */
    private static String decode(String value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '%' && i + 2 < value.length()
                    && Character.digit(value.charAt(i + 1), 16) >= 0 && Character.digit(value.charAt(i + 2), 16) >= 0) {
                bytes.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void respond(OutputStream out, int code, String type, byte[] body, String extraHeaders) throws IOException {
        String reason = code == 200 ? "OK" : code == 206 ? "Partial Content" : code == 404 ? "Not Found"
                : code == 416 ? "Range Not Satisfiable" : "Error";
        String head = "HTTP/1.1 " + code + " " + reason + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + (extraHeaders != null ? extraHeaders : "")
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    // ---------------------------------------------------------------- commands

    private synchronized String command(Map<String, String> query) {
        int cmd;
        try {
            cmd = Integer.parseInt(query.get("cmd"));
        } catch (NumberFormatException e) {
            return status(-1, UNKNOWN_COMMAND, null);
        }
        String par = query.get("par");
        String str = query.get("str");
        commandLog.add(cmd + (par != null ? " par=" + par : "") + (str != null ? " str=" + str : ""));
        switch (cmd) {
            case 3012:
                return status(cmd, OK, "<String>" + xml(version) + "</String>");
            case 3035:
            case 3016:
            case 3018:
            case 3021:
            case 3023:
                return status(cmd, OK, null);
            case 3031:
                return menuList();
            case 3014:
                return currentStatus();
            case 3029:
                return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n<SSID>" + xml(ssid)
                        + "</SSID>\n<PASSPHRASE>" + xml(passphrase) + "</PASSPHRASE>\n</LIST>\n";
            case 3001:
                if (par == null || !(par.equals("1") || par.equals("2") || par.equals("3"))) {
                    return status(cmd, FAIL, null);
                }
                if (isRecording() && !par.equals("1")) {
                    return status(cmd, FAIL, null);
                }
                mode = Integer.parseInt(par);
                return status(cmd, OK, null);
            case 2001:
                return record(par);
            case 2015:
                if (!"0".equals(par) && !"1".equals(par)) {
                    return status(cmd, FAIL, null);
                }
                liveView = par.equals("1");
                return status(cmd, OK, null);
            case 2016:
                return status(cmd, OK, value(isRecording() ? (now() - recordingSince) / 1000 : 0));
            case 2009:
                // Remaining time is free bytes divided by a fixed rate for the chosen size. With
                // the default 32 GiB card empty and 1080P30 chosen, that gives 34359738368 /
                // 2000000 = 17179 seconds.
                return status(cmd, OK, value(cardState == CARD_INSERTED ? freeSpace() / bitrate() : 0));
            case 3019:
                return status(cmd, OK, value(battery));
            case 3024:
                return status(cmd, OK, value(cardState));
            case 3017:
                return status(cmd, OK, value(cardState == CARD_INSERTED ? freeSpace() : 0));
            case 3003:
                if (str == null || str.isEmpty() || str.length() > 32) {
                    return status(cmd, FAIL, null);
                }
                ssid = str;
                return status(cmd, OK, null);
            case 3004:
                if (str == null || str.length() < 8 || str.length() > 63) {
                    return status(cmd, FAIL, null);
                }
                passphrase = str;
                return status(cmd, OK, null);
            case 3005:
                if (!isDate(str, "yyyy-MM-dd")) {
                    return status(cmd, FAIL, null);
                }
                pendingDate = str;
                return status(cmd, OK, null);
            case 3006:
                if (pendingDate == null || !isDate(str, "HH:mm:ss")) {
                    return status(cmd, FAIL, null);
                }
                setClock(pendingDate + " " + str);
                pendingDate = null;
                return status(cmd, OK, null);
            case 3010:
                if (cardState == CARD_REMOVED || isRecording() || !"1".equals(par)) {
                    return status(cmd, FAIL, null);
                }
                for (Clip clip : clips.values()) {
                    clip.file.delete();
                }
                clips.clear();
                cardState = CARD_INSERTED;
                return status(cmd, OK, null);
            case 3011:
                if (isRecording()) {
                    return status(cmd, FAIL, null);
                }
                settings.clear();
                settings.putAll(defaults);
                return status(cmd, OK, null);
            case 3015:
                return fileList();
            case 4003:
                return delete(str);
            case 4004:
                for (Clip clip : clips.values()) {
                    clip.file.delete();
                }
                clips.clear();
                return status(cmd, OK, null);
            default:
                String[] ids = menus.get(cmd);
                if (ids == null) {
                    return status(cmd, UNKNOWN_COMMAND, null);
                }
                int index;
                try {
                    index = Integer.parseInt(par);
                } catch (NumberFormatException e) {
                    return status(cmd, FAIL, null);
                }
                if (index < 0 || index >= ids.length || (cmd == 2002 && isRecording())) {
                    return status(cmd, FAIL, null);
                }
                settings.put(cmd, String.valueOf(index));
                return status(cmd, OK, null);
        }
    }

    private String record(String par) {
        if ("1".equals(par)) {
            if (!isRecording()) {
                if (cardState != CARD_INSERTED || mode != 1) {
                    return status(2001, FAIL, null);
                }
                if (freeSpace() < CLIP_BYTES_PER_SECOND) {
                    return status(2001, STORAGE_FULL, null);
                }
                recordingSince = now();
            }
            return status(2001, OK, null);
        } else if ("0".equals(par)) {
            if (isRecording()) {
                long start = recordingSince;
                recordingSince = -1;
                try {
                    saveClip(start, now() - start);
                } catch (IOException e) {
                    return status(2001, FAIL, null);
                }
            }
            return status(2001, OK, null);
        }
        return status(2001, FAIL, null);
    }

    private String delete(String fpath) {
        if (fpath == null || !fpath.startsWith(CARD_FOLDER)) {
            return status(4003, NO_FILE, null);
        }
        Clip clip = clips.remove(fpath.substring(CARD_FOLDER.length()));
        if (clip == null) {
            return status(4003, NO_FILE, null);
        }
        clip.file.delete();
        return status(4003, OK, null);
    }

    private String menuList() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
        for (Map.Entry<Integer, String[]> e : menus.entrySet()) {
            sb.append("<Item>\n<Cmd>").append(e.getKey()).append("</Cmd>\n<Name>")
                    .append(menuNames.get(e.getKey())).append("</Name>\n<MenuList>\n");
            String[] ids = e.getValue();
            for (int i = 0; i < ids.length; i++) {
                sb.append("<Option>\n<Index>").append(i).append("</Index>\n<Id>").append(xml(ids[i]))
                        .append("</Id>\n</Option>\n");
            }
            sb.append("</MenuList>\n</Item>\n");
        }
        return sb.append("</LIST>\n").toString();
    }

    private String currentStatus() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
        for (Integer cmd : menus.keySet()) {
            sb.append("<Cmd>").append(cmd).append("</Cmd>\n<Status>").append(settings.get(cmd)).append("</Status>\n");
        }
        return sb.append("</Function>\n").toString();
    }

    private String fileList() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
        if (cardState == CARD_INSERTED) {
            for (Map.Entry<String, Clip> e : clips.entrySet()) {
                Clip clip = e.getValue();
                sb.append("<ALLFile><File>\n<NAME>").append(xml(e.getKey())).append("</NAME>\n<FPATH>")
                        .append(xml(CARD_FOLDER + e.getKey())).append("</FPATH>\n<SIZE>")
                        .append(clip.file.length()).append("</SIZE>\n<TIMECODE>").append(clip.time / 1000)
                        .append("</TIMECODE>\n<TIME>").append(format.format(new Date(clip.time)))
                        .append("</TIME>\n<ATTR>32</ATTR>\n</File>\n</ALLFile>\n");
            }
        }
        return sb.append("</LIST>\n").toString();
    }

    private static String status(int cmd, int status, String extra) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status
                + "</Status>\n" + (extra != null ? extra + "\n" : "") + "</Function>\n";
    }

    private static String value(long v) {
        return "<Value>" + v + "</Value>";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static boolean isDate(String s, String pattern) {
        if (s == null) {
            return false;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        try {
            f.parse(s);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- card

    private long now() {
        // The clock is the host's time plus an offset that 3006 sets, so the camera's time keeps
        // running with the host's.
        return System.currentTimeMillis() + clockOffsetMs;
    }

    private void setClock(String dateTime) {
        try {
            long set = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime).getTime();
            clockOffsetMs = set - System.currentTimeMillis();
        } catch (ParseException ignored) {
            // checked by isDate
        }
    }

    /** Bytes per second of the chosen resolution, for the remaining time (2009). */
    private long bitrate() {
        // The stored setting is the option Index, so "0" picks "1080P30" and gives 2,000,000 bytes
        // per second, "1" picks "720P60" and gives 1,500,000, and "2" gives 1,000,000.
        String size = menus.get(2002)[Integer.parseInt(settings.get(2002))];
        return size.startsWith("1080") ? 2_000_000L : size.equals("720P60") ? 1_500_000L : 1_000_000L;
    }

    private long usedSpace() {
        long used = 0;
        for (Clip clip : clips.values()) {
            used += clip.file.length();
        }
        return used;
    }

    private long freeSpace() {
        // Free space is the set capacity minus the sizes of the listed clips, not the space left
        // on the folder's disk. Files added to the folder after start() therefore count for
        // nothing, and the result never drops below zero.
        return Math.max(0, cardCapacity - usedSpace());
    }

    /**
     * Writes the clip(s) of one recording: a Helmet names it HCAM_..., a Scope Cam 2 writes a main
     * (_M_) and a small (_S_) file, a Scope Cam Lite one plain file.
     */
    private void saveClip(long start, long durationMs) throws IOException {
        String stamp = new SimpleDateFormat("yyyy_MMdd_HHmmss", Locale.US).format(new Date(start));
        String number = String.format(Locale.US, "%03d", ++clipNumber);
        long seconds = Math.max(1, durationMs / 1000);
        if (isScopeCam2()) {
            writeClip(stamp + "_M_" + number + ".MP4", start, seconds * CLIP_BYTES_PER_SECOND);
            writeClip(stamp + "_S_" + number + ".MP4", start, seconds * CLIP_BYTES_PER_SECOND / 4);
        } else if (isHelmet()) {
            writeClip("HCAM_" + stamp + "_" + number + ".MP4", start, seconds * CLIP_BYTES_PER_SECOND);
        } else {
            writeClip(stamp + "_" + number + ".MP4", start, seconds * CLIP_BYTES_PER_SECOND);
        }
    }

    private void writeClip(String name, long time, long size) throws IOException {
        File file = new File(folder, name);
        byte[] pattern = ("clip " + name + "\n").getBytes(StandardCharsets.US_ASCII);
        try (OutputStream out = new FileOutputStream(file)) {
            for (long written = 0; written < size; written += pattern.length) {
                out.write(pattern, 0, (int) Math.min(pattern.length, size - written));
            }
        }
        file.setLastModified(time);
        clips.put(name, new Clip(file, time));
        lastWritten = name;
    }

    private void serveFile(OutputStream out, String name, String cmd, String range) throws IOException {
        Clip clip;
        synchronized (this) {
            clip = cardState == CARD_INSERTED ? clips.get(name) : null;
        }
        if (clip == null || !clip.file.isFile()) {
            respond(out, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        if ("4001".equals(cmd) || "4002".equals(cmd)) {
            boolean thumb = "4001".equals(cmd);
            respond(out, 200, "image/jpeg", picture(name, thumb ? 160 : 640, thumb ? 90 : 360), null);
            return;
        }
        long length = clip.file.length();
        long from = 0;
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring(6);
            int dash = spec.indexOf('-');
            try {
                from = Long.parseLong(spec.substring(0, dash));
            } catch (RuntimeException e) {
                from = 0;
            }
            if (from >= length && length > 0) {
                respond(out, 416, "text/plain", new byte[0], "Content-Range: bytes */" + length + "\r\n");
                return;
            }
        }
        long count = length - from;
        String head = "HTTP/1.1 " + (range != null ? "206 Partial Content" : "200 OK") + "\r\n"
                + "Content-Type: video/mp4\r\n"
                + "Content-Length: " + count + "\r\n"
                + (range != null ? "Content-Range: bytes " + from + "-" + (length - 1) + "/" + length + "\r\n" : "")
                + "Accept-Ranges: bytes\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        try (RandomAccessFile f = new RandomAccessFile(clip.file, "r")) {
            f.seek(from);
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = f.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.flush();
    }

    /** A plain picture for a clip: its own colour, from its name. */
    private static byte[] picture(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillOval(width / 2 - height / 6, height / 3, height / 3, height / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- for the tests and the start

    /** Records a clip of the given length as the camera's own button would, ending now; returns its (last) file's name. */
    public synchronized String recordClip(int seconds) throws IOException {
        saveClip(now() - seconds * 1000L, seconds * 1000L);
        return lastWritten;
    }

    public synchronized List<String> getFileNames() {
        return new ArrayList<>(clips.keySet());
    }

    public File getFolder() {
        return folder;
    }

    /** The option Index a setting command holds, e.g. getSetting(2002). */
    public synchronized String getSetting(int cmd) {
        return settings.get(cmd);
    }

    public synchronized String getSsid() {
        return ssid;
    }

    public synchronized String getPassphrase() {
        return passphrase;
    }

    public synchronized int getMode() {
        return mode;
    }

    public synchronized boolean isLiveViewOn() {
        return liveView;
    }

    public synchronized boolean isRecording() {
        return recordingSince >= 0;
    }

    /** The camera's clock, which 3005/3006 set. */
    public synchronized long getClock() {
        return now();
    }

    /** Every command received, in order, e.g. "2001 par=1", "3005 str=2024-05-31". */
    public synchronized List<String> getCommandLog() {
        return new ArrayList<>(commandLog);
    }

    public synchronized void setVersion(String version) {
        this.version = version;
    }

    /** 0 = full ... 4 = empty, 5 = charging. */
    public synchronized void setBattery(int level) {
        battery = level;
    }

    public synchronized void setCardState(int state) {
        cardState = state;
    }

    public synchronized void setCardCapacity(long bytes) {
        cardCapacity = bytes;
    }

    /** Reads a clip back as the card holds it. */
    public synchronized byte[] readFile(String name) throws IOException {
        Clip clip = clips.get(name);
        return clip == null ? null : Files.readAllBytes(clip.file.toPath());
    }
}
