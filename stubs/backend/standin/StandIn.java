/*
 * Stand-in for the Cellsys back end, which cannot be had here. It is not the real service: it
 * serves, on the JDK's HttpServer and fastjson, the calls the library makes, from a store that
 * seed.json fills at start, kept in memory and changed by the edit calls. It also starts Debian's
 * mosquitto as the push broker when nothing listens on port 1883.
 *
 * Run alone: see the README. Tests call StandIn.start() once.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lanbero.cellsys_rx.util.ApiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandIn {

    /** The loopback address served, on port 80; the broker listens on the same address. */
    public static final String HOST = System.getProperty("standin.host", "127.0.0.1");
    public static final int BROKER_PORT = 1883;

    /** Table name to rows. Every access holds the lock of this map. */
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** Token to user id. */
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** Mobile number to the last verification code sent to it (the SMS service's part). */
    final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** Upload address to the stored bytes. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private HttpServer server;

    /** Serves in this process until it is stopped. */
    public static void main(String[] args) throws Exception {
        StandIn standIn = new StandIn();
        standIn.load();
        standIn.startBroker();
        standIn.server = HttpServer.create(new InetSocketAddress(HOST, 80), 50);
        standIn.server.createContext("/", standIn::handle);
        standIn.server.setExecutor(Executors.newCachedThreadPool());
        standIn.server.start();
        System.out.println("Stand-in back end on " + baseUrl() + "/ , broker on " + HOST + ":" + BROKER_PORT);
    }

    /**
     * For tests: makes sure a stand-in serves, starting one in a process of its own (so that every
     * test class, whatever class loader runs it, talks to the same store) when nothing answers on
     * port 80; it stops with this JVM.
     */
    public static synchronized void start() throws IOException, InterruptedException {
        if (listening(80)) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-Dstandin.host=" + HOST, "-cp", System.getProperty("java.class.path"),
                StandIn.class.getName()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target", "standin.log"))).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 200 && !listening(80); i++) {
            Thread.sleep(50);
        }
        if (!listening(80)) {
            throw new IOException("the stand-in did not start on " + baseUrl());
        }
    }

    private static boolean listening(int port) {
        try (Socket ignored = new Socket(HOST, port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String baseUrl() {
        return "http://" + HOST;
    }

    /** The library's settings for this back end, for Cellsystem.changeApi. */
    public static ApiConfig apiConfig() {
        ApiConfig apiConfig = new ApiConfig();
        apiConfig.setEnvirName("stand-in");
        apiConfig.setUrl(baseUrl() + "/api");
        apiConfig.setUrlNoPort(baseUrl());
        apiConfig.setUploadUrl(baseUrl() + "/upload");
        apiConfig.setPathOfUploadEvent(Rules.UPLOAD_FOLDER);
        return apiConfig;
    }

    private void load() throws IOException {
        InputStream in = StandIn.class.getResourceAsStream("/seed.json");
        byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(new File("stubs/backend/seed.json").toPath());
        JSONObject seed = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
        for (String name : seed.keySet()) {
            List<JSONObject> rows = new ArrayList<>();
            for (Object row : seed.getJSONArray(name)) {
                rows.add((JSONObject) row);
            }
            tables.put(name, rows);
        }
    }

    private void startBroker() throws IOException, InterruptedException {
        if (listening(BROKER_PORT)) {
            return;
        }
        File conf = File.createTempFile("standin-mosquitto", ".conf");
        conf.deleteOnExit();
        Files.write(conf.toPath(), ("listener " + BROKER_PORT + " " + HOST + "\nallow_anonymous true\npersistence false\n")
                .getBytes(StandardCharsets.UTF_8));
        Process broker = new ProcessBuilder("mosquitto", "-c", conf.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        for (int i = 0; i < 100 && !listening(BROKER_PORT); i++) {
            Thread.sleep(50);
        }
        if (!listening(BROKER_PORT)) {
            throw new IOException("mosquitto did not start on " + HOST + ":" + BROKER_PORT);
        }
    }

    // ------------------------------------------------------------------ HTTP

    /** An HTTP failure with the body {"code","message","hint","details"}. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] stored = exchange.getRequestMethod().equals("GET") ? files.get(exchange.getRequestURI().getPath()) : null;
        if (stored != null) {
            // a stored upload, read back at its path as an app reads an image
            reply(exchange, 200, "application/octet-stream", stored);
            return;
        }
        int status = 200;
        String answer;
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            answer = route(exchange, raw);
        } catch (Fail fail) {
            status = fail.status;
            answer = failBody(fail.status, fail.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = failBody(400, String.valueOf(e));
        }
        reply(exchange, status, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String contentType, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String failBody(int status, String message) {
        JSONObject body = new JSONObject();
        body.put("code", status);
        body.put("message", message);
        body.put("hint", null);
        body.put("details", null);
        return JSON.toJSONString(body, SerializerFeature.WriteMapNullValue);
    }

    static String success(Object data) {
        JSONObject body = new JSONObject();
        body.put("code", 200);
        body.put("msg", "ok");
        body.put("data", data);
        return body.toJSONString();
    }

    static JSONObject idData(Object id) {
        JSONObject data = new JSONObject();
        data.put("id", id);
        return data;
    }

    private String route(HttpExchange exchange, byte[] raw) {
        String path = exchange.getRequestURI().getPath();
        String text = new String(raw, StandardCharsets.UTF_8);
        if (path.startsWith("/sms/")) {
            // the phone's side of the SMS service: the last code sent to a number
            return success(sentCodes.get(path.substring("/sms/".length())));
        }
        if (path.startsWith("/upload")) {
            return Rules.upload(this, JSON.parseObject(text));
        }
        if (path.startsWith("/cellsys/api/captcha/send")) {
            return Rules.sendCaptcha(this, JSON.parseObject(text));
        }
        if (path.startsWith("/cellsys/oauth/login")) {
            return Rules.oauthLogin(this, body(text));
        }
        String rpc = path.substring(path.lastIndexOf('/') + 1);
        if (Rules.OPEN.contains(rpc) && rpc.startsWith("view_")) {
            return query(Rules.tableOfView(rpc), 0, body(text));
        }
        if (Rules.OPEN.contains(rpc)) {
            return Rules.open(this, rpc, body(text));
        }
        int userId = caller(exchange);
        if (path.startsWith("/cellsys/oauth/bind")) {
            return Rules.oauthBind(this, userId, body(text));
        }
        if (path.startsWith("/cellsys/api/eventReport/uploadPicture")) {
            return Rules.uploadPicture(this, exchange, raw);
        }
        if (path.startsWith("/cellsys/api/equipment/data/list")) {
            return query("equipment_data", userId, JSON.parseObject(text));
        }
        if (path.startsWith("/third/")) {
            return query(path.substring("/third/".length()), userId, new JSONObject());
        }
        if (rpc.startsWith("view_")) {
            return query(Rules.tableOfView(rpc), userId, Rules.viewQuery(rpc, userId, body(text)));
        }
        return Rules.edit(this, rpc, userId, body(text));
    }

    private static JSONObject body(String text) {
        JSONObject wrapper = text.isEmpty() ? null : JSON.parseObject(text);
        JSONObject body = wrapper == null ? null : wrapper.getJSONObject("body");
        return body == null ? new JSONObject() : body;
    }

    private int caller(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Integer userId = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (userId == null || user(userId) == null) {
            throw new Fail(401, "JWT invalid");
        }
        return userId;
    }

    String newToken(int userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    // ------------------------------------------------------------------ store

    /** The rows of a table; a table not seeded starts empty. Call with the lock held. */
    List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JSONObject user(int userId) {
        synchronized (tables) {
            return find("users", "id", userId);
        }
    }

    /** The first row whose column equals the value, or null. Call with the lock held. */
    JSONObject find(String table, String column, Object value) {
        for (JSONObject row : table(table)) {
            if (matches(row.get(column), "=", value)) {
                return row;
            }
        }
        return null;
    }

    int nextId(String table) {
        int max = 0;
        for (JSONObject row : table(table)) {
            max = Math.max(max, row.getIntValue("id"));
        }
        return max + 1;
    }

    /**
     * Inserts a row, stamping the caller's org and user, the caller as its maker, and the time,
     * where the table's rows carry them.
     */
    int insert(String table, int userId, JSONObject row) {
        List<JSONObject> rows = table(table);
        JSONObject caller = userId > 0 ? find("users", "id", userId) : null;
        if (caller != null) {
            boolean orgRows = table.startsWith("org_") || rows.stream().anyMatch(r -> r.containsKey("org_id"));
            if (orgRows && !row.containsKey("org_id")) {
                row.put("org_id", caller.get("org_id"));
            }
            boolean userRows = Rules.USER_ROWS.contains(table) || rows.stream().anyMatch(r -> r.containsKey("user_id"));
            if (userRows && !row.containsKey("user_id")) {
                row.put("user_id", Rules.BOUND_ROWS.contains(table) ? 0 : userId);
            }
            if (!row.containsKey("create_by") && rows.stream().anyMatch(r -> r.containsKey("create_by"))) {
                row.put("create_by", userId);
            }
        }
        if (!row.containsKey("datetime") && rows.stream().anyMatch(r -> r.containsKey("datetime"))) {
            // a report sent without its time is stamped with the time it arrives
            row.put("datetime", System.currentTimeMillis());
        }
        int id = row.containsKey("id") ? row.getIntValue("id") : nextId(table);
        row.put("id", id);
        rows.add(row);
        return id;
    }

    // ------------------------------------------------------------------ queries

    /**
     * A query over one table: the caller's org rows only where rows carry org_id (orgId in the
     * device records), the filters, the order, and the page; the answer is
     * {"currPage","pageSize","totalCount","totalPage","data"}.
     */
    String query(String table, int userId, JSONObject query) {
        List<JSONObject> selected = new ArrayList<>();
        synchronized (tables) {
            JSONObject me = user(userId);
            Object orgId = me == null ? null : me.get("org_id");
            for (JSONObject row : table(table)) {
                String orgColumn = row.containsKey("org_id") ? "org_id" : "orgId";
                if (row.containsKey(orgColumn) && !Rules.sharedAcrossOrgs(table) && !matches(row.get(orgColumn), "=", orgId)
                        || !Rules.visible(this, table, userId, row)) {
                    continue;
                }
                JSONObject shown = (JSONObject) row.clone();
                Rules.present(this, table, shown);
                if (passes(shown, query.getJSONArray("filter"))) {
                    selected.add(shown);
                }
            }
        }
        JSONObject order = query.getJSONObject("order");
        if (order != null) {
            Comparator<JSONObject> comparator = null;
            for (String field : order.keySet()) {
                Comparator<JSONObject> next = (a, b) -> compare(a.get(field), b.get(field));
                if ("desc".equalsIgnoreCase(order.getString(field))) {
                    next = next.reversed();
                }
                comparator = comparator == null ? next : comparator.thenComparing(next);
            }
            if (comparator != null) {
                selected.sort(comparator);
            }
        }
        int total = selected.size();
        int page = query.getIntValue("currPage");
        int size = query.getIntValue("pageSize");
        if (size > 0) {
            int from = Math.min(total, Math.max(0, page - 1) * size);
            selected = selected.subList(from, Math.min(total, from + size));
        }
        JSONArray fields = query.getJSONArray("fields");
        JSONArray data = new JSONArray();
        for (JSONObject row : selected) {
            if (fields != null && !fields.isEmpty()) {
                JSONObject picked = new JSONObject();
                for (Object f : fields) {
                    picked.put((String) f, row.get(f));
                }
                row = picked;
            }
            data.add(row);
        }
        JSONObject answer = new JSONObject();
        answer.put("currPage", size > 0 ? Math.max(1, page) : 1);
        answer.put("pageSize", size);
        answer.put("totalCount", total);
        answer.put("totalPage", size > 0 ? (total + size - 1) / size : 1);
        answer.put("data", data);
        return answer.toJSONString();
    }

    static boolean passes(JSONObject row, JSONArray filters) {
        if (filters == null) {
            return true;
        }
        for (int i = 0; i < filters.size(); i++) {
            JSONObject f = filters.getJSONObject(i);
            if (!matches(row.get(f.getString("field")), f.getString("operator"), f.get("value"))) {
                return false;
            }
        }
        return true;
    }

    static boolean matches(Object actual, String operator, Object expected) {
        switch (operator) {
            case "=":
                return compare(actual, expected) == 0 && actual != null;
            case "!=":
                return compare(actual, expected) != 0;
            case "in":
                for (Object each : listOf(expected)) {
                    if (actual != null && compare(actual, each) == 0) {
                        return true;
                    }
                }
                return false;
            case "gt":
            case ">":
                return actual != null && compare(actual, expected) > 0;
            case "<":
                return actual != null && compare(actual, expected) < 0;
            case ">=":
                return actual != null && compare(actual, expected) >= 0;
            case "<=":
                return actual != null && compare(actual, expected) <= 0;
            default:
                throw new Fail(400, "unknown operator " + operator);
        }
    }

    /** A JSON array, or text such as "1,2,3", "(1,2)" or "{1,2}", as a list of values. */
    static List<Object> listOf(Object value) {
        if (value instanceof List) {
            return new ArrayList<>((List<?>) value);
        }
        List<Object> out = new ArrayList<>();
        String text = String.valueOf(value).replaceAll("[\\[\\](){}\"\\s]", "");
        for (String part : text.split(",")) {
            if (!part.isEmpty()) {
                out.add(part);
            }
        }
        return out;
    }

    /** Numbers (or numeric text) compare as numbers, anything else as text; null sorts first. */
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        Double x = number(a);
        Double y = number(b);
        if (x != null && y != null) {
            return Double.compare(x, y);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return null;
        }
        try {
            return Double.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
