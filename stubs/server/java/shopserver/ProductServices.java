// Services of the replacement server (stubs/server): brand and category product lists with their filters,
// product details (sizes, stock, prices, size tables), brand coupons and favourites (goods, brand stores,
// brand subscriptions). The catalogue comes from data.json; favourites and bound coupons are kept per user here.
// Sale times are epoch seconds: a brand sells from a day ago for days_left days, or from start_hour (10) of day starts_in_days.
package shopserver;

import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;
import static shopserver.StartServices.codes;
import static shopserver.StartServices.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class ProductServices {
    private static final String IMG_HOST = "http://img.example";
    private final ShopState st;
    /** By user id: favourite SKU ids, favourite brand store sns, subscribed brand ids, brands whose coupon is bound. */
    final Map<String, Set<String>> favSkus = new HashMap<>(), favStores = new HashMap<>(), subscribed = new HashMap<>(),
            coupons = new HashMap<>();

    private ProductServices(ShopState st) {
        this.st = st;
    }

    static void register(ShopServer server) {
        new ProductServices(server.state).on(server);
    }

    private void on(ShopServer server) {
        server.on("/shop/product/list/v1", c -> {
            JsonObject b = brand(c.param("brand_id", ""));
            if (b == null) {
                return map("code", 0, "msg", "品牌不存在");
            }
            String cat = c.param("cat_id", "");
            boolean inStock = c.intParam("filter_stock", 0) == 1;
            List<JsonObject> ps = products(p -> str(p, "brand_id").equals(str(b, "brand_id"))
                    && (cat.isEmpty() || cat.equals(str(p, "cat_id"))) && (!inStock || stock(p) > 0)
                    && hasSize(p, c.param("size_name", "")));
            return ok(page(c, ps, map("brand", brandInfo(b), "icon_url_mapping", st.object("price_icons"))));
        });
        server.on("/brand/category_size/v1", c -> {
            Map<String, Map<String, Object>> cats = new LinkedHashMap<>();
            for (JsonObject p : products(p -> str(p, "brand_id").equals(c.param("brand_id", "")))) {
                Map<String, Object> cat = cats.computeIfAbsent(str(p, "cat_id"), id -> map("cat_id", id,
                        "name", str(category(id), "name"), "cnt", 0, "sizes", new LinkedHashMap<String, Integer>()));
                cat.put("cnt", (Integer) cat.get("cnt") + 1);
                for (JsonElement s : p.getAsJsonArray("sizes")) {
                    ((Map<String, Integer>) cat.get("sizes")).merge(str(s.getAsJsonObject(), "name"), 1, Integer::sum);
                }
            }
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> cat : cats.values()) {
                List<Object> sizes = new ArrayList<>();
                ((Map<String, Integer>) cat.get("sizes")).forEach((n, cnt) -> sizes.add(map("name", n, "cnt", cnt)));
                cat.put("sizes", sizes);
                data.add(cat);
            }
            return ok(data);
        });
        server.on("/shop/goods/list/v2", c -> {
            List<JsonObject> ps = products(p -> selling(p) && inCategory(p, c.param("category_id", ""))
                    && ofBrands(p, c) && propsMatch(p, c.param("props", "")) && hasSize(p, c.param("size_name", "")));
            Map<String, Object> brands = new LinkedHashMap<>();
            for (JsonObject p : ps) {
                brands.put(str(p, "brand_id"), brandInfo(brand(str(p, "brand_id"))));
            }
            return ok(page(c, ps, map("brands", brands, "icon_url_mapping", st.object("price_icons"))));
        });
        server.on("/shop/goods/category/get_category/v2", c -> {
            String id = c.param("category_id", "");
            List<JsonObject> ps = products(p -> selling(p) && inCategory(p, id) && ofBrands(p, c));
            List<Object> cats = new ArrayList<>();
            for (JsonElement e : st.list("categories")) {
                JsonObject top = e.getAsJsonObject();
                for (JsonElement ch : top.getAsJsonArray("children")) {
                    String cid = str(ch.getAsJsonObject(), "categoryId");
                    long n = ps.stream().filter(p -> cid.equals(str(p, "cat_id"))).count();
                    if ((id.equals(str(top, "categoryId")) && n > 0) || id.equals(cid)) {
                        cats.add(map("cate_id", cid, "cate_name", str(ch.getAsJsonObject(), "name"), "total", n));
                    }
                }
            }
            return ok(map("total", ps.size(), "category", cats));
        });
        server.on("/shop/goods/category/getBrandStroeSnByCategory/v1", c -> {
            Set<String> sns = new LinkedHashSet<>();
            for (JsonObject p : products(p -> selling(p) && inCategory(p, c.param("category_id", "")))) {
                sns.add(str(brand(str(p, "brand_id")), "brand_store_sn"));
            }
            List<Object> list = new ArrayList<>();
            for (String sn : sns) {
                JsonObject s = store(sn);
                list.add(map("id", sn, "name", str(s, "cn_name"), "logo", str(s, "logo")));
            }
            return map("code", "1", "msg", "success", "data", map("total", list.size(), "list", list));
        });
        // A category's properties, each with only the values some of the chosen brands' products have.
        server.on("/shop/goods/category/category_props/v2", c -> {
            String cat = c.param("category_id", "");
            List<JsonObject> ps = products(p -> selling(p) && inCategory(p, cat) && ofBrands(p, c));
            List<Object> props = new ArrayList<>();
            JsonObject defs = st.object("category_props");
            for (JsonElement e : defs.has(cat) ? defs.getAsJsonArray(cat) : new JsonArray()) {
                JsonObject prop = e.getAsJsonObject();
                List<Object> values = new ArrayList<>();
                for (JsonElement v : prop.getAsJsonArray("list")) {
                    String vid = str(v.getAsJsonObject(), "id");
                    if (ps.stream().anyMatch(p -> p.has("props") && vid.equals(str(p.getAsJsonObject("props"), str(prop, "id"))))) {
                        values.add(v);
                    }
                }
                if (!values.isEmpty()) {
                    props.add(map("id", str(prop, "id"), "name", str(prop, "name"), "list", values));
                }
            }
            return ok(props);
        });
        server.on("/shop/goods/category/brand_goods", c -> {
            Map<String, List<JsonObject>> byBrand = new LinkedHashMap<>();
            for (JsonObject p : products(p -> selling(p) && inCategory(p, c.param("category_id", "")))) {
                byBrand.computeIfAbsent(str(p, "brand_id"), k -> new ArrayList<>()).add(p);
            }
            List<String> ids = new ArrayList<>(byBrand.keySet());
            int size = Math.max(1, c.intParam("page_size", 10));
            int from = Math.min(ids.size(), (Math.max(1, c.intParam("page", 1)) - 1) * size);
            List<Object> list = new ArrayList<>();
            Map<String, Object> brands = new LinkedHashMap<>();
            for (String id : ids.subList(from, Math.min(ids.size(), from + size))) {
                List<JsonObject> ps = byBrand.get(id);
                JsonObject b = brand(id);
                brands.put(id, brandInfo(b));
                list.add(map("brand_id", id, "brand_name", str(b, "brand_name"), "merchandise_count", ps.size(),
                        "products", items(ps.subList(0, Math.min(ps.size(), c.intParam("merchandise_count", 7))))));
            }
            return ok(map("total", ids.size(), "list", list, "brands", brands, "icon_url_mapping", st.object("price_icons")));
        });
        server.on("/shop/goods/detail/v3", c -> {
            JsonObject p = product(c.param("productId", ""));
            return p == null ? map("code", 0, "msg", "商品不存在") : ok(map("product", detail(p),
                    "brand", brandInfo(brand(str(p, "brand_id")))));
        });
        // A bare array of the product's SKUs; type 1 = sold out.
        server.on("vipshop.product.skuStock.get", c -> {
            JsonObject p = product(c.param("product_id", ""));
            List<Object> skus = new ArrayList<>();
            for (JsonElement e : p == null ? new JsonArray() : p.getAsJsonArray("sizes")) {
                JsonObject s = e.getAsJsonObject();
                int left = s.get("stock").getAsInt();
                skus.add(map("sku_id", str(s, "size_id"), "sku_name", str(s, "name"), "product_id", str(p, "product_id"),
                        "leavings", left, "sku_scope_num_min", 1, "sku_scope_num_max", left, "type", left > 0 ? 0 : 1));
            }
            return skus;
        });
        server.on("/shop/goods/get_sku_price_by_mid/v1", c -> {
            JsonObject p = product(c.param("product_id", ""));
            List<Object> prices = new ArrayList<>();
            for (JsonElement e : p == null ? new JsonArray() : p.getAsJsonArray("sizes")) {
                JsonObject s = e.getAsJsonObject();
                prices.add(map("id", str(s, "size_id"), "sku_id", str(s, "size_id"), "sku_name", str(s, "name"),
                        "vipshop_price", str(p, "vipshop_price"), "market_price", str(p, "market_price"),
                        "vip_discount", discount(str(p, "vipshop_price"), str(p, "market_price"))));
            }
            return ok(map("sku_price", prices));
        });
        // Cross-border products have no 7-day no-reason return.
        server.on("/shop/goods/check_return_status/v1", c -> {
            JsonObject p = product(c.param("product_id", ""));
            return p == null ? map("code", 0, "msg", "商品不存在")
                    : ok(map("result", haitao(brand(str(p, "brand_id"))) ? 0 : 1));
        });
        // The chart of the product's category, rows for the product's sizes; no html without a chart.
        server.on("/shop/goods/size_table/v2", c -> {
            JsonObject p = product(c.param("productId", ""));
            if (p == null) {
                return map("code", 0, "msg", "商品不存在");
            }
            JsonObject chart = st.object("size_charts").getAsJsonObject(str(p, "cat_id"));
            if (chart == null) {
                return ok(map("id", str(p, "cat_id")));
            }
            StringBuilder html = new StringBuilder("<table><tr><th>尺码</th>");
            chart.getAsJsonArray("columns").forEach(h -> html.append("<th>").append(h.getAsString()).append("</th>"));
            for (JsonElement e : p.getAsJsonArray("sizes")) {
                String n = str(e.getAsJsonObject(), "name");
                html.append("</tr><tr><td>").append(n).append("</td>");
                if (chart.getAsJsonObject("sizes").has(n)) {
                    chart.getAsJsonObject("sizes").getAsJsonArray(n).forEach(v -> html.append("<td>").append(v.getAsString()).append("</td>"));
                }
            }
            return ok(map("id", str(p, "cat_id"), "type", "1", "html", html.append("</tr></table>").toString()));
        });
        // Products that fill up a promotion: in stock, of the cart products' brands, nearest the missing amount first.
        server.on("/shop/products/active_product_recommend/v1", c -> {
            List<String> ids = codes(c, "product_ids");
            Set<String> brands = new HashSet<>();
            for (String id : ids) {
                JsonObject p = product(id);
                if (p != null) {
                    brands.add(str(p, "brand_id"));
                }
            }
            double addon = num(c.param("addon_price", "0"));
            List<JsonObject> ps = products(p -> selling(p) && stock(p) > 0 && brands.contains(str(p, "brand_id"))
                    && !ids.contains(str(p, "product_id")));
            ps.sort(Comparator.comparingDouble(p -> Math.abs(num(str(p, "vipshop_price")) - addon)));
            return ok(page(c, ps, map("icon_url_mapping", st.object("price_icons"))));
        });
        server.on("platform.activity.tips.get", c -> {
            JsonObject b = brand(c.param("brandid", ""));
            return map("code", 1, "msg", b == null || !b.has("pms_activetips") ? "" : str(b, "pms_activetips"));
        });

        // Brand subscriptions (brands whose favor_mode is 2), by brand id.
        server.on("/subscribebrands/status/v1", c -> withUser(c, u -> {
            Map<String, Boolean> data = new LinkedHashMap<>();
            for (String id : codes(c, "brand_ids")) {
                data.put(id, set(subscribed, u).contains(id));
            }
            return ok(data);
        }));
        server.on("/shop/subscribebrands/add/v2", c -> withUser(c, u -> brand(c.param("brand_id", "")) == null
                ? map("code", 0, "msg", "品牌不存在") : ok(set(subscribed, u).add(c.param("brand_id")))));
        server.on("/subscribebrands/delete/v1", c -> withUser(c, u -> ok(set(subscribed, u).remove(c.param("brand_id", "")))));

        // Favourite brand stores, by brand store sn.
        server.on("/shop/favbrand/add/v2", c -> withUser(c, u -> store(c.param("brand_store_sn", "")) == null
                ? map("code", 0, "msg", "品牌不存在") : ok(set(favStores, u).add(c.param("brand_store_sn")))));
        server.on("vipshop.brand.favourite.isfavourite", c -> withUser(c, u -> {
            List<Object> data = new ArrayList<>();
            for (String sn : codes(c, "brand_sn")) {
                data.add(map("brand_sn", sn, "status", set(favStores, u).contains(sn) ? "1" : "0"));
            }
            return ok(data);
        }));
        // Status 1 for each sn that was a favourite and is removed.
        server.on("vipshop.brand.favourite.delete", c -> withUser(c, u -> {
            List<Object> data = new ArrayList<>();
            for (String sn : codes(c, "brand_sn")) {
                data.add(map("brand_sn", sn, "status", set(favStores, u).remove(sn) ? 1 : 0));
            }
            return ok(data);
        }));
        server.on("/brand/myFavouriteBrandStores/get/v1", c -> withUser(c, u -> {
            List<Object> data = new ArrayList<>();
            for (String sn : set(favStores, u)) {
                JsonObject s = store(sn);
                data.add(map("sn", sn, "cn_name", str(s, "cn_name"), "en_name", str(s, "en_name"), "logo_full", str(s, "logo")));
            }
            return ok(data);
        }));
        server.on("/brand/like_count/v1", c -> {
            String sn = c.param("brand_sn", "");
            return ok(map(sn, favStores.values().stream().filter(s -> s.contains(sn)).count()));
        });
        // The sales of the favourite stores: those selling now, then the coming ones by start time.
        server.on("/brand/fav/list/v1", c -> withUser(c, u -> {
            Map<String, Map<String, Object>> sections = new LinkedHashMap<>();
            sections.put("selling", map("is_selling", 1, "brands", new LinkedHashMap<String, Object>()));
            int selling = 0;
            for (JsonElement e : st.list("brands")) {
                JsonObject b = e.getAsJsonObject();
                String sn = str(b, "brand_store_sn");
                if (!set(favStores, u).contains(sn)) {
                    continue;
                }
                long[] t = times(b);
                boolean now = t[0] <= st.now();
                selling += now ? 1 : 0;
                Map<String, Object> sec = sections.computeIfAbsent(now ? "selling" : date(t[0], "yyyy-MM-dd HH:mm"),
                        k -> map("is_selling", 0, "sell_time_from", k, "brands", new LinkedHashMap<String, Object>()));
                JsonObject s = store(sn);
                Map<String, Object> entry = ((Map<String, Map<String, Object>>) sec.get("brands")).computeIfAbsent(sn,
                        k -> map("brand_store_name", str(s, "cn_name"), "brand_store_logo", str(s, "logo"), "is_fav", 1,
                                "brand_datas", new ArrayList<Object>()));
                ((List<Object>) entry.get("brand_datas")).add(map("brand_id", str(b, "brand_id"),
                        "brand_name", str(b, "brand_name"), "agio", str(b, "agio"), "pms_activetips", str(b, "pms_activetips"),
                        "brand_store_sn", sn, "preHeat", now ? "0" : "1", "is_warmup", now ? "0" : "1",
                        "sell_time_from", String.valueOf(t[0]), "sell_time_to", String.valueOf(t[1]),
                        "mobile_image_one", rel(str(b, "mobile_image_one")).replace("/brand/", ""),
                        "mobile_image_two", rel(str(b, "mobile_image_two")).replace("/brand/", ""),
                        "like_count", favStores.values().stream().filter(f -> f.contains(sn)).count()));
            }
            sections.get("selling").put("brand_selling_count", String.valueOf(selling));
            if (selling == 0) {
                sections.remove("selling");
            }
            return ok(new ArrayList<>(sections.values()));
        }));

        // Favourite goods, by SKU id.
        server.on("vipshop.goods.favourite.isfavourite", c -> withUser(c, u -> {
            List<Object> data = new ArrayList<>();
            for (String sku : codes(c, "sku_list")) {
                data.add(map("sku_id", sku, "status", set(favSkus, u).contains(sku) ? "1" : "0"));
            }
            return map("code", "1", "msg", "success", "data", data);
        }));
        // In a coming sale, the first favourite gets the brand's red packet while some are left.
        server.on("vipshop.goods.favouritenew.add", c -> withUser(c, u -> {
            JsonObject s = sku(c.param("sku", ""));
            if (s == null) {
                return map("code", "0", "msg", "商品不存在");
            }
            set(favSkus, u).add(c.param("sku"));
            JsonObject b = brand(str(s.getAsJsonObject("product"), "brand_id"));
            Map<String, Object> answer = map("code", "1", "msg", "success", "data", 1);
            if (c.intParam("is_heat", 0) == 1 && times(b)[0] > st.now() && couponLeft(b) > 0 && set(coupons, u).add(str(b, "brand_id"))) {
                JsonObject cp = b.getAsJsonObject("coupon");
                answer.putAll(map("pms_status", "1", "pms_msg", cp.get("fav").getAsString() + "元红包",
                        "limit_msg", "满" + cp.get("buy").getAsString() + "元可用", "pms_data", couponData(b)));
            }
            return answer;
        }));
        server.on("vipshop.goods.favourite.delete", c -> withUser(c, u -> {
            set(favSkus, u).removeAll(codes(c, "sku"));
            return map("code", "1", "msg", "success");
        }));
        // One section of goods selling now, then one per coming sale start.
        server.on("vipshop.goods.favourite.querydetail", c -> withUser(c, u -> {
            List<String> skus = new ArrayList<>(set(favSkus, u));
            int size = Math.max(1, c.intParam("page_size", 20));
            int from = Math.min(skus.size(), (Math.max(1, c.intParam("page", 1)) - 1) * size);
            Map<String, Map<String, Object>> sections = new LinkedHashMap<>();
            sections.put("selling", map("is_selling", 1, "products", new ArrayList<Object>()));
            for (String id : skus.subList(from, Math.min(skus.size(), from + size))) {
                JsonObject s = sku(id), p = s.getAsJsonObject("product"), b = brand(str(p, "brand_id"));
                long[] t = times(b);
                boolean now = t[0] <= st.now();
                Map<String, Object> sec = sections.computeIfAbsent(now ? "selling" : date(t[0], "yyyy-MM-dd HH:mm"),
                        k -> map("is_selling", 0, "sell_time_from", k, "products", new ArrayList<Object>()));
                ((List<Object>) sec.get("products")).add(map("goods_id", str(p, "product_id"), "size_id", id,
                        "size_name", str(s.getAsJsonObject("size"), "name"), "goods_name", str(p, "product_name"),
                        "brand_id", str(b, "brand_id"), "brand_name", str(b, "brand_name"), "image_url", str(p, "small_image"),
                        "vip_price", str(p, "vipshop_price"), "market_price", str(p, "market_price"),
                        "vip_discount", discount(str(p, "vipshop_price"), str(p, "market_price")),
                        "leaving", s.getAsJsonObject("size").get("stock").getAsInt(), "is_presell", 0, "is_independent", 0,
                        "isHaiTao", haitao(b) ? "1" : "0", "icon_type", str(p, "price_icon_type"), "icon_msg", str(p, "price_icon_msg"),
                        "special_price", str(p, "special_price"), "sale_price_tips", str(p, "sale_price_tips"),
                        "mobile_show_from", date(t[0], "yyyy-MM-dd HH:mm:ss"), "mobile_show_to", date(t[1], "yyyy-MM-dd HH:mm:ss")));
            }
            List<Object> data = new ArrayList<>();
            int selling = ((List<?>) sections.get("selling").get("products")).size();
            for (Map<String, Object> sec : sections.values()) {
                sec.putAll(map("product_selling_count", String.valueOf(selling), "stock_show_threshold", 5,
                        "icon_url_mapping", st.object("price_icons")));
                if (!((List<?>) sec.get("products")).isEmpty()) {
                    data.add(sec);
                }
            }
            return map("code", "1", "msg", "success", "data", data);
        }));

        // Brand red packets: status per brand asked for, and binding one to the user.
        server.on("vipshop.coupon.status.get", c -> {
            String u = user(c);
            List<Object> info = new ArrayList<>();
            for (String id : codes(c, "brand_ids")) {
                JsonObject b = brand(id);
                if (b != null && b.has("coupon")) {
                    JsonObject cp = b.getAsJsonObject("coupon");
                    info.add(map("brand_id", id, "coupon_id", str(cp, "id"), "coupon_type", "1", "coupon_fav", str(cp, "fav"),
                            "coupon_buy", str(cp, "buy"), "left", couponLeft(b),
                            "is_obtained", u != null && set(coupons, u).contains(id) ? 1 : 0));
                }
            }
            return ok(map("info", info));
        });
        server.on("vipshop.alone.bind.coupon", c -> withUser(c, u -> {
            JsonObject b = brand(c.param("brand_id", ""));
            if (b == null || !b.has("coupon")) {
                return map("code", "1", "msg", "success", "data", map("pms_status", "3", "pms_msg", "该品牌暂无红包"));
            }
            if (set(coupons, u).contains(str(b, "brand_id"))) {
                return map("code", "1", "msg", "success", "data", map("pms_status", "2", "pms_msg", "您已领取过该红包"));
            }
            if (couponLeft(b) <= 0) {
                return map("code", "1", "msg", "success", "data", map("pms_status", "3", "pms_msg", "红包已被领完"));
            }
            set(coupons, u).add(str(b, "brand_id"));
            return map("code", "1", "msg", "success", "data", map("pms_status", "1", "pms_msg", "领取成功", "pms_data", couponData(b)));
        }));
    }

    interface UserCall {
        Object handle(String userId) throws Exception;
    }

    /** The call answered for the user its token names, or "not logged in" (code -1, which the app leaves alone). */
    private Object withUser(ShopServer.Call c, UserCall call) throws Exception {
        String u = user(c);
        return u == null ? notLogged() : call.handle(u);
    }

    private String user(ShopServer.Call c) {
        return st.tokens.get(c.param("user_token", ""));
    }

    private static Object notLogged() {
        return map("code", -1, "msg", "用户未登录");
    }

    private static Set<String> set(Map<String, Set<String>> byUser, String u) {
        return byUser.computeIfAbsent(u, k -> new LinkedHashSet<>());
    }

    private List<JsonObject> products(Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.list("products")) {
            if (keep.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** One page (page from 1, page_size), sorted: 1/2 price up/down, 3/4 discount up/down; total and products added. */
    private Map<String, Object> page(ShopServer.Call c, List<JsonObject> ps, Map<String, Object> data) {
        Comparator<JsonObject> price = Comparator.comparingDouble(p -> num(str(p, "vipshop_price")));
        Comparator<JsonObject> rate = Comparator.comparingDouble(p -> num(str(p, "vipshop_price")) / num(str(p, "market_price")));
        int sort = c.intParam("sort", 0);
        if (sort > 0 && sort < 5) {
            ps = new ArrayList<>(ps);
            ps.sort(sort < 3 ? (sort == 1 ? price : price.reversed()) : (sort == 3 ? rate : rate.reversed()));
        }
        int size = Math.max(1, c.intParam("page_size", 20));
        int from = Math.min(ps.size(), (Math.max(1, c.intParam("page", 1)) - 1) * size);
        data.put("total", ps.size());
        data.put("products", items(ps.subList(from, Math.min(ps.size(), from + size))));
        return data;
    }

    private List<Object> items(List<JsonObject> ps) {
        List<Object> list = new ArrayList<>();
        for (JsonObject p : ps) {
            JsonObject b = brand(str(p, "brand_id"));
            String storeName = str(store(str(b, "brand_store_sn")), "cn_name");
            list.add(map("product_id", str(p, "product_id"), "product_name", str(p, "product_name"),
                    "small_image", str(p, "small_image"), "cat_id", str(p, "cat_id"), "market_price", str(p, "market_price"),
                    "vipshop_price", str(p, "vipshop_price"), "vip_discount", discount(str(p, "vipshop_price"), str(p, "market_price")),
                    "stock", stock(p), "type", stock(p) > 0 ? 0 : 1, "isHaiTao", haitao(b) ? "1" : "0",
                    "price_icon_type", str(p, "price_icon_type"), "price_icon_msg", str(p, "price_icon_msg"),
                    "special_price", str(p, "special_price"), "sale_price_tips", str(p, "sale_price_tips"),
                    "brand_id", str(b, "brand_id"), "brand_name", str(b, "brand_name"), "brand_store_sn", str(b, "brand_store_sn"),
                    "brand_store_name", storeName, "brand_show_name", storeName, "sell_time_to", String.valueOf(times(b)[1])));
        }
        return list;
    }

    private Map<String, Object> brandInfo(JsonObject b) {
        long[] t = times(b);
        JsonObject s = store(str(b, "brand_store_sn"));
        return map("brand_id", str(b, "brand_id"), "brand_name", str(b, "brand_name"), "agio", str(b, "agio"),
                "logo", str(b, "logo"), "pms_activetips", str(b, "pms_activetips"), "is_supplier", "0",
                "sell_time_from", String.valueOf(t[0]), "sell_time_to", String.valueOf(t[1]), "preHeat", t[0] > st.now() ? 1 : 0,
                "isHaiTao", haitao(b) ? 1 : 0, "favor_mode", b.has("favor_mode") ? b.get("favor_mode").getAsInt() : 0,
                "brand_store_sn", str(b, "brand_store_sn"), "brand_store_name", str(s, "cn_name"), "brand_store_logo", str(s, "logo"),
                "mobile_image_one", str(b, "mobile_image_one"), "mobile_image_two", str(b, "mobile_image_two"));
    }

    private Map<String, Object> detail(JsonObject p) {
        JsonObject b = brand(str(p, "brand_id"));
        long[] t = times(b);
        String img = rel(str(p, "small_image"));
        List<Object> props = new ArrayList<>();
        props.add(map("name", "分类", "value", str(category(str(p, "cat_id")), "name")));
        JsonObject defs = st.object("category_props");
        if (p.has("props") && defs.has(str(p, "cat_id"))) {
            for (JsonElement d : defs.getAsJsonArray(str(p, "cat_id"))) {
                for (JsonElement v : d.getAsJsonObject().getAsJsonArray("list")) {
                    if (str(v.getAsJsonObject(), "id").equals(str(p.getAsJsonObject("props"), str(d.getAsJsonObject(), "id")))) {
                        props.add(map("name", str(d.getAsJsonObject(), "name"), "value", str(v.getAsJsonObject(), "name")));
                    }
                }
            }
        }
        String vip = str(p, "vipshop_price");
        return map("productId", str(p, "product_id"), "brandId", b.get("brand_id").getAsInt(), "title", str(p, "product_name"),
                "vipshopPrice", vip, "marketPrice", str(p, "market_price"), "vipDiscount", discount(vip, str(p, "market_price")),
                "specialPrice", str(p, "special_price"), "priceIconMsg", str(p, "price_icon_msg"), "salePriceTips", str(p, "sale_price_tips"),
                "priceIconURL", p.has("price_icon_type") ? str(st.object("price_icons"), str(p, "price_icon_type")) : null,
                "smallImage", img, "merchandiseSn", "SN" + str(p, "product_id"), "isPresell", "0", "isIndependent", 0,
                "isHaiTao", haitao(b) ? 1 : 0, "shippingInfo", haitao(b) ? "海外直发，预计<hl>5-10</hl>个工作日送达" : null,
                "isMakeUp", p.has("make_up") ? p.get("make_up").getAsInt() : 0, "catId", str(p, "cat_id"), "sizeTableId", str(p, "cat_id"),
                "sellTimeFrom", String.valueOf(t[0]), "sellTimeTo", String.valueOf(t[1]),
                "brandStoreSn", str(b, "brand_store_sn"), "brandStoreName", str(store(str(b, "brand_store_sn")), "cn_name"),
                "previewImages", List.of(map("imageIndex", "1", "imageUrl", img), map("imageIndex", "2", "imageUrl", img.replace(".jpg", "-2.jpg"))),
                "detailImages", List.of(map("imageIndex", "1", "imageUrl", img.replace(".jpg", "-detail.jpg"))), "itemProperties", props);
    }

    private JsonObject find(String list, String field, String value) {
        for (JsonElement e : st.list(list)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject brand(String id) {
        return find("brands", "brand_id", id);
    }

    private JsonObject product(String id) {
        return find("products", "product_id", id);
    }

    private JsonObject store(String sn) {
        return sn == null ? null : find("brand_stores", "sn", sn);
    }

    /** A size by its id, as {product, size}, or null. */
    private JsonObject sku(String id) {
        for (JsonObject p : products(p -> true)) {
            for (JsonElement s : p.getAsJsonArray("sizes")) {
                if (id.equals(str(s.getAsJsonObject(), "size_id"))) {
                    JsonObject found = new JsonObject();
                    found.add("product", p);
                    found.add("size", s);
                    return found;
                }
            }
        }
        return null;
    }

    /** A leaf category by id, or a top one, as {categoryId, name}. */
    private JsonObject category(String id) {
        for (JsonElement e : st.list("categories")) {
            if (id.equals(str(e.getAsJsonObject(), "categoryId"))) {
                return e.getAsJsonObject();
            }
            for (JsonElement ch : e.getAsJsonObject().getAsJsonArray("children")) {
                if (id.equals(str(ch.getAsJsonObject(), "categoryId"))) {
                    return ch.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    private boolean inCategory(JsonObject p, String id) {
        if (id.isEmpty() || id.equals(str(p, "cat_id"))) {
            return true;
        }
        for (JsonElement ch : category(id).has("children") ? category(id).getAsJsonArray("children") : new JsonArray()) {
            if (str(p, "cat_id").equals(str(ch.getAsJsonObject(), "categoryId"))) {
                return true;
            }
        }
        return false;
    }

    /** The brand ids (brand_ids or brand_id) and brand store sns asked for, if any. */
    private boolean ofBrands(JsonObject p, ShopServer.Call c) {
        List<String> ids = codes(c, c.params.containsKey("brand_ids") ? "brand_ids" : "brand_id");
        List<String> sns = codes(c, "brand_store_sn");
        return (ids.isEmpty() || ids.contains(str(p, "brand_id")))
                && (sns.isEmpty() || sns.contains(str(brand(str(p, "brand_id")), "brand_store_sn")));
    }

    /** props "pid:vid;pid:vid": every property named must have one of its values (an empty value means any). */
    private static boolean propsMatch(JsonObject p, String props) {
        Map<String, Set<String>> want = new HashMap<>();
        for (String pair : props.split(";")) {
            String[] kv = pair.split(":");
            if (kv.length == 2 && !kv[1].isEmpty() && !"null".equals(kv[1])) {
                want.computeIfAbsent(kv[0], k -> new HashSet<>()).add(kv[1]);
            }
        }
        for (Map.Entry<String, Set<String>> w : want.entrySet()) {
            if (!p.has("props") || !w.getValue().contains(str(p.getAsJsonObject("props"), w.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasSize(JsonObject p, String name) {
        if (name.isEmpty()) {
            return true;
        }
        for (JsonElement s : p.getAsJsonArray("sizes")) {
            if (name.equals(str(s.getAsJsonObject(), "name"))) {
                return true;
            }
        }
        return false;
    }

    private static int stock(JsonObject p) {
        int n = 0;
        for (JsonElement s : p.getAsJsonArray("sizes")) {
            n += s.getAsJsonObject().get("stock").getAsInt();
        }
        return n;
    }

    private boolean selling(JsonObject p) {
        return times(brand(str(p, "brand_id")))[0] <= st.now();
    }

    private static boolean haitao(JsonObject b) {
        return b.has("haitao") && b.get("haitao").getAsInt() == 1;
    }

    /** Sale start and end; a coming sale starts as the home lists it. */
    private long[] times(JsonObject b) {
        if (!b.has("starts_in_days")) {
            return new long[]{st.now() - 86400, st.now() + 86400L * b.get("days_left").getAsInt()};
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(st.now() * 1000);
        day.add(Calendar.DAY_OF_MONTH, b.get("starts_in_days").getAsInt());
        day.set(Calendar.HOUR_OF_DAY, b.has("start_hour") ? b.get("start_hour").getAsInt() : 10);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long from = day.getTimeInMillis() / 1000;
        return new long[]{from, from + 86400L * b.get("days_left").getAsInt()};
    }

    private int couponLeft(JsonObject b) {
        return !b.has("coupon") ? 0 : b.getAsJsonObject("coupon").get("total").getAsInt()
                - (int) coupons.values().stream().filter(s -> s.contains(str(b, "brand_id"))).count();
    }

    private Map<String, Object> couponData(JsonObject b) {
        JsonObject cp = b.getAsJsonObject("coupon");
        long[] t = times(b);
        return map("coupon_id", str(cp, "id"), "coupon_sn", str(cp, "id") + "-" + st.newId(), "coupon_name", str(b, "brand_name") + "红包",
                "coupon_field", str(cp, "fav"), "use_limit", str(cp, "buy"), "begin_time", String.valueOf(t[0]),
                "end_time", String.valueOf(t[1]));
    }

    /** "3.5折" from the prices; none when there is no saving. */
    private static String discount(String vip, String market) {
        double v = num(vip), m = num(market);
        return m <= v ? null : String.format("%.1f折", v * 10 / m);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(seconds * 1000);
    }

    /** A picture URL on the picture host without the host (the app adds its own prefix). */
    private static String rel(String url) {
        return url == null ? null : url.replace(IMG_HOST, "");
    }
}
