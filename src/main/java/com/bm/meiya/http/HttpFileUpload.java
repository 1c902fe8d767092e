/*
 * Builds a multipart body with xUtils RequestParams and sends it synchronously with
 * HttpUtils.sendSync. The library's HttpException is turned into an IOException, so callers handle
 * one exception type.
 */
package com.bm.meiya.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

/**
 * multipart/form-data POST: text fields, then every file as a part named fileField.
 */
public class HttpFileUpload {

    /** Returns the reply body; throws IOException when the request fails or the status is not 2xx. */
    public static String post(String url, Map<String, String> params, String fileField, Map<String, File> files)
            throws IOException {
        RequestParams body = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null value are skipped rather than sent as empty fields.
                if (e.getValue() != null) {
                    body.addBodyParameter(e.getKey(), e.getValue());
                }
            }
        }
        if (files != null) {
            // Only the map values are used: the keys are ignored, and every file goes under the
            // same fileField name.
            for (File file : files.values()) {
                // The content type comes from the file extension, so photo.png gives image/png;
                // unknown names fall back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                body.addBodyParameter(fileField, file, type != null ? type : "application/octet-stream");
            }
        }
        try {
            return new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, body).readString();
        } catch (HttpException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
