/*
 * Sends one form-encoded POST and returns the whole answer as text. postWithDataToMABaaSAPI puts
 * the act parameter first and passes everything to postWithDataToURL. That method builds the body
 * through encode, opens the connection, writes the body, checks the status and reads the answer
 * into a string. Calls share nothing but the constants, so each request stands on its own.
 */
package com.lv.imanara.core.base.manager;

import com.lv.imanara.core.base.logic.network.api.ApiRequestParameter;
import com.lv.imanara.core.base.logic.network.api.IfApiName;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.LVException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 旧API (network.api.BaseApi) の通信: form POST, answer read as UTF-8 text (XML).
 * Runs on the caller's thread; any failure, including an HTTP status other than 200, becomes an
 * LVException.
 */
public class ApiRequestManager {

    /**
     * Used for three things: the body bytes, the charset in the Content-Type header, and decoding
     * the answer. Change all three together or the server and client will disagree.
     */
    private static final String CHARSET = "UTF-8";
    /**
     * Serves as both the connect and the read timeout. A slow server can therefore hold the caller
     * up to 30 s to connect, and up to 30 s again for each blocking read.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * Has only static methods, so no instance is needed.
     */
    private ApiRequestManager() {
    }

    /**
     * The platform API (R.string.ma_baas_api_url) with the action in act.
     */
    public static String postWithDataToMABaaSAPI(List<ApiRequestParameter> params, String apiName, String userAgent) throws LVException {
        // The copy keeps the caller's list unchanged by the insert below.
        List<ApiRequestParameter> all = new ArrayList<>(params);
        // Index 0 makes act the first field of the body. If params already holds an act entry,
        // both are sent, because encode keeps duplicates.
        all.add(0, new ApiRequestParameter(IfApiName.KEY_ACT, apiName));
        return postWithDataToURL(all, ModuleSettingManager.MA_BAAS_API_URL, userAgent);
    }

    /**
     * Blocks until the whole answer has been read. A null userAgent leaves the connection's
     * default User-Agent in place.
     */
    public static String postWithDataToURL(List<ApiRequestParameter> params, String url, String userAgent) throws LVException {
        HttpURLConnection connection = null;
        try {
            // The body is encoded before the connection opens. An encoding failure therefore lands
            // in the same catch without any network work.
            byte[] body = encode(params).getBytes(CHARSET);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Needed before getOutputStream, or the body cannot be written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // Closing the stream ends the body before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e("ApiRequestManager: HTTP " + connection.getResponseCode() + " " + url);
                // The exception carries no cause, so the log line above is the only record of the
                // status and URL.
                throw new LVException();
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until -1, appending only the n bytes each read actually filled.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                // Decodes once, after all bytes are in. A multi-byte UTF-8 character split across
                // two 4096-byte reads therefore still decodes whole.
                return bytes.toString(CHARSET);
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.e("ApiRequestManager: " + e);
            throw new LVException();
        } finally {
            // Runs on success and on every failure path, once a connection has been opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Null values are left out; a repeated key is sent repeatedly. */
    private static String encode(List<ApiRequestParameter> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (ApiRequestParameter p : params) {
            // Drops the whole pair when either side is null. For example, [a=1, b=null, c=2]
            // becomes "a=1&c=2".
            if (p.getKey() == null || p.getValue() == null) {
                continue;
            }
            // Adds the separator only before a kept pair. Skipped pairs can therefore never leave
            // a leading "&" or "&&".
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder applies form encoding: a space becomes "+", and non-ASCII text becomes
            // percent-escaped UTF-8 bytes.
            sb.append(URLEncoder.encode(p.getKey(), CHARSET)).append('=').append(URLEncoder.encode(p.getValue(), CHARSET));
        }
        return sb.toString();
    }
}
