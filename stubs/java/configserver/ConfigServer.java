// Stands in for the app's remote config server: the splash settings, the location lookup, the
// header gif list and the images that the config names.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigServer {
    private final HttpServer server;
    private final JSONObject data;

    private ConfigServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Serves stubs/configserver/config.json on 127.0.0.1; port 0 takes a free port. */
    public static ConfigServer start(int port) throws IOException, JSONException {
        ConfigServer s = new ConfigServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0),
                new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/configserver/config.json")), StandardCharsets.UTF_8)));
        s.server.createContext("/v2/get_app.php", s::config);
        s.server.createContext("/location", s::location);
        s.server.createContext("/headergif/", s::headerGifs);
        s.server.createContext("/images/", s::image);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The live settings served for a package (null if unknown); changes apply to the next request. */
    public JSONObject settings(String pkg) {
        return data.optJSONObject("apps").optJSONObject(pkg);
    }

    // The form keys are the splash's: package, signature, daily token, tag.
    private void config(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String pkg = form.get("PHSUGSG6783019KG");
        JSONObject settings = pkg == null ? null : settings(pkg);
        if (settings == null) {
            reply(ex, 404, "");
            return;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = (form.get("AFHJNTGDGD563200K") + pkg).substring(0, 16).getBytes(StandardCharsets.ISO_8859_1);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] plain = settings.toString().replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
            Base64.Encoder b64 = Base64.getEncoder();
            reply(ex, 200, b64.encodeToString(cipher.doFinal(plain)) + ":" + b64.encodeToString(iv));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void location(HttpExchange ex) throws IOException {
        JSONObject loc = data.optJSONObject("locations").optJSONObject(ex.getRemoteAddress().getAddress().getHostAddress());
        reply(ex, loc == null ? 404 : 200, loc == null ? "" : loc.toString());
    }

    // The list fetchHeaderGifs reads: {"data": [image URLs]}.
    private void headerGifs(HttpExchange ex) throws IOException {
        String urls = data.optJSONArray("headergif").toString().replace("{base}", url());
        reply(ex, 200, "{\"data\":" + urls + "}");
    }

    // An image named by the config, from stubs/configserver/.
    private void image(HttpExchange ex) throws IOException {
        String name = Paths.get(ex.getRequestURI().getPath()).getFileName().toString();
        reply(ex, 200, Files.readAllBytes(Paths.get("stubs/configserver", name)), "image/png");
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        reply(ex, code, body.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private static void reply(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
