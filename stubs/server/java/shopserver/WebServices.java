// Services of the replacement server (stubs/server): web pages, self-help and messages. Self-help questions come
// from data.json "selfhelp_questions" (a flat list, qs_pid "0" for a category); each user's leave messages start
// from data.json "leave_messages" and grow with the ones the user adds.
package shopserver;

import static shopserver.ShopServer.map;
import static shopserver.StartServices.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class WebServices {
    /** The self-help shortcut pages (path → title); each lists the signed-in user's orders. */
    private static final String[][] SHORTCUTS = {{"/acs-ccps.html", "催促配送"}, {"/acs-cctk.html", "催促退款"},
            {"/acs-bjfp.html", "补寄发票"}, {"/user-order-list-unreceive.html", "物流查询"},
            {"/user-order-list-return.html", "自助退货"}};

    private final ShopState st;
    /** Leave messages by user id, newest last. */
    private final Map<String, List<JsonObject>> messages = new HashMap<String, List<JsonObject>>();

    private WebServices(ShopState st) {
        this.st = st;
    }

    static void register(ShopServer server) {
        new WebServices(server.state).start(server);
    }

    private void start(ShopServer server) {
        for (Map.Entry<String, JsonElement> e : st.object("leave_messages").entrySet()) {
            for (JsonElement m : e.getValue().getAsJsonArray()) {
                JsonObject msg = m.getAsJsonObject().deepCopy();
                msg.addProperty("ua_userid", e.getKey());
                msg.addProperty("ua_date", date(msg.remove("days").getAsInt()));
                for (JsonElement r : msg.getAsJsonArray("reply")) {
                    r.getAsJsonObject().addProperty("ua_reply_at", date(r.getAsJsonObject().remove("days").getAsInt()));
                }
                list(e.getKey()).add(msg);
            }
        }
        // Self-help: categories (level 0) with their questions, the questions under one, one answer.
        server.on("mobile.vipshop.consumer.problemList", c -> acs(children("0", "0".equals(c.param("qs_level")))));
        server.on("vipshop.csc.level.get", c -> acs(children(c.param("qs_pid", ""), false)));
        server.on("mobile.vipshop.consumer.problemDetail", c -> {
            JsonObject q = question(c.param("qs_id", ""));
            if (q == null) {
                return map("code", "404", "msg", "问题不存在");
            }
            return map("code", "200", "msg", "success", "result", map("qs_id", str(q, "qs_id"),
                    "qs_pid", str(q, "qs_pid"), "qs_content", str(q, "qs_content"), "qs_answer", str(q, "qs_answer"),
                    "qs_service_ly_flag", "1", "qs_service_zx_flag", "0", "qs_service_dh_flag", "1"));
        });
        // Leave messages of the signed-in user: a page of the history (newest first), one message, a new one.
        server.on("/feedback/history_info/v1", c -> {
            String uid = st.tokens.get(c.param("user_token", ""));
            if (uid == null) {
                return map("code", -1, "msg", "请先登录");
            }
            List<Object> all = new ArrayList<Object>();
            for (JsonObject m : list(uid)) {
                all.add(0, map("ua_id", str(m, "ua_id"), "ua_userid", uid, "ua_title", str(m, "ua_title"),
                        "ua_date", str(m, "ua_date"), "ua_content", str(m, "ua_content")));
            }
            int size = Math.max(1, c.intParam("page_size", 40));
            int from = Math.min(all.size(), (Math.max(1, c.intParam("page", 1)) - 1) * size);
            return map("code", 1, "msg", "success", "data", all.subList(from, Math.min(all.size(), from + size)));
        });
        server.on("/feedback/detail_info/v1", c -> {
            String uid = st.tokens.get(c.param("user_token", ""));
            for (JsonObject m : uid == null ? new ArrayList<JsonObject>() : list(uid)) {
                if (str(m, "ua_id").equals(c.param("ua_id"))) {
                    List<Object> data = new ArrayList<Object>();
                    data.add(m);
                    return map("code", 1, "msg", "success", "data", data);
                }
            }
            return map("code", uid == null ? -1 : 0, "msg", uid == null ? "请先登录" : "留言不存在");
        });
        server.on("/feedback/add_info/v1", c -> {
            String uid = st.tokens.get(c.param("user_token", ""));
            if (uid == null || c.param("ua_content", "").trim().isEmpty()) {
                return map("code", uid == null ? -1 : 0, "msg", uid == null ? "请先登录" : "留言内容不能为空");
            }
            JsonObject m = ShopServer.GSON.toJsonTree(map("ua_id", st.newId(), "ua_userid", uid,
                    "ua_title", c.param("ua_title", ""), "ua_date", date(0), "ua_content", c.param("ua_content"),
                    "reply", new ArrayList<Object>())).getAsJsonObject();
            list(uid).add(m);
            return map("code", 1, "msg", "success", "data", map("ua_id", str(m, "ua_id")));
        });
        // Plain pages (a web channel's page, About): their title and text from data.json "pages".
        for (Map.Entry<String, JsonElement> e : st.object("pages").entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            server.on(e.getKey(), c -> page(c, str(p, "title"), "<p>" + str(p, "body") + "</p>"));
        }
        // The self-help pages: a question with its answer and sub questions; the shortcuts.
        server.on("/vipservicelist.html", c -> {
            JsonObject q = question(c.param("qs", ""));
            if (q == null) {
                return page(c, c.param("qc", "自助服务"), "<p>问题不存在</p>");
            }
            StringBuilder sb = new StringBuilder("<p>" + (q.has("qs_answer") ? str(q, "qs_answer") : "") + "</p><ul>");
            for (Object sub : children(str(q, "qs_id"), false)) {
                JsonObject s = (JsonObject) sub;
                sb.append("<li><a href=\"/vipservicelist.html?qs=").append(str(s, "qs_id")).append("\">")
                        .append(str(s, "qs_content")).append("</a></li>");
            }
            return page(c, str(q, "qs_content"), sb.append("</ul>").toString());
        });
        for (final String[] s : SHORTCUTS) {
            server.on(s[0], c -> {
                String uid = cookie(c, "VipUID");
                StringBuilder sb = new StringBuilder("<ul>");
                for (JsonObject o : uid == null || !st.orders.containsKey(uid) ? new ArrayList<JsonObject>() : st.orders.get(uid)) {
                    sb.append("<li><a href=\"").append(s[0]).append("?ordersn=").append(str(o, "order_sn")).append("\">")
                            .append(str(o, "order_sn")).append("</a></li>");
                }
                return page(c, s[1], uid == null ? "<p>请先登录</p>" : sb.append("</ul>").toString());
            });
        }
    }

    private List<JsonObject> list(String uid) {
        return messages.computeIfAbsent(uid, k -> new ArrayList<JsonObject>());
    }

    private JsonObject question(String id) {
        for (JsonElement e : st.list("selfhelp_questions")) {
            if (str(e.getAsJsonObject(), "qs_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The questions under a parent, each with its own sub questions when asked. */
    private List<Object> children(String pid, boolean withSub) {
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : st.list("selfhelp_questions")) {
            JsonObject q = e.getAsJsonObject();
            if (str(q, "qs_pid").equals(pid)) {
                JsonObject item = new JsonObject();
                for (String f : new String[]{"qs_id", "qs_pid", "qs_content"}) {
                    item.addProperty(f, str(q, f));
                }
                item.addProperty("qs_type", "1");
                if (withSub) {
                    item.add("subLevel", ShopServer.GSON.toJsonTree(children(str(q, "qs_id"), false)));
                }
                list.add(item);
            }
        }
        return list;
    }

    private static Object acs(List<Object> questions) {
        return map("code", 200, "msg", "success", "result", questions);
    }

    private static String cookie(ShopServer.Call c, String name) {
        for (String h : c.headers.getOrDefault("Cookie", new ArrayList<String>())) {
            for (String part : h.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static Object page(ShopServer.Call c, String title, String body) {
        c.type = "text/html; charset=utf-8";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private String date(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((st.now() + days * 86400L) * 1000));
    }
}
