// Stands in for the consent server: answers a posted consent request from its JSON.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers with one leading line, then a JSON object that echoes admob_app_id and language_code and
 * says in consent_required whether the request's last GEO_OVERRIDE debug param is EEA or a
 * regulated US state. With "header" in the url's query it puts that JSON in the x-ump-using-header
 * header and sends a small HTML form as the body. A request without admob_app_id gets HTTP 400.
 */
public final class ConsentServer implements AutoCloseable {
    private final HttpServer server;
    /** Base url to set as the consent.server.url system property. */
    public final String url;
    /** The last request body received. */
    public volatile String lastRequest;

    public ConsentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a/consent";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        lastRequest = body;
        int status = 200;
        String answer;
        try {
            JSONObject request = new JSONObject(body);
            if (!request.has("admob_app_id")) {
                status = 400;
                answer = "admob_app_id is missing";
            } else {
                boolean required = false;
                JSONArray params = request.optJSONArray("debug_params");
                for (int i = 0; params != null && i < params.length(); i++) {
                    String param = params.getString(i);
                    if (param.startsWith("GEO_OVERRIDE_")) {
                        required = param.equals("GEO_OVERRIDE_EEA") || param.equals("GEO_OVERRIDE_REGULATED_US_STATE");
                    }
                }
                JSONObject response = new JSONObject()
                        .put("admob_app_id", request.getString("admob_app_id"))
                        .put("language_code", request.opt("language_code"))
                        .put("consent_required", required);
                String query = exchange.getRequestURI().getQuery();
                if (query != null && query.contains("header")) {
                    exchange.getResponseHeaders().add("x-ump-using-header", response.toString());
                    answer = "<!doctype html>\n<html lang=\"" + request.optString("language_code")
                            + "\"><body>Consent form for " + request.getString("admob_app_id") + "</body></html>\n";
                } else {
                    answer = ")]}'\n" + response;
                }
            }
        } catch (JSONException e) {
            status = 400;
            answer = "bad request: " + e.getMessage();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
