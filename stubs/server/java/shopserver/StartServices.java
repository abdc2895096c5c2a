// Services of the replacement server (stubs/server) that the app's start calls: host router, user type,
// switches, documents, dynamic config, start-up and side menus with their channel layouts, warehouses,
// version check and update package, guest session, statistics log, the channels' brands, banners and operation
// slots, brands about to sell with their sale reminders, the category and A to Z brand lists. Answers follow the
// app's result classes (envelope, code and field names).
package shopserver;

import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class StartServices {
    private StartServices() {
    }

    static void register(ShopServer server) {
        final ShopState st = server.state;
        // The state's host mappings ({domain, list of services}); none in data.json: every service stays on the
        // host the app's HostConfig names (all of them are this server).
        server.on("platform_domain_mapping_get", c -> ok(map("version", 0, "mappings", st.list("host_mappings"))));
        // "1" for a user who has ordered before, "0" for a new one (and every guest).
        server.on("platform_user_type_get", c -> {
            List<JsonObject> orders = st.orders.get(c.param("user_id", ""));
            return ok(map("user_type", orders == null || orders.isEmpty() ? "0" : "1"));
        });
        server.on("/operation/switch/v1", c -> {
            JsonObject on = st.object("switches").getAsJsonObject("operate");
            List<Object> items = new ArrayList<Object>();
            for (String id : codes(c, "switch_id")) {
                items.add(map("switchId", id, "status", status(on, id), "instruction", id));
            }
            return ok(items);
        });
        server.on("/configuration/get_mobile_switchs", c -> {
            JsonObject on = st.object("switches").getAsJsonObject("middle");
            List<Object> items = new ArrayList<Object>();
            for (String code : codes(c, "code")) {
                items.add(map("code", code, "status", status(on, code)));
            }
            return ok(items);
        });
        server.on("/operation/document/v1", c -> {
            List<Object> docs = new ArrayList<Object>();
            for (String code : codes(c, "document_code")) {
                if (st.object("texts").has(code)) {
                    docs.add(map("code", code, "content", st.object("texts").get(code).getAsString()));
                }
            }
            return ok(docs);
        });
        server.on("vipshop.commons.dynamicresource.get", c -> {
            List<Object> docs = new ArrayList<Object>();
            for (String code : codes(c, "code")) {
                if (st.object("texts").has(code)) {
                    docs.add(map("category", "app", "code", code, "sort", docs.size() + 1,
                            "content", st.object("texts").get(code).getAsString(), "status", 1));
                }
            }
            return ok(docs);
        });
        server.on("/operation/dynamic-config/v1", c -> {
            List<Object> configs = new ArrayList<Object>();
            for (String code : codes(c, "code")) {
                if (st.object("dynamic_config").has(code)) {
                    configs.add(map("code", code, "config", st.object("dynamic_config").get(code)));
                }
            }
            return ok(configs);
        });
        server.on("/operation/startup/v2", c -> ok(map("top_menus", menus(st, "top"),
                "channel_layout", layouts(st, "top"), "server_time", String.valueOf(st.now()),
                "warehouseInfos", map("id", 1, "version", st.data.get("warehouse_version").getAsInt(),
                        "url", "http://" + c.host + "/warehouse/provinces"),
                "startUpConf", st.object("start_up_conf"))));
        server.on("/operation/draw-menu/v3", c -> ok(map("draw_menus", menus(st, "draw"),
                "channel_layout", layouts(st, "draw"), "server_time", st.now())));
        // A plain list of HouseResult records, no envelope.
        server.on("/warehouse/provinces", c -> st.list("provinces"));
        // A bare VersionResult of the asked fields: download fields only when the app's version is older.
        server.on("platform.update.info.get", c -> {
            JsonObject latest = st.object("version");
            boolean newer = compareVersions(c.param("app_version", "0"), latest.get("version_code").getAsString()) < 0;
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            for (String field : codes(c, "fields")) {
                if (latest.has(field) && (newer || "version_code".equals(field))) {
                    answer.put(field, latest.get(field));
                }
            }
            return answer;
        });
        server.on("/user/create_temp_token", c -> {
            String userId = st.newId();
            String token = "temp-" + st.newId();
            st.tokens.put(token, userId);
            return ok(map("tokenId", token, "tokenSecret", "secret-" + token, "userId", userId));
        });
        server.on("/log", c -> {
            st.logs.add(c.body);
            return map("code", 1);
        });
        server.on("/shop/brand/list/v2", c -> brandPage(st, c));
        // Banners of a zone: a bare array of Banner records.
        server.on("platform.adver.get", c -> {
            List<JsonElement> banners = new ArrayList<JsonElement>();
            for (JsonElement b : st.list("banners")) {
                if (b.getAsJsonObject().get("zone_id").getAsString().equals(c.param("zone_id", ""))) {
                    banners.add(b);
                }
            }
            return banners;
        });
        server.on("/operation/content/v1", c -> {
            List<Object> content = new ArrayList<Object>();
            for (String code : codes(c, "code")) {
                if (st.object("operations").has(code)) {
                    content.add(map("code", code, "data", st.object("operations").get(code)));
                }
            }
            return ok(map("content", content));
        });
        // Brands about to sell, one slot per start day and hour.
        server.on("/brand/list_selling_soon/v1", c -> sellSoon(st, c));
        // A sale reminder is a brand subscription: the same as ProductServices' add (status and delete are its).
        server.on("/subscribebrands/add/v1", c -> server.handler("/shop/subscribebrands/add/v2").handle(c));
        // Categories with brands on sale in the asked warehouse; level "2" adds their selling children.
        server.on("/shop/goods/category/selling_categorys_second/v1", c -> categories(st, c));
        server.on("/goods/selling_categorys/v1", c -> categories(st, c));
        // Brands on sale in the asked warehouse, for the A to Z list.
        server.on("/brand/list/v1", c -> {
            List<Object> list = new ArrayList<Object>();
            for (JsonObject b : selling(st, c.param("warehouse", ""))) {
                list.add(map("brand_id", b.get("brand_id").getAsString(), "brand_name", str(b, "brand_name"),
                        "logo", str(b, "logo"), "brand_store_sn", str(b, "brand_store_sn"), "agio", str(b, "agio")));
            }
            return ok(list);
        });
        // The update package at the addresses the version record names (a zip holding the version).
        JsonObject version = st.object("version");
        for (String field : new String[]{"download_address", "official_address"}) {
            server.on(URI.create(version.get(field).getAsString()).getPath(), c -> {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.putNextEntry(new ZipEntry("version.txt"));
                    zip.write(st.object("version").get("version_code").getAsString().getBytes("UTF-8"));
                }
                c.type = "application/vnd.android.package-archive";
                return out.toByteArray();
            });
        }
        // A page's operation contents and the sliders they name, by the codes asked.
        server.on("/operation/page/v2", c -> {
            List<Object> pages = new ArrayList<Object>();
            for (String code : codes(c, "code")) {
                if (st.object("operation_pages").has(code)) {
                    pages.add(map("pageCode", code, "contents", st.object("operation_pages").get(code)));
                }
            }
            return ok(pages);
        });
        server.on("/operation/slider-content/v1", c -> {
            List<JsonElement> sliders = new ArrayList<JsonElement>();
            for (JsonElement s : st.list("sliders")) {
                if (codes(c, "slider_code").contains(str(s.getAsJsonObject(), "sliderCode"))) {
                    sliders.add(s);
                }
            }
            return ok(sliders);
        });
        for (String host : new String[]{"img.example", "images.example", "cdn.example"}) {
            server.on("//" + host, StartServices::image);
        }
    }

    /** A comma-separated list parameter. */
    static List<String> codes(ShopServer.Call c, String name) {
        String v = c.param(name, "");
        return v.isEmpty() ? new ArrayList<String>() : Arrays.asList(v.split(","));
    }

    private static String status(JsonObject on, String id) {
        return on != null && on.has(id) ? on.get(id).getAsString() : "0";
    }

    /** The channels shown in one menu ("top" tabs or "draw" side menu), as menu entries. */
    private static List<Object> menus(ShopState st, String menu) {
        List<Object> menus = new ArrayList<Object>();
        for (JsonObject ch : channels(st, menu)) {
            menus.add(map("id", str(ch, "id"), "name", str(ch, "name"), "sort", ch.get("sort").getAsInt(),
                    "tag", str(ch, "tag"), "type_id", ch.get("type_id").getAsInt(),
                    "default_icon", str(ch, "default_icon"), "click_icon", str(ch, "click_icon"),
                    "type_value", str(ch, "type_value"), "link_url", str(ch, "link_url")));
        }
        return menus;
    }

    /** Each channel's layout: its banner zone, its operation slots, then its brand section. */
    private static List<Object> layouts(ShopState st, String menu) {
        List<Object> layouts = new ArrayList<Object>();
        for (JsonObject ch : channels(st, menu)) {
            List<Object> sections = new ArrayList<Object>();
            if (ch.has("zone_id")) {
                sections.add(map("section", "advertisement", "data", map("zoneId", str(ch, "zone_id"))));
            }
            if (ch.has("operations")) {
                for (JsonElement code : ch.getAsJsonArray("operations")) {
                    sections.add(map("section", "operate", "data", map("code", code.getAsString())));
                }
            }
            sections.add(map("section", "brand", "data", map("channelId", str(ch, "id"), "tsift", "0",
                    "brandZoneName", str(ch, "name"), "document", map("content", str(ch, "title")))));
            layouts.add(map("tag", str(ch, "tag"), "layout", sections));
        }
        return layouts;
    }

    private static List<JsonObject> channels(ShopState st, String menu) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : st.list("channels")) {
            if (menu.equals(str(e.getAsJsonObject(), "menu"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** One page of a channel's brands sold in the asked warehouse; sale times in epoch seconds. */
    private static Object brandPage(ShopState st, ShopServer.Call c) {
        String channel = c.param("channel_id", "");
        String warehouse = c.param("warehouse", "");
        List<JsonObject> brands = new ArrayList<JsonObject>();
        for (JsonElement e : st.list("brands")) {
            JsonObject b = e.getAsJsonObject();
            if (contains(b.getAsJsonArray("channels"), channel)
                    && (!b.has("warehouses") || contains(b.getAsJsonArray("warehouses"), warehouse))) {
                brands.add(b);
            }
        }
        int page = Math.max(1, c.intParam("page", 1));
        int size = Math.max(1, c.intParam("page_size", 60));
        int from = Math.min(brands.size(), (page - 1) * size);
        int to = Math.min(brands.size(), from + size);
        long now = st.now();
        List<Object> list = new ArrayList<Object>();
        for (JsonObject b : brands.subList(from, to)) {
            list.add(map("brand_id", b.get("brand_id").getAsInt(), "brand_name", str(b, "brand_name"),
                    "agio", str(b, "agio"), "pms_activetips", str(b, "pms_activetips"),
                    "sell_time_from", String.valueOf(now - 86400),
                    "sell_time_to", String.valueOf(now + 86400L * b.get("days_left").getAsInt()),
                    "warehouse", warehouse, "special_field", 0,
                    "mobile_image_one", str(b, "mobile_image_one"), "mobile_image_two", str(b, "mobile_image_two"),
                    "banner_image_url", str(b, "banner_image_url")));
        }
        return ok(map("pageSize", size, "totalCount", brands.size(), "isLastPage", to >= brands.size() ? 1 : 0,
                "list", list));
    }

    /** Brands not yet on sale, grouped by start day and hour: {title, nightFlag, c3_brand_status, brands}. */
    private static Object sellSoon(ShopState st, ShopServer.Call c) {
        String warehouse = c.param("warehouse", "");
        Map<Long, List<Object>> slots = new TreeMap<Long, List<Object>>();
        Calendar day = Calendar.getInstance();
        for (JsonElement e : st.list("brands")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.has("starts_in_days") || b.has("warehouses") && !contains(b.getAsJsonArray("warehouses"), warehouse)) {
                continue;
            }
            day.setTimeInMillis(st.now() * 1000);
            day.add(Calendar.DAY_OF_MONTH, b.get("starts_in_days").getAsInt());
            day.set(Calendar.HOUR_OF_DAY, b.has("start_hour") ? b.get("start_hour").getAsInt() : 10);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            long from = day.getTimeInMillis() / 1000;
            slots.computeIfAbsent(from, k -> new ArrayList<Object>()).add(map("brand_id", b.get("brand_id").getAsString(),
                    "brand_name", str(b, "brand_name"), "brand_store_sn", str(b, "brand_store_sn"),
                    "sell_time_from", String.valueOf(from),
                    "sell_time_to", String.valueOf(from + 86400L * b.get("days_left").getAsInt()),
                    "mobile_show_from", String.valueOf(st.now()), "warehouse", warehouse, "channel", c.param("channel_id"),
                    "mobile_image_one", str(b, "mobile_image_one"), "mobile_image_two", str(b, "mobile_image_two"),
                    "c3_brand_status", "0"));
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<Long, List<Object>> slot : slots.entrySet()) {
            day.setTimeInMillis(slot.getKey() * 1000);
            list.add(map("title", (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日",
                    "nightFlag", day.get(Calendar.HOUR_OF_DAY) >= 18 ? 1 : 0, "c3_brand_status", 0, "brands", slot.getValue()));
        }
        return ok(list);
    }

    /** Brands on sale (in some channel) in a warehouse. */
    private static List<JsonObject> selling(ShopState st, String warehouse) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : st.list("brands")) {
            JsonObject b = e.getAsJsonObject();
            if (b.getAsJsonArray("channels").size() > 0
                    && (!b.has("warehouses") || contains(b.getAsJsonArray("warehouses"), warehouse))) {
                list.add(b);
            }
        }
        return list;
    }

    /** The category tree cut to categories holding products of brands on sale: ClassifyResult. */
    private static Object categories(ShopState st, ShopServer.Call c) {
        Set<String> brands = new HashSet<String>();
        for (JsonObject b : selling(st, c.param("warehouse", ""))) {
            brands.add(b.get("brand_id").getAsString());
        }
        Set<String> cats = new HashSet<String>();
        for (JsonElement e : st.list("products")) {
            if (brands.contains(e.getAsJsonObject().get("brand_id").getAsString())) {
                cats.add(e.getAsJsonObject().get("cat_id").getAsString());
            }
        }
        List<Object> parents = new ArrayList<Object>();
        for (JsonElement e : st.list("categories")) {
            JsonObject p = e.getAsJsonObject();
            List<Object> children = new ArrayList<Object>();
            for (JsonElement ch : p.getAsJsonArray("children")) {
                if (cats.contains(ch.getAsJsonObject().get("categoryId").getAsString())) {
                    children.add(map("categoryId", ch.getAsJsonObject().get("categoryId").getAsInt(),
                            "name", str(ch.getAsJsonObject(), "name")));
                }
            }
            if (!children.isEmpty()) {
                parents.add(map("categoryId", p.get("categoryId").getAsInt(), "name", str(p, "name"),
                        "image", str(p, "image"), "children", "2".equals(c.param("level")) ? children : null));
            }
        }
        return ok(map("categorys", parents));
    }

    /** Any picture: a small PNG whose colour follows its path, so different pictures look different. */
    private static Object image(ShopServer.Call c) throws Exception {
        BufferedImage img = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((c.path.hashCode() & 0xff) / 255f, 0.35f, 0.9f)));
        g.fillRect(0, 0, 16, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        c.type = "image/png";
        return out.toByteArray();
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : null;
    }

    /** Compares dotted versions numerically: "3.5.2" < "3.10". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
