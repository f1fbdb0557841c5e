// Stand-in for the vendor's web services, one HTTPS server on a loopback address for all of them:
// the app-version file (/android/app_version.json), the firmware list (/cam2/firmwareVersionV3 and
// /api/firmwareVersionV3, from firmware.json) and the firmware files (/firmware/<file>), the
// Dorrelia 5 firmware check (/camera5/CheckFirmwareVersion), the old app-version and firmware
// calls (/index/api/index/Appversion, /cam2/firmwareVersion), the splash ads (/cam2/getLastestSplashs,
// from splashes.json) and their zips (/splash/<file>), the warning config (/app_cfg.json), the log
// upload (/app/uploadAttachment, stored and served back at /logs/<n>.zip) and the feedback calls
// (/cam2/getFeedbackList, /cam2/getFeedbackDetail, /cam2/feedbackReplay, /cam2/feedbackV2, kept in
// feedback.json).
// The records are the JSON files of the data folder (stubs/standin/vendorweb); start() copies them
// into a state folder, which the server then reads and writes, so a run can change a record or see
// what the app sent. The sizes, CRC32s and URLs of firmware files and ad zips are worked out from
// the files themselves.
// The app reaches it through the debug-profile keys VendorAppUrl, VendorCdnUrl, FirmwareUpdatesUrl,
// ConfigBucketUrl, LogUploadUrl and Camera5ApiUrl, each set to getBaseUrl(). Its certificate is in
// standin-keystore.p12; a client trusts it through standin-truststore.p12 (password "standin"),
// e.g. -Djavax.net.ssl.trustStore=stubs/standin/vendorweb/standin-truststore.p12
// -Djavax.net.ssl.trustStorePassword=standin.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VendorWebServer {

    public static final String DEFAULT_HOST = "127.0.0.20";
    public static final int DEFAULT_PORT = 443;
    public static final String PASSWORD = "standin";
    /** The debug-profile keys whose value is getBaseUrl(). */
    public static final String[] PROFILE_KEYS = {"VendorAppUrl", "VendorCdnUrl", "FirmwareUpdatesUrl",
            "ConfigBucketUrl", "LogUploadUrl", "Camera5ApiUrl"};

    private final String host;
    private final int port;
    private final File dataDir;
    private final File stateDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    private HttpsServer server;
    private ExecutorService executor;

    /**
     * dataDir holds the records (stubs/standin/vendorweb); stateDir is where the server keeps its
     * copy of them and what is uploaded. Port 0 picks a free port.
     */
    public VendorWebServer(String host, int port, File dataDir, File stateDir) {
        this.host = host;
        this.port = port;
        this.dataDir = dataDir;
        this.stateDir = stateDir;
    }

    public synchronized void start() throws IOException {
        copyTree(dataDir, stateDir);
        new File(stateDir, "logs").mkdirs();
        server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The value of every profile key: "https://host", with ":port" when it is not 443. */
    public String getBaseUrl() {
        int actualPort = server != null ? server.getAddress().getPort() : port;
        return "https://" + host + (actualPort == 443 ? "" : ":" + actualPort);
    }

    /** The folder with the server's records and the uploads (logs/). */
    public File getStateDir() {
        return stateDir;
    }

    private SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(new File(dataDir, "standin-keystore.p12"))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD.toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot load the stand-in certificate", e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals("/android/app_version.json") || path.equals("/app_cfg.json")) {
                sendFile(exchange, "application/json", new File(stateDir, path.substring(path.lastIndexOf('/') + 1)));
            } else if (path.startsWith("/firmware/") || path.startsWith("/splash/") || path.startsWith("/logs/")) {
                sendFile(exchange, "application/octet-stream", new File(stateDir, path.substring(1)));
            } else if (path.equals("/cam2/firmwareVersionV3") || path.equals("/api/firmwareVersionV3")) {
                sendJson(exchange, firmwareList(parse(body)));
            } else if (path.equals("/cam2/firmwareVersion")) {
                sendJson(exchange, firmwareVersionV1());
            } else if (path.equals("/camera5/CheckFirmwareVersion")) {
                sendJson(exchange, camera5Firmware(parse(body)));
            } else if (path.equals("/index/api/index/Appversion")) {
                sendJson(exchange, appVersionV1(parse(body)));
            } else if (path.equals("/cam2/getLastestSplashs")) {
                sendJson(exchange, splashes(parse(body)));
            } else if (path.equals("/app/uploadAttachment")) {
                sendJson(exchange, uploadAttachment(exchange, body));
            } else if (path.equals("/cam2/getFeedbackList")) {
                sendJson(exchange, feedbackList(parse(body)));
            } else if (path.equals("/cam2/getFeedbackDetail")) {
                sendJson(exchange, feedbackDetail(parse(body)));
            } else if (path.equals("/cam2/feedbackReplay")) {
                sendJson(exchange, feedbackReply(parse(body)));
            } else if (path.equals("/cam2/feedbackV2")) {
                sendJson(exchange, feedbackV2(exchange, body));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            // A request the server cannot read gets the vendor's error shape.
            sendJson(exchange, error(400, "Bad request: " + e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    // ---- firmware ----

    private JsonObject firmwareList(JsonObject request) throws IOException {
        if (!request.has("currentVersion") || !request.has("lang")) {
            return error(1, "currentVersion and lang are required");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", 0);
        JsonObject products = record("firmware.json").getAsJsonObject("products");
        for (Map.Entry<String, JsonElement> product : products.entrySet()) {
            JsonObject project = new JsonObject();
            project.add("appinfo", appinfo(product.getValue().getAsJsonObject()));
            reply.add(product.getKey(), project);
        }
        return reply;
    }

    /** A firmware record as the app reads it: the file becomes its url, filesize and version_crc32. */
    private JsonObject appinfo(JsonObject firmware) throws IOException {
        JsonObject appinfo = firmware.deepCopy();
        File file = new File(stateDir, "firmware/" + appinfo.remove("file").getAsString());
        appinfo.addProperty("url", getBaseUrl() + "/firmware/" + file.getName());
        appinfo.addProperty("filesize", file.length());
        appinfo.addProperty("version_crc32", crc32(file));
        return appinfo;
    }

    private JsonObject firmwareVersionV1() throws IOException {
        JsonObject products = record("firmware.json").getAsJsonObject("products");
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", 0);
        reply.addProperty("appinfo", appinfo(products.getAsJsonObject("dorrelia2")).toString());
        return reply;
    }

    private JsonObject camera5Firmware(JsonObject request) throws IOException {
        JsonObject reply = new JsonObject();
        if (!request.has("lang")) {
            reply.addProperty("msgcode", 1);
            return reply;
        }
        JsonObject data = record("firmware.json").getAsJsonObject("camera5").deepCopy();
        File file = new File(stateDir, "firmware/" + data.remove("file").getAsString());
        data.addProperty("path", getBaseUrl() + "/firmware/" + file.getName());
        reply.addProperty("msgcode", 0);
        reply.add("data", data);
        return reply;
    }

    // ---- app version ----

    private JsonObject appVersionV1(JsonObject request) throws IOException {
        JsonObject version = record("app_version.json");
        JsonObject data = new JsonObject();
        data.addProperty("version", version.get("version_name").getAsString());
        data.addProperty("path", version.get("url").getAsString());
        data.addProperty("remarks", version.get("remarks").getAsString());
        data.addProperty("appkey", request.get("key").getAsInt());
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 200);
        reply.addProperty("curupgrade", version.get("forceupdate").getAsInt());
        reply.add("data", data);
        return reply;
    }

    // ---- splash ads ----

    private JsonObject splashes(JsonObject request) throws IOException {
        if (!request.has("source") || !request.has("lang")) {
            return error(1, "source and lang are required");
        }
        JsonArray infos = new JsonArray();
        for (JsonElement element : record("splashes.json").getAsJsonArray("splashes")) {
            JsonObject info = element.getAsJsonObject().deepCopy();
            File zip = new File(stateDir, "splash/" + info.remove("file").getAsString());
            info.addProperty("mediaDownLoadURL", getBaseUrl() + "/splash/" + zip.getName());
            info.addProperty("mediaFileCRC32", crc32(zip));
            infos.add(info);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", 0);
        reply.add("splashesInfo", infos);
        return reply;
    }

    // ---- log upload ----

    private synchronized JsonObject uploadAttachment(HttpExchange exchange, byte[] body) throws IOException {
        byte[] file = multipart(exchange, body).get("file");
        if (file == null) {
            return error(2, "No file was uploaded");
        }
        File logs = new File(stateDir, "logs");
        String name = (logs.list().length + 1) + ".zip";
        Files.write(new File(logs, name).toPath(), file);
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", 0);
        reply.addProperty("logurl", getBaseUrl() + "/logs/" + name);
        return reply;
    }

    // ---- feedback ----

    private synchronized JsonObject feedbackList(JsonObject request) throws IOException {
        String uuid = request.get("uuid").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement element : record("feedback.json").getAsJsonArray("feedbacks")) {
            JsonObject feedback = element.getAsJsonObject();
            if (!feedback.get("uuid").getAsString().equals(uuid)) {
                continue;
            }
            JsonObject item = summary(feedback);
            // The latest reply from support, or an empty array when support has not answered.
            JsonElement latest = new JsonArray();
            for (JsonElement reply : feedback.getAsJsonArray("ReplaysInfo")) {
                if (reply.getAsJsonObject().get("is_from_client").getAsInt() == 0) {
                    JsonObject serviceReply = reply.getAsJsonObject().deepCopy();
                    serviceReply.remove("is_from_client");
                    latest = serviceReply;
                }
            }
            item.add("ServicerFeedBackInfo", latest);
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", 0);
        reply.add("UserFeedBackInfos", list);
        return reply;
    }

    private synchronized JsonObject feedbackDetail(JsonObject request) throws IOException {
        JsonObject feedback = findFeedback(record("feedback.json"), request.get("feedback_id").getAsString());
        if (feedback == null) {
            return error(3, "No such feedback");
        }
        JsonObject detail = summary(feedback);
        detail.add("ReplaysInfo", feedback.getAsJsonArray("ReplaysInfo").deepCopy());
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", 0);
        reply.add("FeedBackDetail", detail);
        return reply;
    }

    private synchronized JsonObject feedbackReply(JsonObject request) throws IOException {
        JsonObject store = record("feedback.json");
        JsonObject feedback = findFeedback(store, request.get("feedback_id").getAsString());
        if (feedback == null) {
            return error(3, "No such feedback");
        }
        JsonObject replay = new JsonObject();
        replay.addProperty("is_from_client", 1);
        replay.addProperty("replay_time", String.valueOf(System.currentTimeMillis() / 1000));
        replay.addProperty("replay_content", request.get("replay_content").getAsString());
        replay.addProperty("replay_images_url", "");
        feedback.getAsJsonArray("ReplaysInfo").add(replay);
        saveRecord("feedback.json", store);
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", 0);
        reply.add("ReplaysInfo", replay);
        return reply;
    }

    private synchronized JsonObject feedbackV2(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, byte[]> fields = multipart(exchange, body);
        if (!fields.containsKey("uuid") || !fields.containsKey("content")) {
            return error(1, "uuid and content are required");
        }
        JsonObject store = record("feedback.json");
        JsonArray feedbacks = store.getAsJsonArray("feedbacks");
        int lastId = 0;
        for (JsonElement element : feedbacks) {
            lastId = Math.max(lastId, Integer.parseInt(element.getAsJsonObject().get("id").getAsString()));
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", String.valueOf(lastId + 1));
        feedback.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        for (String field : new String[]{"uuid", "product_type", "reproduce_rate", "category_title", "content"}) {
            byte[] value = fields.get(field);
            feedback.addProperty(field, value == null ? "" : new String(value, StandardCharsets.UTF_8));
        }
        feedback.addProperty("images_url", "");
        feedback.add("ReplaysInfo", new JsonArray());
        feedbacks.add(feedback);
        saveRecord("feedback.json", store);
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", 0);
        return reply;
    }

    private static JsonObject summary(JsonObject feedback) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"id", "created_at", "product_type", "reproduce_rate", "category_title", "content", "images_url"}) {
            item.add(field, feedback.get(field));
        }
        return item;
    }

    private static JsonObject findFeedback(JsonObject store, String id) {
        for (JsonElement element : store.getAsJsonArray("feedbacks")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- plumbing ----

    private JsonObject record(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(stateDir, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void saveRecord(String name, JsonObject record) throws IOException {
        Files.write(new File(stateDir, name).toPath(), gson.toJson(record).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject parse(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", code);
        reply.addProperty("errmsg", message);
        return reply;
    }

    /** The parts of a multipart/form-data body, by field name. */
    private static Map<String, byte[]> multipart(HttpExchange exchange, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] value = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendFile(HttpExchange exchange, String type, File file) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static String crc32(File file) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(Files.readAllBytes(file.toPath()));
        return String.format("%08x", crc.getValue());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void copyTree(File from, File to) throws IOException {
        to.mkdirs();
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                copyTree(file, target);
            } else {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
