package com.lv.imanara.core.base.manager;

import com.lv.imanara.core.base.logic.network.api.ApiRequestParameter;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.LVException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Form POSTs of the legacy API calls: to the platform API with the action as the act field, or to
 * any URL. Answers the response body.
 */
public class ApiRequestManager {

    private ApiRequestManager() {
    }

    public static String postWithDataToMABaaSAPI(List<ApiRequestParameter> params, String apiName, String userAgent) throws LVException {
        String body = "act=" + encode(apiName) + "&" + toForm(params);
        return post(ModuleSettingManager.MA_BAAS_API_URL, body, userAgent);
    }

    public static String postWithDataToURL(List<ApiRequestParameter> params, String url, String userAgent) throws LVException {
        return post(url, toForm(params), userAgent);
    }

    private static String toForm(List<ApiRequestParameter> params) {
        StringBuilder sb = new StringBuilder();
        for (ApiRequestParameter param : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String post(String url, String body, String userAgent) throws LVException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            LogUtil.e("ApiRequestManager: " + url + ": " + e);
            throw new LVException();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
