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
import java.time.LocalDate;
import java.time.ZoneId;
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

    /** Tables whose inserted rows belong to the caller even before any row of theirs is stored. */
    static final Set<String> USER_ROWS = Set.of("user_event", "org_fence_event", "org_event_report");

    /** Tables whose user_id is the user a row is bound to, none at first, rather than its maker. */
    static final Set<String> BOUND_ROWS = Set.of("org_equipment");

    /** Where the upload service keeps what it stores. */
    static final String UPLOAD_FOLDER = "/resources/basePic/cellsysApp";

    /**
     * The fields a view joins in from a related table: the table, its key column, the related
     * table (whose id the key holds), then each view field with the related column it shows.
     */
    private static final String[][] JOINS = {
            {"org_fence_point", "type", "org_fence_point_type", "type_name", "name", "type_description", "description"},
            {"org_fence_line", "type", "org_fence_line_type", "type_name", "name", "type_description", "description"},
            {"org_fence", "type", "org_fence_type", "type_name", "name", "type_description", "description"},
            {"org_offline_fence", "type", "org_fence_type", "type_name", "name", "type_description", "description"},
            {"org_event_report", "type", "org_event_type", "type_name", "name"},
            {"org_event_report", "user_id", "users", "realname", "realname"},
            {"org_fence_event", "user_id", "users", "realname", "realname"},
            {"org_equipment", "type_id", "org_equipment_type", "type_name", "name"},
    };

    /** The fence tables by the fence_type of a fence event: marker, line, polygon. */
    private static final String[] FENCES = {"org_fence_point", "org_fence_line", "org_fence"};

    /** Tables read by every organisation. */
    static boolean sharedAcrossOrgs(String table) {
        return table.equals("org_user_record");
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
        if (table.equals("org_user_record")) {
            // an apply record is seen by its applicant and by the organisation applied to
            return StandIn.compare(row.get("user_id"), userId) == 0
                    || StandIn.compare(row.get("org_id"), s.find("users", "id", userId).get("org_id")) == 0;
        }
        if (table.equals("org")) {
            JSONObject me = s.user(userId);
            return me != null && StandIn.compare(row.get("id"), me.get("org_id")) == 0;
        }
        return true;
    }

    /** What a view selects beyond its table's rows: the track views, the caller's points in a time window. */
    static JSONObject viewQuery(String view, int userId, JSONObject query) {
        long now = System.currentTimeMillis();
        long hour = 3_600_000L;
        long start;
        long end = Long.MAX_VALUE;
        switch (view) {
            case "view_user_event_30minute":
                start = now - hour / 2;
                break;
            case "view_user_event_1hour":
                start = now - hour;
                break;
            case "view_user_event_4hour":
                start = now - 4 * hour;
                break;
            case "view_user_event_today":
                start = dayStart(0);
                break;
            case "view_user_event_yesterday":
                start = dayStart(-1);
                end = dayStart(0);
                break;
            case "view_user_event_anteayer":
                start = dayStart(-2);
                end = dayStart(-1);
                break;
            default:
                return query;
        }
        JSONArray filter = query.getJSONArray("filter") == null ? new JSONArray() : query.getJSONArray("filter");
        filter.add(condition("user_id", "=", userId));
        filter.add(condition("datetime", ">=", start));
        filter.add(condition("datetime", "<", end));
        query.put("filter", filter);
        return query;
    }

    private static JSONObject condition(String field, String operator, Object value) {
        JSONObject condition = new JSONObject();
        condition.put("field", field);
        condition.put("operator", operator);
        condition.put("value", value);
        return condition;
    }

    /** The start of a day relative to today, in the stand-in's time zone. */
    private static long dayStart(int days) {
        return LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Fills in what a view adds to a stored row before it is sent. Call with the lock held. */
    static void present(StandIn s, String table, JSONObject row) {
        row.remove("password");
        for (String[] join : JOINS) {
            if (join[0].equals(table)) {
                copy(s.find(join[2], "id", row.get(join[1])), row, Arrays.copyOfRange(join, 3, join.length));
            }
        }
        if (table.equals("org_fence_event") && row.getIntValue("fence_type") < FENCES.length) {
            JSONObject fence = s.find(FENCES[row.getIntValue("fence_type")], "id", row.get("fence_id"));
            copy(fence, row, "fence_name", "name", "fence_description", "description", "fence_geom", "geometry");
        }
        if (table.equals("org_fence_point")) {
            // the marker view names the action column "function" too (sent back as _action)
            row.putIfAbsent("function", row.get("action"));
        }
        for (String address : new String[] {"data_api", "api"}) {
            if (row.get(address) instanceof String && row.getString(address).startsWith("/")) {
                row.put(address, StandIn.baseUrl() + row.getString(address));
            }
        }
    }

    /** The related row's columns into the view row, as the field and column pairs say. */
    private static void copy(JSONObject related, JSONObject row, String... pairs) {
        for (int i = 0; related != null && i < pairs.length; i += 2) {
            row.put(pairs[i], related.get(pairs[i + 1]));
        }
    }

    // ------------------------------------------------------------------ edits

    private static final String[] ACTIONS = {"GeomUpdate", "Insert", "Update", "Delete"};

    static String edit(StandIn s, String rpc, int userId, JSONObject body) {
        synchronized (s.tables) {
            switch (rpc) {
                case "cellsysUserInfoSelect":
                    return StandIn.success(userInfo(s, userId));
                case "cellsysUserInfoUpdate":
                case "cellsysUserPasswordUpdate":
                case "cellsysUserDelete":
                case "cellsysUserPlatformSelect":
                case "cellsysUserFeedback":
                case "cellsysUserAuthUnbind":
                case "cellsysOrganizationCancel":
                    return account(s, rpc, userId, body);
                case "cellsysUserEventUpdate":
                    return StandIn.success(StandIn.idData(userLocal(s, userId, body)));
                case "cellsysOrganizationJoin":
                    return StandIn.success(StandIn.idData(applyJoin(s, userId, body)));
                case "cellsysUserScanJoin":
                    return StandIn.success(StandIn.idData(scanJoin(s, userId, body)));
                case "cellsysOrgEquipmentBind":
                case "cellsysOrgEquipmentUnbind":
                    return StandIn.success(StandIn.idData(bind(s, userId, body, rpc.endsWith("Bind"))));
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
            if (table.equals("org_equipment")) {
                // a device's type is stored under both names that the device views filter on
                row.putIfAbsent("type", row.get("type_id"));
                row.putIfAbsent("type_id", row.get("type"));
            }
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

    /** Parameters stored under another column name. */
    private static final Map<String, String> COLUMNS = Map.of(
            "geom", "geometry", "img_paths", "img_path", "litimg_paths", "litimg_path");

    /** Parameters as columns: the leading "_" dropped, and the names of COLUMNS replaced. */
    static JSONObject columns(JSONObject params) {
        JSONObject row = new JSONObject();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            String column = e.getKey().startsWith("_") ? e.getKey().substring(1) : e.getKey();
            if (column.equals("pictures") && e.getValue() instanceof JSONArray) {
                // uploaded files (UploadFileBean): the row keeps their paths as file_path
                JSONArray paths = new JSONArray();
                for (Object picture : (JSONArray) e.getValue()) {
                    paths.add(((JSONObject) picture).get("path"));
                }
                row.put("file_path", paths);
                continue;
            }
            row.put(COLUMNS.getOrDefault(column, column), e.getValue());
        }
        return row;
    }

    static String snake(String camel) {
        return camel.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    // ------------------------------------------------------------------ the user's own calls

    /** The caller's current position: one user_local row for each of the caller's groups (group 0 without one). */
    private static Object userLocal(StandIn s, int userId, JSONObject body) {
        JSONObject user = s.find("users", "id", userId);
        List<Object> groups = new ArrayList<>(userInfo(s, userId).getJSONArray("groups"));
        if (groups.isEmpty()) {
            groups.add(0);
        }
        JSONArray ids = new JSONArray();
        for (Object groupId : groups) {
            JSONObject row = null;
            for (JSONObject local : s.table("user_local")) {
                if (StandIn.compare(local.get("user_id"), userId) == 0 && StandIn.compare(local.get("group_id"), groupId) == 0) {
                    row = local;
                }
            }
            if (row == null) {
                row = new JSONObject();
                row.put("user_id", userId);
                row.put("group_id", groupId);
                s.insert("user_local", userId, row);
            }
            row.putAll(pick(user, "org_id", "realname", "mobile"));
            row.put("geometry", body.get("_geom"));
            row.put("datetime", System.currentTimeMillis());
            ids.add(row.get("id"));
        }
        return ids;
    }

    /** Join by abbreviation: a waiting apply record (status 1) of the caller to that organisation. */
    private static int applyJoin(StandIn s, int userId, JSONObject body) {
        JSONObject org = s.find("org", "abbreviation", body.getString("_abbreviation"));
        if (org == null) {
            throw new StandIn.Fail(400, "组织不存在");
        }
        JSONObject record = pick(s.find("users", "id", userId), "realname", "mobile", "email");
        record.put("org_id", org.get("id"));
        record.put("org_name", org.get("name"));
        record.put("user_id", userId);
        record.put("status", 1);
        record.put("create_by", userId);
        record.put("create_time", System.currentTimeMillis());
        return s.insert("org_user_record", userId, record);
    }

    /** Scan join: the QR uuid names a group (joined with its organisation) or an organisation. */
    private static Object scanJoin(StandIn s, int userId, JSONObject body) {
        Object uuid = body.get("_qr_uuid");
        JSONObject group = s.find("org_group", "qr_uuid", uuid);
        JSONObject org = group != null ? s.find("org", "id", group.get("org_id")) : s.find("org", "qr_uuid", uuid);
        if (org == null) {
            throw new StandIn.Fail(400, "二维码无效");
        }
        JSONObject user = s.find("users", "id", userId);
        user.put("org_id", org.get("id"));
        user.put("org_status", 1);
        if (group == null) {
            return org.get("id");
        }
        JSONObject member = pick(user, "org_id", "realname", "mobile", "role");
        member.put("group_id", group.get("id"));
        member.put("group_name", group.get("name"));
        member.put("user_id", userId);
        member.put("is_leader", 0);
        member.put("member_id", s.insert("org_group_member", userId, member));
        return group.get("id");
    }

    /** Bind sets the device's user to the caller, unbind clears it; the device is found by _macid. */
    private static Object bind(StandIn s, int userId, JSONObject body, boolean bind) {
        JSONObject device = s.find("org_equipment", "macid", body.getString("_macid"));
        if (device == null) {
            throw new StandIn.Fail(400, "设备不存在: " + body.getString("_macid"));
        }
        device.put("user_id", bind ? userId : 0);
        device.put("realname", bind ? s.find("users", "id", userId).get("realname") : null);
        device.put("bind_time", bind ? System.currentTimeMillis() : 0);
        return device.get("id");
    }

    /** A new row with the given columns of a row. */
    private static JSONObject pick(JSONObject row, String... columns) {
        JSONObject picked = new JSONObject();
        for (String column : columns) {
            picked.put(column, row.get(column));
        }
        return picked;
    }

    // ------------------------------------------------------------------ accounts

    static String open(StandIn s, String rpc, JSONObject body) {
        synchronized (s.tables) {
            switch (rpc) {
                case "cellsysUserLogin":
                    return login(s, body);
                case "cellsysUserRegister":
                    return register(s, body);
                case "cellsysUserPasswordForget":
                    return passwordForget(s, body);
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

    private static String register(StandIn s, JSONObject body) {
        if (s.find("users", "username", body.getString("_username")) != null) {
            throw new StandIn.Fail(400, "用户名已存在");
        }
        JSONObject row = columns(body);
        JSONObject identity = row.containsKey("auth_id") ? s.find("user_oauth", "id", row.remove("auth_id")) : null;
        if (identity != null && identity.getIntValue("user_id") != 0) {
            throw new StandIn.Fail(400, "该微信已绑定账号");
        }
        row.putAll(Map.of("role", "user", "org_id", 0, "org_status", 0, "status", 1, "apps", new JSONArray()));
        int id = s.insert("users", 0, row);
        if (identity != null) {
            identity.put("user_id", id);
        }
        return StandIn.success(StandIn.idData(id));
    }

    /** Sets the password of the number's user when the code is the one last sent to that number. */
    private static String passwordForget(StandIn s, JSONObject body) {
        String mobile = body.getString("_mobile");
        JSONObject user = s.find("users", "mobile", mobile);
        if (user == null || !body.getString("_captcha").equals(s.sentCodes.get(mobile))) {
            throw new StandIn.Fail(400, "验证码错误");
        }
        s.sentCodes.remove(mobile);
        user.put("password", body.getString("_new_password"));
        return StandIn.success(StandIn.idData(user.get("id")));
    }

    /** The calls on the caller's own account. */
    private static String account(StandIn s, String rpc, int userId, JSONObject body) {
        JSONObject user = s.find("users", "id", userId);
        String password = body.getString(rpc.equals("cellsysUserDelete") ? "_password" : "_old_password");
        if ((rpc.equals("cellsysUserDelete") || rpc.equals("cellsysUserPasswordUpdate"))
                && !String.valueOf(user.get("password")).equals(password)) {
            throw new StandIn.Fail(400, "密码错误");
        }
        switch (rpc) {
            case "cellsysUserInfoUpdate":
                JSONObject changes = columns(body);
                changes.remove("id");
                user.putAll(changes);
                break;
            case "cellsysUserPasswordUpdate":
                user.put("password", body.getString("_new_password"));
                break;
            case "cellsysUserDelete":
                s.table("users").remove(user);
                break;
            case "cellsysUserPlatformSelect":
                JSONArray apps = user.getJSONArray("apps");
                if (apps == null || apps.stream().noneMatch(a -> StandIn.compare(((JSONObject) a).get("id"), body.get("_platform")) == 0)) {
                    throw new StandIn.Fail(400, "没有该平台的访问权限");
                }
                break;
            case "cellsysUserFeedback":
                JSONObject row = columns(body);
                row.put("user_id", userId);
                row.put("created_time", System.currentTimeMillis());
                s.insert("user_feedback", userId, row);
                return StandIn.success(row);
            case "cellsysUserAuthUnbind":
                // the identity type names the provider: "wechat" also covers "wechat_app"
                String type = body.getString("_identity_type");
                if (!s.table("user_oauth").removeIf(o -> StandIn.compare(o.get("user_id"), userId) == 0
                        && (o.getString("identity_type").equals(type) || o.getString("identity_type").startsWith(type + "_")))) {
                    throw new StandIn.Fail(400, "没有绑定的" + type + "账号");
                }
                break;
            default: // cellsysOrganizationCancel: withdraws the caller's pending request to join
                if (!s.table("org_user_record").removeIf(r -> StandIn.compare(r.get("user_id"), userId) == 0
                        && r.getIntValue("status") == 1)) {
                    throw new StandIn.Fail(400, "没有待审核的申请");
                }
                break;
        }
        return StandIn.success(StandIn.idData(userId));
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

    /**
     * The WeChat sign-in service, where the code names the identity: a bound identity signs its
     * user in; an unbound one answers the auth_id that register (_auth_id) binds.
     */
    static String oauthLogin(StandIn s, JSONObject body) {
        synchronized (s.tables) {
            JSONObject identity = identity(s, body);
            JSONObject data = new JSONObject();
            if (identity.getIntValue("user_id") != 0) {
                data.put("token", s.newToken(identity.getIntValue("user_id")));
            } else {
                data.put("auth_id", identity.getString("id"));
            }
            return StandIn.success(data);
        }
    }

    static String oauthBind(StandIn s, int userId, JSONObject body) {
        synchronized (s.tables) {
            JSONObject identity = identity(s, body);
            if (identity.getIntValue("user_id") != 0 && identity.getIntValue("user_id") != userId) {
                throw new StandIn.Fail(400, "该微信已绑定其他账号");
            }
            identity.put("user_id", userId);
            return StandIn.success(StandIn.idData(identity.get("id")));
        }
    }

    /** The user_oauth row of the identity the code names, added unbound (user_id 0) when new. */
    private static JSONObject identity(StandIn s, JSONObject body) {
        String type = body.getString("_identity_type");
        String code = body.getString("_code");
        for (JSONObject row : s.table("user_oauth")) {
            if (type.equals(row.getString("identity_type")) && code.equals(row.getString("identifier"))) {
                return row;
            }
        }
        JSONObject row = new JSONObject();
        row.putAll(Map.of("user_id", 0, "identity_type", type, "identifier", code));
        s.insert("user_oauth", 0, row);
        return row;
    }

    /** UPLOAD_URL: stores the base64 content under path + name in the upload folder. */
    static String upload(StandIn s, JSONObject body) {
        byte[] bytes = java.util.Base64.getMimeDecoder().decode(body.getString("content"));
        s.files.put(UPLOAD_FOLDER + body.getString("path") + body.getString("name"), bytes);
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
        String path = UPLOAD_FOLDER + "/event/" + fields.get("id") + "/" + fileName;
        s.files.put(path, fields.get("picture").getBytes(StandardCharsets.ISO_8859_1));
        JSONObject data = StandIn.idData(Integer.valueOf(fields.get("id")));
        data.put("path", path);
        return StandIn.success(data);
    }
}
