/*
 * Part of the stand-in back end (see StandIn): where its tables are, how an edit call's name and
 * parameters become a row, and the calls with rules of their own (sign-in, accounts, WeChat,
 * uploads).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Rules {
    private Rules() {
    }

    /** Calls that need no token. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "cellsysUserLogin", "cellsysUserRegister", "cellsysUserPasswordForget", "view_app_version"));

    /** Edit entities and views whose table is not their own name in snake case. */
    private static final Map<String, String> TABLES = Map.of(
            "organization", "org",
            "user_info", "users",
            "org_member", "org_group_member",
            "org_layer_group_relation", "org_layer_group_res",
            "user_event_history", "user_event",
            "org_fence_points", "org_fence_point",
            "org_fence_events", "org_fence_event",
            "org_app", "app");

    /** Columns that no two rows of a table share. */
    private static final Map<String, String> UNIQUE = Map.of("org_equipment", "macid");

    /** Array parameters whose elements are each a row of a batch insert. */
    private static final Set<String> BATCHES = Set.of("_fence_points", "_fence_events", "_locals");

    /** Tables read by every organisation. */
    static boolean sharedAcrossOrgs(String table) {
        return false;
    }

    static String tableOfView(String view) {
        String name = view.substring("view_".length());
        if (name.startsWith("user_event_")) {
            return "user_event";
        }
        if (name.endsWith("_basic")) {
            name = name.substring(0, name.length() - "_basic".length());
        }
        return TABLES.getOrDefault(name, name);
    }

    /** Row rules of a table beyond org and filters, such as the caller's own rows only. */
    static boolean visible(StandIn s, String table, int userId, JSONObject row) {
        if (table.equals("org")) {
            JSONObject me = s.user(userId);
            return me != null && StandIn.compare(row.get("id"), me.get("org_id")) == 0;
        }
        return true;
    }

    /** Fills in what a view adds to a stored row before it is sent. */
    static void present(StandIn s, String table, JSONObject row) {
        row.remove("password");
        for (String address : new String[] {"data_api", "api"}) {
            if (row.get(address) instanceof String && row.getString(address).startsWith("/")) {
                row.put(address, StandIn.baseUrl() + row.getString(address));
            }
        }
        if (row.get("pictures") instanceof JSONArray) {
            // an event's pictures, sent as [{"path"}], are listed as its img_path
            JSONArray paths = new JSONArray();
            for (Object picture : row.getJSONArray("pictures")) {
                paths.add(((JSONObject) picture).get("path"));
            }
            row.put("img_path", paths);
        }
    }

    // ------------------------------------------------------------------ edits

    private static final String[] ACTIONS = {"GeomUpdate", "Insert", "Update", "Delete"};

    static String edit(StandIn s, String rpc, int userId, JSONObject body) {
        synchronized (s.tables) {
            switch (rpc) {
                case "cellsysUserInfoSelect":
                    return StandIn.success(userInfo(s, userId));
                default:
                    break;
            }
            for (String action : ACTIONS) {
                if (rpc.startsWith("cellsys") && rpc.endsWith(action)) {
                    String entity = snake(rpc.substring("cellsys".length(), rpc.length() - action.length()));
                    return generic(s, TABLES.getOrDefault(entity, entity), action, userId, body);
                }
            }
            throw new StandIn.Fail(404, "no such call: " + rpc);
        }
    }

    private static String generic(StandIn s, String table, String action, int userId, JSONObject body) {
        if (action.equals("Insert")) {
            for (String batch : BATCHES) {
                if (body.get(batch) instanceof JSONArray) {
                    JSONArray ids = new JSONArray();
                    for (Object each : body.getJSONArray(batch)) {
                        JSONObject row = columns(body);
                        row.remove(batch.substring(1));
                        row.putAll(columns((JSONObject) each));
                        ids.add(s.insert(table, userId, row));
                    }
                    return StandIn.success(StandIn.idData(ids));
                }
            }
            JSONObject row = columns(body);
            String unique = UNIQUE.get(table);
            if (unique != null && row.get(unique) != null && s.find(table, unique, row.get(unique)) != null) {
                throw new StandIn.Fail(400, unique + " " + row.get(unique) + " 已存在");
            }
            return StandIn.success(StandIn.idData(s.insert(table, userId, row)));
        }
        List<JSONObject> targets = new ArrayList<>();
        for (Object id : body.containsKey("_ids") ? StandIn.listOf(body.get("_ids")) : List.of(body.get("_id"))) {
            JSONObject row = s.find(table, "id", id);
            if (row == null) {
                throw new StandIn.Fail(400, "no row " + id + " in " + table);
            }
            targets.add(row);
        }
        for (JSONObject row : targets) {
            if (action.equals("Delete")) {
                s.table(table).remove(row);
            } else {
                JSONObject changes = columns(body);
                changes.remove("id");
                changes.remove("ids");
                row.putAll(changes);
            }
        }
        return StandIn.success(StandIn.idData(body.containsKey("_ids") ? body.get("_ids") : body.get("_id")));
    }

    /** Parameters as columns: the leading "_" dropped, "_geom" stored as "geometry". */
    static JSONObject columns(JSONObject params) {
        JSONObject row = new JSONObject();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            String column = e.getKey().startsWith("_") ? e.getKey().substring(1) : e.getKey();
            row.put(column.equals("geom") ? "geometry" : column, e.getValue());
        }
        return row;
    }

    static String snake(String camel) {
        return camel.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    // ------------------------------------------------------------------ accounts

    static String open(StandIn s, String rpc, JSONObject body) {
        synchronized (s.tables) {
            switch (rpc) {
                case "cellsysUserLogin":
                    return login(s, body);
                default:
                    throw new StandIn.Fail(404, "no such call: " + rpc);
            }
        }
    }

    private static String login(StandIn s, JSONObject body) {
        JSONObject user = s.find("users", "username", body.getString("_username"));
        if (user == null || !String.valueOf(user.get("password")).equals(body.getString("_password"))) {
            throw new StandIn.Fail(400, "用户名或密码错误");
        }
        JSONObject data = new JSONObject();
        data.put("token", s.newToken(user.getIntValue("id")));
        return StandIn.success(data);
    }

    /** The caller's user row with its groups, the groups it leads, its apps and its WeChat identities. */
    private static JSONObject userInfo(StandIn s, int userId) {
        JSONObject user = (JSONObject) s.find("users", "id", userId).clone();
        user.remove("password");
        JSONArray groups = new JSONArray();
        JSONArray leads = new JSONArray();
        for (JSONObject member : s.table("org_group_member")) {
            if (StandIn.compare(member.get("user_id"), userId) == 0) {
                groups.add(member.get("group_id"));
                if (member.getIntValue("is_leader") == 1) {
                    leads.add(member.get("group_id"));
                }
            }
        }
        user.put("groups", groups);
        user.put("group_leader", leads);
        if (!user.containsKey("apps")) {
            user.put("apps", new JSONArray());
        }
        JSONArray oauth = new JSONArray();
        for (JSONObject identity : s.table("user_oauth")) {
            if (StandIn.compare(identity.get("user_id"), userId) == 0) {
                oauth.add(identity.get("identity_type"));
            }
        }
        user.put("oauth", oauth);
        return user;
    }

    // ------------------------------------------------------------------ outside the /api/rpc family

    static String sendCaptcha(StandIn s, JSONObject body) {
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        s.sentCodes.put(body.getString("number"), code);
        return StandIn.success(new JSONObject());
    }

    static String oauthLogin(StandIn s, JSONObject body) {
        throw new StandIn.Fail(404, "not yet served");
    }

    static String oauthBind(StandIn s, int userId, JSONObject body) {
        throw new StandIn.Fail(404, "not yet served");
    }

    /** UPLOAD_URL: stores the base64 content under path + name. */
    static String upload(StandIn s, JSONObject body) {
        byte[] bytes = java.util.Base64.getMimeDecoder().decode(body.getString("content"));
        s.files.put(body.getString("path") + body.getString("name"), bytes);
        return StandIn.success(new JSONObject());
    }

    /** Multipart "id" and "picture": stores the picture under the id and answers its path. */
    static String uploadPicture(StandIn s, HttpExchange exchange, byte[] raw) {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        // ISO-8859-1 keeps every byte as one char, so the file's bytes come back unchanged
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (split > 0 && name.find() && name.start() < split) {
                fields.put(name.group(1), part.substring(split + 4, part.length() - 2));
                fileName = name.group(3) != null ? new String(name.group(3).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : fileName;
            }
        }
        if (fields.get("id") == null || fields.get("picture") == null) {
            throw new StandIn.Fail(400, "id and picture are required");
        }
        String path = "/resources/basePic/cellsysApp/event/" + fields.get("id") + "/" + fileName;
        s.files.put(path, fields.get("picture").getBytes(StandardCharsets.ISO_8859_1));
        JSONObject data = StandIn.idData(Integer.valueOf(fields.get("id")));
        data.put("path", path);
        return StandIn.success(data);
    }
}
