/*
 * Stand-in for the host's landscape device-data back end, for StubServer: answers GET
 * ?module_type=1,2&sign=... with the modules of a JSON file and their sign (MD5 of the modules);
 * a request that already holds the current sign gets errno 350100 and no data.
 */
package server;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDataHandler implements HttpHandler {
    private final File modulesFile;

    /** modulesFile: a JSON array of modules; "{base}" in it becomes this server's address. */
    public DeviceDataHandler(File modulesFile) {
        this.modulesFile = modulesFile;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Uri request = Uri.parse(exchange.getRequestURI().toString());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String text = new String(Files.readAllBytes(modulesFile.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
        String types = request.getQueryParameter("module_type");
        List<String> wanted = Arrays.asList((types == null ? "" : types).split(","));
        JSONObject answer = new JSONObject();
        try {
            JSONArray all = new JSONArray(text);
            JSONArray modules = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (wanted.contains(String.valueOf(all.getJSONObject(i).optInt("module_type")))) {
                    modules.put(all.getJSONObject(i));
                }
            }
            String sign = md5(modules.toString());
            if (sign.equals(request.getQueryParameter("sign"))) {
                answer.put("errno", 350100).put("errmsg", "not modified");
            } else {
                answer.put("errno", 0).put("errmsg", "ok")
                        .put("data", new JSONObject().put("sign", sign).put("modules", modules));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubServer.respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
