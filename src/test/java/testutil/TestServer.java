package testutil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.common.AppHelper;
import server.AppServer;

/**
 * Starts the stub app server (stubs/server) once per Robolectric sandbox on a free loopback port
 * and points the app at it through the "app.baseUrl" property, which RetrofitFactory reads.
 * Call start() before the app first uses AppHelper.getApiService(): the service is cached.
 */
public final class TestServer {

    /**
     * Static, so each Robolectric sandbox class loader gets its own server and URL.
     */
    private static String url;

    public static synchronized String start() {
        // Later calls return the same URL, and the server is never stopped.
        if (url == null) {
            url = "http://127.0.0.1:" + AppServer.start(0);
            System.setProperty("app.baseUrl", url);
        }
        return url;
    }

    /** Logs the mobile in on the server and stores accountId and token as LoginActivity does. */
    public static JSONObject login(String mobile) throws Exception {
        // The answer is not checked. A rejected mobile stores no code, so the login reply has no
        // "result" and getJSONObject throws.
        post("/sms/code", new JSONObject().put("mobile", mobile));
        JSONObject result = post("/account/login", new JSONObject().put("mobile", mobile)
                .put("verifyCode", AppServer.lastCode(mobile))).getJSONObject("result");
        AppHelper.putConfigString("accountId", result.getString("accountId"));
        AppHelper.putConfigString("token", result.getString("token"));
        return result;
    }

    public static JSONObject post(String path, JSONObject body) throws Exception {
        // Each call starts the server first if it is not yet running.
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // A failure reply comes back as a normal object, not an exception, so callers must
            // check "success". A non-2xx status would make getInputStream throw an IOException.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
