/* Part of the stand-in backend (see Backend): system settings (100070) and the web pages they and the app link to. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

class Settings {

    static void register(final Backend backend, HttpServer server) {
        backend.on("100070", request -> {
            JsonArray items = new JsonArray();
            int id = 1;
            for (JsonElement element : backend.seed.getAsJsonArray("config")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                String value = item.get("cfgValue").getAsString();
                if (value.startsWith("/")) {
                    item.addProperty("cfgValue", "http://127.0.0.1:" + backend.port() + value);
                }
                item.addProperty("cfgId", String.valueOf(id++));
                item.addProperty("cfgSystem", "0");
                items.add(item);
            }
            return Backend.page(items, false);
        });
        com.sun.net.httpserver.HttpHandler pages = exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.indexOf("/h5/") + "/h5/".length());
            JsonElement page = backend.seed.getAsJsonObject("pages").get(name);
            byte[] body = ("<html><head><meta charset=\"utf-8\"></head><body>"
                    + (page == null ? "" : page.getAsString()) + "</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        };
        // the settings' pages, and the app's own fallback address for the agreement
        server.createContext("/h5/", pages);
        server.createContext("/wp/h5/", pages);
    }
}
