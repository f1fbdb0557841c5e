package com.dorrelia.dorrelia2.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Client of the vendor web services: plain GETs of JSON files, JSON posts and multipart uploads.
 * Each call returns the whole reply body as text. A failed connection or a timeout is thrown as
 * IllegalArgumentException, which the callers count as a network failure.
 */
public class HttpJSONPoster {
    private static final int TIMEOUT = 15000;
    private static final String BOUNDARY = "----DorreLiaBoundary7d1f2e";
    private static final String LINE_END = "\r\n";

    /**
     * GET of a JSON file.
     */
    public static String postJsonToServer(String url) {
        return send(url, "GET", null, null);
    }

    /**
     * POST of jsonBody as application/json. mode names how the reply is read; the callers ask for
     * "buffer", the whole reply at once.
     */
    public static String postJsonToServer(String url, String jsonBody, String mode) {
        return send(url, "POST", "application/json; charset=utf-8", jsonBody.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Uploads Documents/rclogs.zip, the log archive the feedback page has just written, as the form
     * field "file".
     */
    public static String doFilePost(Context context, String url) {
        File zipFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "rclogs.zip");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(zipFile)) {
            writeText(body, "--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + zipFile.getName() + "\"" + LINE_END
                    + "Content-Type: application/zip" + LINE_END + LINE_END);
            copy(in, body);
            writeText(body, LINE_END + "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return send(url, "POST", "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
    }

    /**
     * Posts the fields as a multipart form.
     */
    public static String doFilePost(String url, Map<String, String> fields) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.append("--").append(BOUNDARY).append(LINE_END)
                    .append("Content-Disposition: form-data; name=\"").append(field.getKey()).append("\"").append(LINE_END)
                    .append(LINE_END).append(field.getValue()).append(LINE_END);
        }
        body.append("--").append(BOUNDARY).append("--").append(LINE_END);
        return send(url, "POST", "multipart/form-data; boundary=" + BOUNDARY, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String send(String url, String method, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // An error status still carries the server's JSON reply (errcode, errmsg).
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    copy(stream, reply);
                }
            }
            return reply.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeText(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
