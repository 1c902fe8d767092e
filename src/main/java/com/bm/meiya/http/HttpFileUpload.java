package com.bm.meiya.http;

import com.bm.meiya.utils.Utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * multipart/form-data POST: text fields, then every file as a part named fileField.
 */
public class HttpFileUpload {
    private static final String CRLF = "\r\n";

    /** Returns the reply body; throws IOException when the request fails or the status is not 2xx. */
    public static String post(String url, Map<String, String> params, String fileField, Map<String, File> files)
            throws IOException {
        String boundary = "----meiya" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() == null) {
                        continue;
                    }
                    write(out, "--" + boundary + CRLF
                            + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF + CRLF
                            + e.getValue() + CRLF);
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    String type = URLConnection.guessContentTypeFromName(e.getKey());
                    write(out, "--" + boundary + CRLF
                            + "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + e.getKey() + "\"" + CRLF
                            + "Content-Type: " + (type != null ? type : "application/octet-stream") + CRLF + CRLF);
                    InputStream in = new FileInputStream(e.getValue());
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    write(out, CRLF);
                }
            }
            write(out, "--" + boundary + "--" + CRLF);
            out.close();
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                return Utils.InputStreamTOString(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void write(DataOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }
}
