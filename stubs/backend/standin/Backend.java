/*
 * Stand-in for the app's server, which can't be had here. A small working replacement on
 * com.sun.net.httpserver, on a loopback port: it decodes requests as network/HttpManager encodes
 * them (Base64 of the XOR-255 bytes of the signed JSON; multipart with a "json" and a "file" part
 * for uploads), checks their sign as network/SignUtil makes it, and answers each inCode the app
 * sends from the state it keeps, encoded as HttpManager reads an encoded answer (the Encrypt-Code
 * header and Base64 of the XOR-255 bytes). Data that only other parties create (orders, code lists,
 * messages, banks) comes from seed.json beside this file.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    /** The app key that HttpManager signs with. */
    static final String APP_KEY = "YOUR_APP_KEY";
    /** The suffix that network/Base64Util adds to a password (the app's R.string.zx). */
    static final String PASSWORD_SUFFIX = "zx";
    static final long CODE_LIFETIME_MILLIS = 5 * 60 * 1000;

    private static Backend instance;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    final Map<String, SmsCode> codes = new ConcurrentHashMap<String, SmsCode>();
    JsonObject seed;
    /** Orders as shippers created them, with the state the app's calls give them. */
    final java.util.List<JsonObject> orders = new java.util.ArrayList<JsonObject>();
    /** Message ids each courier (by phone) has read. */
    final Map<String, java.util.Set<String>> readMessages = new ConcurrentHashMap<String, java.util.Set<String>>();
    /** Positions each courier (by phone) has posted. */
    final Map<String, JsonArray> positions = new ConcurrentHashMap<String, JsonArray>();
    /** Pay orders the app asked for; none is paid here, as no payment service answers. */
    final java.util.List<JsonObject> payOrders = new java.util.ArrayList<JsonObject>();
    /** Uploaded files by flow id. */
    final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** The newest app version the server offers. */
    JsonObject version;
    private int nextUserId = 1000;

    interface Handler {
        JsonObject handle(Request request) throws Reply;
    }

    /** One decoded request. */
    static class Request {
        String inCode;
        String tokenId;
        JsonObject content;
        byte[] file;
        Account account;
        Backend backend;

        boolean has(String name) {
            return get(name) != null && !get(name).isEmpty();
        }

        String get(String name) {
            JsonElement value = content.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    /** An answer other than 200, thrown from a handler. */
    static class Reply extends Exception {
        final int status;

        Reply(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class Account {
        String userId;
        String phone;
        String password;
        String courierType;
        String userName = "";
        String headImg = "";
        String authState = "0";
        String authStateName = "未认证";
        String company = "";
        String courierId;
        String starLevel = "0";
        JsonObject bankCard;
        JsonObject filing;
        String authRemark = "";
        final JsonArray commonAddresses = new JsonArray();
        String cashPassword;
    }

    static class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** The backend of this test run, started on first use; the app is pointed at it. */
    public static synchronized Backend get() {
        if (instance == null) {
            try {
                instance = new Backend(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("weipin.host", "127.0.0.1:" + instance.port());
        }
        return instance;
    }

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/intf", this::serve);
        server.start();
        reset();
        Accounts.register(this);
        Settings.register(this, server);
        Home.register(this);
        Messages.register(this);
        Orders.register(this);
        Operations.register(this, server);
        Authen.register(this);
        Wallet.register(this);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Forgets all state and loads the seed again. */
    public synchronized void reset() {
        accounts.clear();
        sessions.clear();
        codes.clear();
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        orders.clear();
        for (JsonElement order : seed.getAsJsonArray("orders")) {
            JsonObject copy = order.getAsJsonObject().deepCopy();
            copy.addProperty("orderExtendState", "2");
            copy.addProperty("abnormalState", "0");
            copy.addProperty("isRefused", "0");
            copy.addProperty("isRecipient", "0");
            orders.add(copy);
        }
        readMessages.clear();
        positions.clear();
        files.clear();
        payOrders.clear();
        version = seed.getAsJsonObject("version").deepCopy();
    }

    /** Offers this version (verNum) of the app, with its update type ("0" optional, "1" forced). */
    public void offerVersion(int verNum, String updateType) {
        version.addProperty("verNum", String.valueOf(verNum));
        version.addProperty("updateType", updateType);
    }

    /** A signed order's money goes to its courier's balance and bills (see Wallet). */
    void income(Account account, JsonObject order, java.math.BigDecimal amount) {
        order.addProperty("actualAmount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
    }

    /** An order as it stands after its courier took it through to this state. */
    public void give(String orderId, String phone, String state) {
        for (JsonObject order : orders) {
            if (order.get("orderId").getAsString().equals(orderId)) {
                order.addProperty("owner", phone);
                order.addProperty("orderExtendState", state);
                order.addProperty("opdate", Orders.now());
                if ("5".equals(state) || "7".equals(state)) {
                    order.addProperty("actualAmount", order.get("firstPrice").getAsString() + ".00");
                    order.addProperty("takeCashDate", Orders.now());
                }
            }
        }
    }

    /** How many pay orders the app asked for. */
    public int payOrderCount() {
        return payOrders.size();
    }

    /** The bytes uploaded under this flow id, or null. */
    public byte[] file(String flowId) {
        return flowId == null ? null : files.get(flowId);
    }

    /** An order as the server holds it. */
    public JsonObject order(String orderId) {
        for (JsonObject order : orders) {
            if (order.get("orderId").getAsString().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** The platform's messages to couriers, as the seed gave them. */
    public JsonArray messages() {
        return seed.getAsJsonArray("messages");
    }

    /** The positions this courier has posted, as the server stored them. */
    public JsonArray positionsOf(String phone) {
        JsonArray posted = positions.get(phone);
        return posted == null ? new JsonArray() : posted;
    }

    void on(String inCode, Handler handler) {
        handlers.put(inCode, handler);
    }

    synchronized String newUserId() {
        return String.valueOf(++nextUserId);
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** The SMS code last sent to this phone for this kind ("1" login, "2" reset, "3" register, "5" cash password). */
    public String smsCode(String phone, String type) {
        SmsCode code = codes.get(phone + "/" + type);
        return code == null ? null : code.code;
    }

    /** An account as it stands before the app is used, as if registered earlier. */
    public void addAccount(String phone, String password, String courierType) {
        Accounts.create(this, phone, password, courierType);
    }

    /** The server's reviewer passes this courier's authentication. */
    public void approve(String phone, String name, String company) {
        Account account = accounts.get(phone);
        account.authState = "1";
        account.authStateName = "已认证";
        account.userName = name;
        account.company = company;
        account.starLevel = "4";
    }

    /** A place this courier often works from, as the server keeps it. */
    public void addCommonAddress(String phone, int provinceId, String province, int cityId, String city,
                                 int countyId, String county) {
        Account account = accounts.get(phone);
        account.commonAddresses.add(object("carSourceId", account.commonAddresses.size() + 1,
                "userId", Long.parseLong(account.userId), "sourceProvince", provinceId, "sourceProvinceName", province,
                "sourceRegion", cityId, "sourceRegionName", city, "sourceCounty", countyId, "sourceCountyName", county));
    }

    /** The server's reviewer passes this courier's filed authentication. */
    public void approve(String phone) {
        Account account = accounts.get(phone);
        approve(phone, account.filing.get("courierName").getAsString(),
                account.filing.has("courierCompanyName") ? account.filing.get("courierCompanyName").getAsString() : "");
    }

    /** The server's reviewer refuses this courier's filed authentication, with the reason. */
    public void refuse(String phone, String reason) {
        Account account = accounts.get(phone);
        account.authState = "2";
        account.authStateName = "认证未通过";
        account.authRemark = reason;
    }

    /** This courier's picture url as the server holds it. */
    public String pictureOf(String phone) {
        return accounts.get(phone).headImg;
    }

    /** This courier's authentication state as the server holds it. */
    public String authStateOf(String phone) {
        return accounts.get(phone).authState;
    }

    /** The session token of this phone's account, if it is logged in. */
    public String tokenOf(String phone) {
        for (Map.Entry<String, String> session : sessions.entrySet()) {
            if (session.getValue().equals(phone)) {
                return session.getKey();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            Request request = decode(exchange);
            Handler handler = handlers.get(request.inCode);
            if (handler == null) {
                throw new Reply(500, "未知的请求：" + request.inCode);
            }
            synchronized (this) {
                JsonObject content = handler.handle(request);
                answer = new JsonObject();
                answer.addProperty("status", 200);
                answer.addProperty("message", "成功");
                if (content != null) {
                    answer.add("content", content);
                }
            }
        } catch (Reply reply) {
            answer = new JsonObject();
            answer.addProperty("status", reply.status);
            answer.addProperty("message", reply.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = new JsonObject();
            answer.addProperty("status", 500);
            answer.addProperty("message", "服务器错误");
        }
        byte[] body = scramble(gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.getResponseHeaders().set("Encrypt-Code", "appserver.example");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Request decode(HttpExchange exchange) throws IOException, Reply {
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Request request = new Request();
        String encoded;
        if (contentType != null && contentType.startsWith("multipart/")) {
            Map<String, byte[]> parts = Multipart.parse(body, contentType);
            encoded = new String(parts.get("json"), StandardCharsets.UTF_8);
            request.file = parts.get("file");
        } else {
            encoded = new String(body, StandardCharsets.UTF_8);
        }
        JsonObject json = JsonParser.parseString(unscramble(encoded)).getAsJsonObject();
        request.inCode = json.get("inCode").getAsString();
        request.tokenId = json.has("tokenId") ? json.get("tokenId").getAsString() : "";
        String content = json.has("content") ? json.get("content").getAsString() : "{}";
        String[] parts = {APP_KEY, request.tokenId, json.get("time").getAsString(),
                json.get("rd").getAsString(), content};
        Arrays.sort(parts);
        if (!sha1(Arrays.toString(parts)).equals(json.get("sign").getAsString())) {
            throw new Reply(500, "签名错误");
        }
        request.content = content.equals("null") ? new JsonObject()
                : JsonParser.parseString(content).getAsJsonObject();
        request.account = sessionAccount(request.tokenId);
        request.backend = this;
        return request;
    }

    private Account sessionAccount(String token) {
        String phone = token == null ? null : sessions.get(token);
        return phone == null ? null : accounts.get(phone);
    }

    /** The logged-in account of a request; a missing or stale token is answered 403. */
    static Account account(Request request) throws Reply {
        if (request.account == null) {
            throw new Reply(403, "登录已失效，请重新登录");
        }
        return request.account;
    }

    /** An answer as HttpManager.decodeResponseBytes reads it: Base64 of the XOR-255 bytes. */
    static String scramble(String json) {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 255);
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** The inverse of HttpManager.encodeRequestBytes. */
    static String unscramble(String encoded) {
        byte[] bytes = Base64.getMimeDecoder().decode(encoded.trim());
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 255);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** The password that network/Base64Util wrapped: two digits, the password, two digits, the suffix. */
    static String password(String encoded) throws Reply {
        if (encoded == null) {
            throw new Reply(501, "请输入密码");
        }
        String text = new String(Base64.getMimeDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
        if (text.length() < 4 + PASSWORD_SUFFIX.length() || !text.endsWith(PASSWORD_SUFFIX)) {
            throw new Reply(501, "密码格式错误");
        }
        return text.substring(2, text.length() - 2 - PASSWORD_SUFFIX.length());
    }

    static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject flag(boolean ok) {
        JsonObject content = new JsonObject();
        content.addProperty("flag", ok ? "Y" : "N");
        content.addProperty("info", ok ? "Y" : "N");
        return content;
    }

    static JsonObject object(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                object.add((String) pairs[i], (JsonElement) value);
            } else if (value instanceof Number) {
                object.addProperty((String) pairs[i], (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty((String) pairs[i], (Boolean) value);
            } else if (value != null) {
                object.addProperty((String) pairs[i], value.toString());
            }
        }
        return object;
    }

    static JsonObject page(JsonArray items, boolean hasNext) {
        return object("items", items, "hasNext", hasNext, "totalNum", items.size());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A small multipart/form-data reader: part name to its bytes. */
    static class Multipart {
        static Map<String, byte[]> parse(byte[] body, String contentType) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            byte[] marker = boundary.getBytes(StandardCharsets.ISO_8859_1);
            Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
            int start = indexOf(body, marker, 0);
            while (start >= 0) {
                int headerStart = start + marker.length + 2;
                int next = indexOf(body, marker, headerStart);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
                int nameAt = headers.indexOf("name=\"") + 6;
                String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
                parts.put(name, Arrays.copyOfRange(body, headerEnd + 4, next - 2));
                start = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    /** Runs the backend on its own, for a look from outside: java standin.Backend [port]. */
    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in backend on 127.0.0.1:" + backend.port());
    }

    static void log(String line) {
        System.out.println("[stand-in backend] " + line);
    }

    static UUID token() {
        return UUID.randomUUID();
    }
}
