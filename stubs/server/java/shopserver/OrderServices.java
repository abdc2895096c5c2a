// Services of the replacement server (stubs/server): cart, addresses, checkout, orders, returns and payment.
// Carts live 20 minutes (lines then move to the history); unpaid orders are cancelled after 30 minutes. No
// payment is approved on its own: only a test's approvePayment call lets the next payment of an order pass.
package shopserver;

import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves the shop's cart, checkout, address, order, return and payment calls: register binds one
 * lambda per call name on a ShopServer, and each lambda works on the shared ShopState plus this
 * instance's per-user maps. groups splits cart lines into self-run and cross-border groups and
 * prices them, and the cart page, settlement and order placing all build on it. Time is st.now()
 * in seconds, and expiry is lazy: expired carts are emptied and overdue unpaid orders cancelled
 * only when they are read. status moves an order on (0 unpaid, 1 settled, 22 shipped, 45 return
 * requested, 97 cancelled), redrawing its progress graph and adding a track line.
 */
public final class OrderServices {
    /**
     * Lifetimes in seconds of st.now(): a cart lives 1200 s after its last successful add, an
     * unpaid order 1800 s after it was placed.
     */
    private static final long CART_LIFE = 1200, PAY_LIFE = 1800;
    /**
     * How many adds without a captcha a user may make within 60 seconds; the fourth add in that
     * window is refused until a captcha is solved.
     */
    private static final int ADDS_BEFORE_CAPTCHA = 3;
    /**
     * Delivery-time names indexed by transport_day (0 to 3, clamped in setAddress); entries 0 and
     * 1 share the same text.
     */
    private static final String[] DAYS = {"不限送货时间", "不限送货时间", "只双休日、假日送货", "只工作日送货"};
    /**
     * The instance the latest register call created; the static test hooks and addAddress work
     * through it, so register must have run before them.
     */
    private static OrderServices current;

    private final ShopState st;
    private final Random random = new Random();
    /**
     * User id to the second at which the cart expires; only addToCart sets or renews it.
     */
    private final Map<String, Long> expires = new HashMap<String, Long>();
    /**
     * User id to the bonus code last entered on the cart page, reused by the cart total and by
     * ordering from the cart until the cart expires or such an order succeeds.
     */
    private final Map<String, String> bonusCodes = new HashMap<String, String>();
    /**
     * User id to size ids of lines that left the cart, newest first, each size once.
     */
    private final Map<String, List<JsonObject>> history = new HashMap<String, List<JsonObject>>();
    /**
     * User id to the times (seconds) of recent adds made without a captcha, pruned to the last 60
     * seconds on each add.
     */
    private final Map<String, List<Long>> adds = new HashMap<String, List<Long>>();
    private final Map<String, List<JsonObject>> addresses = new HashMap<String, List<JsonObject>>();
    /**
     * User id to consignee name to the ID number verified for it; a cross-border order needs an
     * entry for its address's consignee.
     */
    private final Map<String, Map<String, String>> idCards = new HashMap<String, Map<String, String>>();
    /**
     * Trade token to a pending quick payment (user, orders, money, bank and card, later the SMS
     * code and mobile); removed once the right SMS code arrives.
     */
    private final Map<String, JsonObject> trades = new HashMap<String, JsonObject>();
    /**
     * Order numbers whose next payment attempt passes; pay consumes them.
     */
    private final Set<String> approved = new HashSet<String>();

    private OrderServices(ShopState st) {
        this.st = st;
    }

    /**
     * Each registration replaces current, so the test hooks reach the newest server's instance.
     */
    static void register(ShopServer server) {
        OrderServices o = new OrderServices(server.state);
        current = o;
        o.cart(server);
        o.checkout(server);
        o.address(server);
        o.orders(server);
        o.returns(server);
        o.payment(server);
    }

    /** For tests: the payment provider approves the next payment of these orders ("a,b"). */
    public static void approvePayment(String orders) {
        // Holds the state's monitor while changing the approvals. An approval is consumed only by
        // a successful pay, so one for an order that is never paid stays in place.
        synchronized (current.st) {
            current.approved.addAll(Arrays.asList(orders.split(",")));
        }
    }

    /** For tests: the warehouse ships an order (status 22, a parcel number and a track line). */
    public static void ship(String orderSn) {
        synchronized (current.st) {
            // A null user makes order search every user's orders.
            JsonObject o = current.order(null, orderSn);
            o.addProperty("transport_num", "SF" + orderSn);
            // Status 22 is what enables return requests and same-city address changes for the
            // order.
            current.status(o, 22, "已发货", "您的订单已出库，快递单号SF" + orderSn);
        }
    }

    /** Adds an address for a user (also used when a guest registers with an address); null or a message. */
    static Object addAddress(ShopState st, String u, Map<String, String> p) {
        // Stores a new address (a is null) through the current instance; the result is the stored
        // address JsonObject, or a map whose msg holds the refusal.
        return current.saveAddress(u, null, p);
    }

    // ---------------------------------------------------------------- cart

    private void cart(ShopServer server) {
        server.on("/cart/get_shopping_cart", c -> {
            // The cart page: a code the shop knows is remembered for the user, an empty code falls
            // back to the remembered one, and an unknown non-empty code is priced anyway, so the
            // answer carries the invalid-code tips without storing the code.
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            String code = c.param("code", "");
            if (st.object("code_bonuses").has(code)) {
                bonusCodes.put(u, code);
            }
            return ok(cartData(u, new Pick(c.param("coupon"), c.param("favourable_id"), c.param("favourable_type"),
                    code.isEmpty() ? bonusCodes.get(u) : code)));
        });
        server.on("/cart/get_cart_history", c -> {
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            // cart(u) runs first so an expired cart moves its lines into the history before the
            // history is listed.
            cart(u);
            List<Object> list = new ArrayList<Object>();
            for (JsonObject h : history(u)) {
                // Stops at num entries (default 10), newest first because toHistory puts each size
                // at the front.
                if (list.size() < c.intParam("num", 10)) {
                    JsonObject[] k = sku(h.get("size_id").getAsString());
                    list.add(map("brand_id", str(k[0], "brand_id"), "brand_name", brandName(k[0]),
                            "image", str(k[0], "small_image"), "product_id", str(k[0], "product_id"),
                            "product_name", str(k[0], "product_name"), "selling", "Y",
                            "size_id", str(k[1], "size_id"), "size_name", str(k[1], "name"),
                            "market_price", str(k[0], "market_price"), "vipshop_price", str(k[0], "vipshop_price"),
                            "flash_purchase", "0"));
                }
            }
            return ok(list);
        });
        server.on("/goods/size/get_realtime_size_detail", c -> {
            List<Object> list = new ArrayList<Object>();
            for (String id : StartServices.codes(c, "sku_ids")) {
                JsonObject[] k = sku(id);
                if (k != null) {
                    // type is "0" while the size has stock and "1" when sold out; max equals the
                    // stock, so a sold-out size reports max 0. Unknown ids are left out of the
                    // list.
                    int stock = k[1].get("stock").getAsInt();
                    list.add(map("id", id, "name", str(k[1], "name"), "sn", str(k[0], "product_id"),
                            "type", stock > 0 ? "0" : "1", "stock", stock, "min", 1, "max", stock));
                }
            }
            return ok(list);
        });
        server.on("/cart/add_cart", c -> {
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            // The captcha check runs before the add and counts this attempt even when addToCart
            // then refuses it.
            if (!captchaPassed(u, c)) {
                return map("code", 14207, "msg", "请输入验证码");
            }
            String msg = addToCart(u, c.param("size_id", ""), c.intParam("size_num", 1));
            // Code 14201 with the reason on refusal; otherwise the cart id, "c" followed by the
            // user id.
            return msg != null ? map("code", 14201, "msg", msg) : ok(map("cartId", cartId(u)));
        });
        server.on("vipshop.shop.cart.apiAdd", c -> {
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            if (!captchaPassed(u, c)) {
                // 5003 when no captcha text was sent (also when the add limit was reached), 5004
                // when a text was sent but did not match or its uuid was unknown or already used.
                return map("code", c.param("captcha", "").isEmpty() ? 5003 : 5004, "msg", "验证码错误");
            }
            String msg = addToCart(u, c.param("size_id", ""), c.intParam("size_num", 1));
            // result is the boolean true only on success; on refusal the reason replaces
            // "success".
            return map("code", msg == null ? 200 : 400, "msg", msg == null ? "success" : msg, "result", msg == null);
        });
        server.on("/support/verify/get_captcha", c -> {
            // Each captcha is a fresh uuid mapped to a four-digit text from 1000 to 9999 in
            // st.captchas; captchaPassed removes it on its first check, right or wrong.
            String uuid = "cap-" + st.newId();
            String text = String.valueOf(1000 + random.nextInt(9000));
            st.captchas.put(uuid, text);
            return ok(map("uuid", uuid, "captchaRank", "1", "expireTime", "300", "bizType", "cart",
                    "picString", picture(text), "captchaStyle", "0"));
        });
        server.on("vipshop.shop.cart.apiEdit", c -> {
            String u = uid(c);
            // An unknown token and a size not in the cart get the same refusal.
            JsonObject line = u == null ? null : line(u, c.param("size_id", ""));
            if (line == null) {
                return map("code", 400, "msg", "商品已不在购物车中", "result", false);
            }
            // The count must lie from 1 to the size's current stock; unlike addToCart this neither
            // renews the cart's expiry nor touches the history.
            int num = c.intParam("size_num", 0);
            int stock = sku(line.get("size_id").getAsString())[1].get("stock").getAsInt();
            if (num < 1) {
                return map("code", 400, "msg", "购买数量不能少于1件", "result", false);
            }
            if (num > stock) {
                return map("code", 400, "msg", "库存不足，最多可购买" + stock + "件", "result", false);
            }
            line.addProperty("num", num);
            return map("code", 200, "msg", "success", "result", true);
        });
        server.on("vipshop.shop.cart.apiDelete", c -> {
            String u = uid(c);
            JsonObject line = u == null ? null : line(u, c.param("size_id", ""));
            if (line == null) {
                return map("code", 400, "msg", "商品已不在购物车中", "result", false);
            }
            // The removed line goes to the front of the history.
            cart(u).remove(line);
            toHistory(u, line.get("size_id").getAsString());
            return map("code", 200, "msg", "success", "result", true);
        });
        server.on("vipshop.shop.cart.apiDeleteHistory", c -> {
            String u = uid(c);
            // removed is false for an unknown token or a size not in the history; the code is 200
            // either way.
            boolean removed = u != null && history(u).removeIf(h -> h.get("size_id").getAsString()
                    .equals(c.param("size_id", "")));
            return map("code", 200, "msg", "success", "result", removed);
        });
        server.on("/cart/multi_add_cart", c -> {
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            // Counts pair with sizes by position and a size without a count adds 1. These adds
            // skip the captcha check; isAdd is the string "true" or "false" for each size.
            List<String> ids = StartServices.codes(c, "size_id"), nums = StartServices.codes(c, "size_num");
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < ids.size(); i++) {
                int num = i < nums.size() ? Integer.parseInt(nums.get(i)) : 1;
                list.add(map("sizeId", ids.get(i), "isAdd", String.valueOf(addToCart(u, ids.get(i), num) == null)));
            }
            return ok(list);
        });
        server.on("/cart/merge_cart", c -> {
            // The guest's token resolves the same way as the user's; either one unknown gives code
            // 0.
            String u = uid(c), guest = st.tokens.get(c.param("guest_token", ""));
            if (u == null || guest == null) {
                return map("code", 0, "msg", "用户信息有误");
            }
            // Merging a user into itself changes nothing but still answers success.
            if (!guest.equals(u)) {
                // Each guest line is re-added through addToCart, so stock limits apply to the
                // merged count; a line refused there is lost, since the guest cart is emptied
                // afterwards in any case.
                for (JsonObject line : new ArrayList<JsonObject>(cart(guest))) {
                    addToCart(u, line.get("size_id").getAsString(), line.get("num").getAsInt());
                }
                cart(guest).clear();
            }
            return map("code", 1, "msg", "success");
        });
        server.on("mobile.freeregister.userqualified.get", c -> {
            // Only a resolvable token beginning with "temp-" counts as a guest that may order
            // without registering.
            boolean guest = c.param("user_token", "").startsWith("temp-") && uid(c) != null;
            return ok(map("can_free_register", guest ? 1 : 0, "description", guest ? "无需注册，填写收货地址即可下单" : ""));
        });
        server.on("/cart/diff_wh_mdse_add_cart", c -> {
            String u = uid(c), target = c.param("target_wh", "");
            if (u == null) {
                return noUser();
            }
            List<Object> goods = new ArrayList<Object>();
            for (JsonObject line : cart(u)) {
                JsonObject[] k = sku(line.get("size_id").getAsString());
                // A line moves with its count when its brand is sold in target_wh (soldIn).
                if (soldIn(k[0], target)) {
                    goods.add(map("curr_size_id", str(k[1], "size_id"), "curr_product_name", str(k[0], "product_name"),
                            "curr_num", line.get("num").getAsString(), "small_image", str(k[0], "small_image"),
                            "vipshop_price", str(k[0], "vipshop_price"), "target_good", map("id", str(k[1], "size_id"),
                                    "name", str(k[0], "product_name"), "type", str(k[1], "name"),
                                    "stock", k[1].get("stock").getAsString(), "target_num", line.get("num").getAsString())));
                }
            }
            // Code 2 with "target_goods_empty" when no line can move and "not_associated" when
            // only some can; success only when every cart line is sold in the target warehouse.
            if (goods.isEmpty()) {
                return map("code", 2, "msg", "target_goods_empty");
            }
            if (goods.size() < cart(u).size()) {
                return map("code", 2, "msg", "not_associated");
            }
            return ok(map("current_wh", c.param("current_wh", ""), "target_wh", target, "cart_goods", goods));
        });
    }

    /**
     * With a uuid, the answer is compared ignoring case and the captcha is removed first, so each
     * captcha allows one try; a pass also resets the add count. Without one, adds in the last 60
     * seconds are counted including this one and at most three pass: adds at 0, 10 and 20 pass,
     * one at 30 fails with four in the window, and one at 71 passes again because times before 11
     * are dropped, leaving 20, 30 and 71.
     */
    private boolean captchaPassed(String u, ShopServer.Call c) {
        String uuid = c.param("uuid", "");
        if (!uuid.isEmpty()) {
            String text = st.captchas.remove(uuid);
            if (text != null && text.equalsIgnoreCase(c.param("captcha", ""))) {
                adds.remove(u);
                return true;
            }
            return false;
        }
        List<Long> times = adds.computeIfAbsent(u, k -> new ArrayList<Long>());
        times.removeIf(t -> t < st.now() - 60);
        times.add(st.now());
        return times.size() <= ADDS_BEFORE_CAPTCHA;
    }

    /** Adds a size to a user's cart; null when done, else the reason. */
    private String addToCart(String u, String sizeId, int num) {
        JsonObject[] k = sku(sizeId);
        if (k == null) {
            return "商品不存在";
        }
        JsonObject line = line(u, sizeId);
        // total is the count after this add. Example: stock 5 with 3 already in the cart, adding 3
        // gives 6 > 5 and the stock refusal; a size with stock 0 always gets the sold-out message,
        // and num below 1 is refused too.
        int total = num + (line == null ? 0 : line.get("num").getAsInt());
        if (num < 1 || total > k[1].get("stock").getAsInt()) {
            return k[1].get("stock").getAsInt() == 0 ? "该尺码已售罄" : "库存不足";
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("size_id", sizeId);
            // add_time is kept from the first add; later adds only raise num.
            line.addProperty("add_time", st.now());
            cart(u).add(line);
        }
        line.addProperty("num", total);
        // A size back in the cart leaves the history.
        history(u).removeIf(h -> h.get("size_id").getAsString().equals(sizeId));
        // Every successful add restarts the 1200-second life of the whole cart.
        expires.put(u, st.now() + CART_LIFE);
        return null;
    }

    /** The user's cart lines; an expired cart is emptied first and its lines go to the history. */
    private List<JsonObject> cart(String u) {
        List<JsonObject> cart = st.cart(u);
        Long end = expires.get(u);
        // Expiry is checked on every access; an empty cart never expires here, and its old end
        // time stays until the next add overwrites it.
        if (!cart.isEmpty() && end != null && end <= st.now()) {
            for (JsonObject line : cart) {
                toHistory(u, line.get("size_id").getAsString());
            }
            cart.clear();
            // The remembered bonus code goes with the expired cart.
            bonusCodes.remove(u);
        }
        return cart;
    }

    /**
     * The cart line for a size, or null; reading through cart(u) applies expiry first.
     */
    private JsonObject line(String u, String sizeId) {
        for (JsonObject line : cart(u)) {
            if (line.get("size_id").getAsString().equals(sizeId)) {
                return line;
            }
        }
        return null;
    }

    private List<JsonObject> history(String u) {
        return history.computeIfAbsent(u, k -> new ArrayList<JsonObject>());
    }

    /**
     * Drops an older entry of the same size before inserting at the front, so each size appears
     * once and the newest leads.
     */
    private void toHistory(String u, String sizeId) {
        history(u).removeIf(h -> h.get("size_id").getAsString().equals(sizeId));
        JsonObject h = new JsonObject();
        h.addProperty("size_id", sizeId);
        history(u).add(0, h);
    }

    private String cartId(String u) {
        return "c" + u;
    }

    private long aliveTime(String u) {
        // Seconds left on the cart, 0 for an empty cart and never negative: a cart expiring at
        // 2000 read at 1400 gives 600.
        return cart(u).isEmpty() ? 0 : Math.max(0, expires.get(u) - st.now());
    }

    private Object cartData(String u, Pick pick) {
        // One entry per group in cartList, keyed "0" for self-run and "1" for cross-border, then
        // totals over both.
        List<Group> groups = groups(u, cart(u), pick);
        Map<String, Object> list = new LinkedHashMap<String, Object>();
        double goods = 0, pay = 0, market = 0;
        int count = 0;
        for (Group g : groups) {
            List<Object> products = new ArrayList<Object>();
            // Goods of a brand with a promotion are listed under it (its key the brand's activity number).
            Map<String, Map<String, Object>> promotions = new LinkedHashMap<>();
            for (JsonObject line : g.lines) {
                JsonObject[] k = sku(line.get("size_id").getAsString());
                String price = str(k[0], "vipshop_price"), tips = str(brand(k[0]), "pms_activetips");
                // The promotion entry is created on the brand's first line and keeps that line's
                // tips; lines of brands with empty tips go to normal_products.
                List<Object> into = tips.isEmpty() ? products : (List<Object>) promotions.computeIfAbsent("A" + str(k[0],
                        "brand_id"), a -> map("active_type", "1", "isLink", "1", "active_msg_for_app", tips, "products",
                        new ArrayList<Object>())).get("products");
                into.add(map("cart_id", cartId(u), "product_id", str(k[0], "product_id"), "brand_id",
                        str(k[0], "brand_id"), "size", str(k[1], "size_id"), "num", line.get("num").getAsString(),
                        "user_id", u, "id", str(k[1], "size_id"), "add_time", line.get("add_time").getAsString(),
                        "product_info", map("id", str(k[0], "product_id"), "name", str(k[0], "product_name"),
                                "image", str(k[0], "small_image"), "small_image", str(k[0], "small_image"),
                                "market_price", str(k[0], "market_price"), "vipshop_price", price,
                                "size_id", str(k[1], "size_id"), "size_name", str(k[1], "name"),
                                "brand_id", str(k[0], "brand_id"), "brand_name", brandName(k[0]),
                                "cat_id", str(k[0], "cat_id"), "leavings", k[1].get("stock").getAsString(),
                                "buy_num_min", "1", "buy_num_max", k[1].get("stock").getAsString(),
                                "sale_style", g.haitao ? "12" : "0", "flash_purchase", "0",
                                "sale_price", map("final_price", price, "final_price_type", "0"))));
            }
            // favourable_type is the chosen type only when a favourable was applied to the group;
            // free postage shows when the group's freight came out 0.
            list.put(g.haitao ? "1" : "0", map("info", map("title", g.haitao ? "海外购" : "特卖会自营",
                    "user_id", u, "supplier_id", g.haitao ? "1" : "0", "supplier_name", g.haitao ? "海外购" : "自营",
                    "is_haitao", g.haitao ? "1" : "0", "sale_style", g.haitao ? "12" : "0", "id", cartId(u),
                    "payable", money(g.goods), "ex_fav_money", "0", "favourable_id", g.favId,
                    "favourable_type", g.favId == null ? null : pick.favType, "favourable_money", money(g.fav),
                    "is_free_postage", g.freight == 0 ? "1" : "0", "freight_msg", g.freight == 0 ? "已免运费"
                            : "满288元免运费", "count", String.valueOf(g.count), "sku_count", String.valueOf(g.lines.size()),
                    "amounts", map("goodsTotal", money(g.goods)), "sel_coupons", g.coupons, "code_bonus", g.codeBonus),
                    "ex_fav_details", promotions, "normal_products", products));
            goods += g.goods;
            // The cart total leaves freight out: pay sums each group's total minus its freight,
            // and save_money is market price minus that. Example: goods 300, market 500, a 20
            // coupon and freight 10 give total 290, pay 280 and save_money 220.
            pay += g.total() - g.freight;
            market += g.market;
            count += g.count;
        }
        String alive = String.valueOf(aliveTime(u));
        // has_haitao is "1" only when both groups are present, so a cart of cross-border goods
        // alone reports "0"; sku_count counts lines, num and count count pieces.
        return map("cartInfo", map("alive_time", alive, "expire_time", alive, "lifetime", String.valueOf(CART_LIFE),
                "num", String.valueOf(count), "count", String.valueOf(count), "sku_count", String.valueOf(cart(u).size()),
                "total", money(pay), "save_money", money(market - pay), "has_haitao", groups.size() > 1 ? "1" : "0",
                "amounts", map("goodsTotal", money(goods))), "cartList", list);
    }

    /** One order-to-be of a cart: the self-run goods or the cross-border goods, with their amounts. */
    private final class Group {
        final boolean haitao;
        final List<JsonObject> lines = new ArrayList<JsonObject>();
        final List<Object> coupons = new ArrayList<Object>();
        /**
         * The coupons and favourables applied to this group; createOrders marks them spent.
         */
        final List<JsonObject> used = new ArrayList<JsonObject>();
        /**
         * goods and market are price times count summed over the lines; bonus, coupon and fav are
         * the savings; freight is 0 or 10.
         */
        double goods, market, bonus, coupon, fav, freight;
        int count;
        Object codeBonus;
        String favId;

        Group(boolean haitao) {
            this.haitao = haitao;
        }

        double total() {
            // Example: goods 300, bonus 0, coupon 20, fav 0 and freight 10 give 290.
            return goods - bonus - coupon - fav + freight;
        }
    }

    /** What the user chose to save with: coupon numbers, a cash coupon ("1") or gift card ("2"), a bonus code. */
    private static final class Pick {
        final String coupons, favId, favType, code;

        Pick(String coupons, String favId, String favType, String code) {
            // A missing coupon list becomes "" so groups can split it; favId, favType and code
            // stay null when absent.
            this.coupons = coupons == null ? "" : coupons;
            this.favId = favId;
            this.favType = favType;
            this.code = code;
        }
    }

    /** Splits lines into groups and prices them with the user's choices (self-run goods only for the bonus code,
     *  cash coupon and gift card; coupons where their brands' goods reach the use limit, one of each type). */
    private List<Group> groups(String u, List<JsonObject> lines, Pick pick) {
        List<Group> groups = new ArrayList<Group>();
        JsonObject user = st.users.get(u);
        // types spans both groups, so each coupon type, and with it each coupon, is applied at
        // most once per cart.
        Set<String> types = new HashSet<String>();
        // Self-run goods are priced first, so a coupon type used there is no longer open to the
        // cross-border group.
        for (boolean haitao : new boolean[]{false, true}) {
            Group g = new Group(haitao);
            for (JsonObject line : lines) {
                JsonObject[] k = sku(line.get("size_id").getAsString());
                // A product is cross-border only when is_haitao is "1"; any other value, or none,
                // puts it in the self-run group.
                if ("1".equals(str(k[0], "is_haitao")) == haitao) {
                    int num = line.get("num").getAsInt();
                    g.lines.add(line);
                    g.count += num;
                    g.goods += num * k[0].get("vipshop_price").getAsDouble();
                    g.market += num * k[0].get("market_price").getAsDouble();
                }
            }
            // A group without lines is left out, so the list holds one or two groups, and an empty
            // line list gives none.
            if (g.lines.isEmpty()) {
                continue;
            }
            if (!haitao && pick.code != null) {
                JsonObject b = st.object("code_bonuses").getAsJsonObject(pick.code);
                // The full bonus money comes off once the self-run goods reach min, else nothing.
                // Example: min 199 and money 20 with goods 150 give bonus 0, code_fav_enable "2"
                // and need_buy_more "49"; an unknown code gives "0" and the invalid-code tips.
                boolean reached = b != null && g.goods >= b.get("min").getAsDouble();
                g.bonus = reached ? b.get("money").getAsDouble() : 0;
                String tips = b == null ? "口令无效，请核对后重新输入" : reached ? "口令使用成功，已减" + money(g.bonus) + "元"
                        : "订单满" + money(b.get("min").getAsDouble()) + "元才可使用该口令";
                g.codeBonus = map("code_fav_enable", b == null ? "0" : reached ? "1" : "2", "code_fav_details",
                        map("code", pick.code, "active_type", "1", "ex_fav_money", money(g.bonus), "dialog_title", "口令",
                                "dialog_tips", tips, "active_msg", tips, "usable_info", b == null ? "" : "满"
                                        + money(b.get("min").getAsDouble()) + "减" + money(b.get("money").getAsDouble()),
                                "need_buy_more", reached || b == null ? "0" : money(b.get("min").getAsDouble() - g.goods)));
            }
            // An unknown user has no coupons; coupons may apply to either group.
            for (JsonElement e : user == null ? new JsonArray() : list(user, "coupons")) {
                JsonObject t = e.getAsJsonObject();
                // A coupon applies when its number was chosen, it is usable, the goods of its
                // brands in this group reach use_limit, and no coupon of its type was applied yet;
                // the type test comes last because types.add also records the type.
                if (Arrays.asList(pick.coupons.split(",")).contains(str(t, "coupon_sn")) && usable(t)
                        && brandGoods(t, g) >= num(t, "use_limit") && types.add(str(t, "coupon_type"))) {
                    g.coupon += num(t, "coupon_fav");
                    g.used.add(t);
                    g.coupons.add(map("coupon_sn", str(t, "coupon_sn"), "coupon_name", str(t, "coupon_name"),
                            "coupon_fav", money(num(t, "coupon_fav")), "coupon_type", str(t, "coupon_type"),
                            "use_limit", str(t, "use_limit")));
                }
            }
            if (!haitao && user != null && pick.favId != null) {
                // favType "2" uses the user's single giftcard object; any other type uses the
                // favourables list. Favourables apply to the self-run group only.
                JsonArray favs = "2".equals(pick.favType) ? new JsonArray() : list(user, "favourables");
                if ("2".equals(pick.favType) && user.has("giftcard")) {
                    favs.add(user.get("giftcard"));
                }
                for (JsonElement e : favs) {
                    JsonObject f = e.getAsJsonObject();
                    // The favourable applies to what remains after bonus and coupons, only from
                    // small_money up, and never takes more than is left: goods 300, a 20 coupon
                    // and a card holding 500 give fav 280.
                    double left = g.goods - g.bonus - g.coupon;
                    if (pick.favId.equals(str(f, "favourable_id")) && usable(f) && left >= num(f, "small_money")) {
                        g.fav = Math.min(num(f, "money"), left);
                        g.favId = pick.favId;
                        g.used.add(f);
                    }
                }
            }
            // Freight is 10 unless the goods after all savings reach 288: 300 less a 20 coupon
            // leaves 280, so freight 10; without the coupon it is 0.
            g.freight = g.goods - g.bonus - g.coupon - g.fav >= 288 ? 0 : 10;
            groups.add(g);
        }
        return groups;
    }

    private boolean usable(JsonObject t) {
        // Usable means not marked used, worth something in money or coupon_fav, and within
        // begin_time and end_time (seconds, both optional, both inclusive); a gift card spent down
        // to 0 stops being usable.
        return !(t.has("used") && t.get("used").getAsBoolean()) && num(t, "money") + num(t, "coupon_fav") > 0
                && (!t.has("begin_time") || t.get("begin_time").getAsLong() <= st.now())
                && (!t.has("end_time") || t.get("end_time").getAsLong() >= st.now());
    }

    /** A coupon's worth of goods in a group: its brands' goods, or all of them. */
    private double brandGoods(JsonObject t, Group g) {
        // Example: a coupon for brand 7 in a group with two pieces of brand 7 at 59.5 and one
        // other piece at 100 counts 119, so a use_limit of 150 is not reached.
        double sum = 0;
        for (JsonObject line : g.lines) {
            JsonObject p = sku(line.get("size_id").getAsString())[0];
            if (!t.has("brands") || StartServices.contains(t.getAsJsonArray("brands"), str(p, "brand_id"))) {
                sum += line.get("num").getAsInt() * num(p, "vipshop_price");
            }
        }
        return sum;
    }

    private static JsonArray list(JsonObject o, String name) {
        // A missing array gives a new empty one that is not attached to the object.
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    // ---------------------------------------------------------------- checkout

    private void checkout(ShopServer server) {
        server.on("/cart/amount/get_total/v1", c -> {
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            // An empty or expired cart is refused; otherwise the whole cart is priced with the
            // brand_coupon choices and the remembered bonus code.
            if (cart(u).isEmpty()) {
                return map("code", 0, "msg", "购物车已过期，请重新选购");
            }
            return ok(settlement(u, cart(u), pick(c, "brand_coupon", bonusCodes.get(u))));
        });
        server.on("/order/fast_checkout/v2", c -> {
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            // A direct purchase prices one size outside the cart, reads coupons from "coupon" and
            // takes no bonus code.
            List<JsonObject> lines = single(c);
            if (lines == null) {
                return map("code", 0, "msg", "商品库存不足");
            }
            return ok(settlement(u, lines, pick(c, "coupon", null)));
        });
        server.on("/checkout/get_message", c -> {
            JsonObject p = province(c.param("area_id", ""));
            // The cod note shows only when the province has cod "1" and source_type is "1";
            // top_msg_type is 1 where the province has weekend "1".
            boolean cod = p != null && "1".equals(str(p, "cod")) && "1".equals(c.param("source_type"));
            return ok(map("cod_msg", cod ? "支持货到付款，请备好零钱" : "", "top_msg", "已开启周末送货",
                    "top_msg_type", p != null && "1".equals(str(p, "weekend")) ? 1 : 0));
        });
        server.on("mobile.users.idcard.status", c -> {
            // The verified number is looked up per user by the receiver's name as sent.
            String u = uid(c), id = u == null ? null : idCards(u).get(c.param("receiver", ""));
            return id == null ? map("code", 0, "msg", "未核验身份证")
                    : map("code", 1, "msg", "success", "data", map("status", "PASSED",
                    "receiver", c.param("receiver"), "id_number", id));
        });
        server.on("mobile.security.idcard.verify", c -> {
            String u = uid(c), name = c.param("receiver", ""), id = c.param("id_number", "");
            if (u == null) {
                return noUser();
            }
            // Any non-empty name and number pass and are stored; verifying the same name again
            // replaces the number.
            if (name.isEmpty() || id.isEmpty()) {
                return map("code", 2, "msg", "请填写收货人姓名和身份证号码");
            }
            idCards(u).put(name, id);
            return map("code", 1, "msg", "success", "data", map("status", "PASSED", "receiver", name, "id_number", id));
        });
        server.on("/order/order_add/v2", c -> {
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            List<JsonObject> lines = new ArrayList<JsonObject>();
            // Only listed sizes still in the unexpired cart are ordered; unknown ones are skipped,
            // and none left is answered as an expired cart.
            for (String id : StartServices.codes(c, "goods")) {
                if (line(u, id) != null) {
                    lines.add(line(u, id));
                }
            }
            if (lines.isEmpty()) {
                return map("code", "0", "msg", "购物车已过期，请重新选购");
            }
            Object done = createOrders(u, c, lines, pick(c, "brand_coupon", bonusCodes.get(u)));
            // The ordered lines leave the cart, and the bonus code is forgotten, only when
            // createOrders answered code "1"; a refusal keeps the cart as it was.
            if (done instanceof Map && "1".equals(((Map<?, ?>) done).get("code"))) {
                cart(u).removeAll(lines);
                bonusCodes.remove(u);
            }
            return done;
        });
        server.on("/order/fast_order_add", c -> {
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            List<JsonObject> lines = single(c);
            // Direct orders never touch the cart and take no bonus code.
            return lines == null ? map("code", "0", "msg", "商品库存不足")
                    : createOrders(u, c, lines, pick(c, "brand_coupon", null));
        });
    }

    /** Checkout and order choices: coupon_type "101" with coupon numbers, or "1"/"2" with a favourable id. */
    private static Pick pick(ShopServer.Call c, String couponKey, String code) {
        // coupon_type "101" drops favourable_id so only coupons apply; "1" or "2" keep it with
        // that type. Callers name the coupon list parameter differently, hence couponKey.
        String type = c.param("coupon_type", "");
        return new Pick(c.param(couponKey), "101".equals(type) ? null : c.param("favourable_id"), type, code);
    }

    private Map<String, String> idCards(String u) {
        return idCards.computeIfAbsent(u, k -> new HashMap<String, String>());
    }

    /** The one size of a direct purchase as a cart line, or null when it can't be bought. */
    private List<JsonObject> single(ShopServer.Call c) {
        JsonObject[] k = sku(c.param("size_id", ""));
        int num = c.intParam("size_num", 1);
        // An unknown size, a count below 1 or above stock all give null; the line is built fresh,
        // so pricing it changes no cart.
        if (k == null || num < 1 || num > k[1].get("stock").getAsInt()) {
            return null;
        }
        JsonObject line = new JsonObject();
        line.addProperty("size_id", c.param("size_id"));
        line.addProperty("num", num);
        line.addProperty("add_time", st.now());
        return new ArrayList<JsonObject>(Arrays.asList(line));
    }

    private Object settlement(String u, List<JsonObject> lines, Pick pick) {
        List<Object> orders = new ArrayList<Object>(), points = new ArrayList<Object>(), cross = new ArrayList<Object>();
        double goods = 0, total = 0, bonus = 0, coupon = 0, fav = 0;
        int count = 0;
        // Prices the given lines the same way as the cart page and order placing, one order block
        // per group.
        for (Group g : groups(u, lines, pick)) {
            List<Object> items = new ArrayList<Object>();
            for (JsonObject line : g.lines) {
                JsonObject[] k = sku(line.get("size_id").getAsString());
                int num = line.get("num").getAsInt();
                items.add(map("cart_id", cartId(u), "product_id", str(k[0], "product_id"), "sku_id", str(k[1], "size_id"),
                        "sale_style", g.haitao ? "12" : "0", "isHaitao", g.haitao ? "1" : "0",
                        "vipshop_price", str(k[0], "vipshop_price"), "market_price", str(k[0], "market_price"),
                        "product_name", str(k[0], "product_name"), "num", String.valueOf(num),
                        "small_image", str(k[0], "small_image"), "sku_name", str(k[1], "name"),
                        "sum_price", money(num * k[0].get("vipshop_price").getAsDouble()),
                        "brand_id", str(k[0], "brand_id"), "brand_name", brandName(k[0])));
                // cross_data lists size and count of every line across both groups.
                cross.add(map("size_id", str(k[1], "size_id"), "num", num));
            }
            orders.add(map("order_goods", items, "arrival_desc", g.haitao ? "预计7-10个工作日送达" : "预计3天内送达",
                    "order_info", map("total", money(g.goods), "totalMoneyAfterFav", money(g.total()),
                            "goods_count", String.valueOf(g.count), "sku_count", String.valueOf(g.lines.size()),
                            "brand_id", g.haitao ? "1" : "0", "brand_name", g.haitao ? "海外购" : "特卖会自营",
                            "favorable_money", money(g.coupon + g.fav), "freight", money(g.freight))));
            // point_data holds one entry per group, with order_sn set to the group key "0" or "1".
            points.add(map("order_sn", g.haitao ? "1" : "0", "total_money", money(g.goods), "pay_money", money(g.total())));
            goods += g.goods;
            total += g.total();
            bonus += g.bonus;
            coupon += g.coupon;
            fav += g.fav;
            count += g.count;
        }
        // expire is the remaining life of the user's cart, even for a direct purchase whose line
        // is not in it; payable_total_money and total_money_after_fav both include freight.
        return map("orders_detail", orders, "orders_num", String.valueOf(orders.size()), "goods_count", String.valueOf(count),
                "sku_count", String.valueOf(lines.size()), "orders_total", money(goods), "payable_total_money", money(total),
                "total_money_after_fav", money(total), "total_coupon_fav_money", money(coupon),
                "total_activity_favmoney", "0", "total_code_bonus_money", money(bonus), "total_favorable_money", money(fav),
                "expire", String.valueOf(aliveTime(u)), "is_useable_coupon", "1", "support_invoice", "1",
                "delivery_msg", "跨境商品由海外仓发货，预计7-10个工作日送达",
                "invoice_info", map("invoice_msg", "发票金额为实付商品金额，不含运费"),
                "point_data", ShopServer.GSON.toJson(map("order_info", points)),
                "cross_data", ShopServer.GSON.toJson(cross));
    }

    private Object createOrders(String u, ShopServer.Call c, List<JsonObject> lines, Pick pick) {
        // Checks run in this order, the first failure answering code "0" with nothing changed:
        // address, ID check for a cross-border group's consignee, pay type 8 only where the
        // province has cod "1", wallet password, then full wallet cover for pay types -1 and 10.
        // Only after all of them is the wallet charged and are the orders made.
        JsonObject addr = address(u, c.param("address_id", ""));
        if (addr == null) {
            return map("code", "0", "msg", "请选择收货地址");
        }
        List<Group> groups = groups(u, lines, pick);
        double total = 0;
        for (Group g : groups) {
            total += g.total();
            if (g.haitao && !idCards(u).containsKey(str(addr, "consignee"))) {
                return map("code", "0", "msg", "请先核验收货人身份证");
            }
        }
        int payType = Integer.parseInt(c.param("pay_type", "0"));
        boolean wallet = "1".equals(c.param("use_purse")), cod = payType == 8;
        // An unknown area gives a null province and str gives "", so pay type 8 is refused there
        // too.
        if (cod && !"1".equals(str(province(str(addr, "area_id")), "cod"))) {
            return map("code", "0", "msg", "该地区不支持货到付款");
        }
        JsonObject w = st.users.containsKey(u) ? st.users.get(u).getAsJsonObject("wallet") : null;
        // The wallet covers up to the whole total and never more than normal_money: a total of 150
        // with 120 in the wallet uses 120.
        double purse = !wallet || w == null ? 0 : Math.min(total, num(w, "normal_money"));
        // The password compare ignores case; asking for the wallet without a wallet object is
        // refused as a wrong password.
        if (wallet && (w == null || !str(w, "pay_pwd").equalsIgnoreCase(c.param("pay_password", "")))) {
            return map("code", "0", "msg", "支付密码错误");
        }
        if ((payType == -1 || payType == 10) && purse < total) {
            return map("code", "0", "msg", "钱包余额不足");
        }
        if (purse > 0) {
            // w is non-null here, because purse is above 0 only when a wallet was found.
            w.addProperty("normal_money", num(w, "normal_money") - purse);
        }
        double paidByWallet = purse;
        List<Object> created = new ArrayList<Object>();
        List<JsonObject> mine = orders(u);
        for (Group g : groups) {
            // The wallet part is spread over the groups in order, self-run first: totals 100 and
            // 50 with 120 from the wallet give the self-run order 100 and the cross-border one 20.
            double part = Math.min(purse, g.total());
            purse -= part;
            // An order is settled (status 1) for pay type 8, or for -1 and 10, which got here only
            // with full wallet cover; all others start unpaid (status 0).
            JsonObject o = newOrder(u, c, addr, g, payType, part, cod || payType == -1 || payType == 10);
            // New orders go to the front, keeping the list newest first.
            mine.add(0, o);
            created.add(map("order_sn", str(o, "order_sn"), "order_type", "0", "order_status", str(o, "order_status"),
                    "money", str(o, "money"), "carriage", str(o, "carriage"), "favourable_money", str(o, "favourable_money"),
                    "ext_fav_money", str(o, "ex_fav_money"), "surplus", str(o, "surplus"), "pay_type", String.valueOf(payType)));
            for (JsonObject t : g.used) {
                // Coupons and ordinary favourables are marked used; a gift card (favType "2")
                // instead loses the amount applied to this group and stays usable while money is
                // left.
                if (t.has("coupon_sn") || !"2".equals(pick.favType)) {
                    t.addProperty("used", true);
                } else {
                    t.addProperty("money", money(num(t, "money") - g.fav));
                }
            }
        }
        if (paidByWallet > 0) {
            // One wallet record carries the whole wallet amount and names the first order in the
            // list, which is the last one created here.
            walletRecord(u, "订单支付", "2", paidByWallet, str(mine.get(0), "order_sn"));
        }
        // The checkout totals are before the wallet part; each order's money is after it.
        return map("code", "1", "msg", "下单成功", "data", map("orders", created, "checkout", checkout(groups)));
    }

    private Object checkout(List<Group> groups) {
        // Sums of the groups' amounts; orderTotal and payTotal are the same value.
        double goods = 0, freight = 0, coupon = 0, bonus = 0, total = 0;
        for (Group g : groups) {
            goods += g.goods;
            freight += g.freight;
            coupon += g.coupon;
            bonus += g.bonus;
            total += g.total();
        }
        return map("goodsTotal", money(goods), "shippingFee", money(freight), "couponTotal", money(coupon),
                "activeCouponTotal", "0", "ex_fav_money", money(bonus), "surplus", "0", "vmoney", "0",
                "virtual_money", "0", "paymentFav", "0", "orderTotal", money(total), "payTotal", money(total));
    }

    private JsonObject newOrder(String u, ShopServer.Call c, JsonObject addr, Group g, int payType, double purse,
                                boolean settled) {
        JsonObject o = new JsonObject();
        // The number is today's date as yyMMdd from the system clock, not st.now(), followed by a
        // new state id.
        String sn = new SimpleDateFormat("yyMMdd").format(new Date()) + st.newId();
        o.addProperty("user_id", u);
        o.addProperty("order_sn", sn);
        o.addProperty("add_time", st.now());
        // money and real_pay_money are what is left after the wallet part; surplus keeps that part
        // so cancel can give it back.
        o.addProperty("money", money(g.total() - purse));
        o.addProperty("real_pay_money", money(g.total() - purse));
        o.addProperty("pay_type", payType);
        o.addProperty("pay_id", c.param("pay_id", ""));
        o.addProperty("pay_type_name", payName(payType));
        o.addProperty("special_type", g.haitao ? 12 : 0);
        o.addProperty("isHaitao", g.haitao ? "1" : "0");
        o.addProperty("presell_type", "0");
        o.addProperty("carriage", money(g.freight));
        o.addProperty("favourable_money", money(g.coupon + g.fav));
        o.addProperty("ex_fav_money", money(g.bonus));
        o.addProperty("surplus", money(purse));
        o.addProperty("virtual_money", "0");
        o.addProperty("virtual_integral", "0");
        o.addProperty("invoice", c.param("invoice", ""));
        o.addProperty("warehouse", c.param("warehouse", ""));
        o.addProperty("modified_after_deliver", false);
        if (g.haitao) {
            String id = idCards(u).get(str(addr, "consignee"));
            // The consignee's entry exists because createOrders checked it. The first six and,
            // where long enough, the last four characters stay visible: 18 characters show 6,
            // eight stars and 4; an 8-character number shows its first six, the stars and its last
            // two.
            o.addProperty("id_number", id.substring(0, Math.min(6, id.length())) + "********" + id.substring(Math.max(6, id.length() - 4)));
        }
        // A transport_day sent with the order wins over the address's own.
        setAddress(o, addr, c.intParam("transport_day", addr.get("transport_day").getAsInt()));
        JsonArray products = new JsonArray();
        for (JsonObject line : g.lines) {
            JsonObject[] k = sku(line.get("size_id").getAsString());
            products.add(ShopServer.GSON.toJsonTree(map("product_id", k[0].get("product_id").getAsInt(),
                    "product_name", str(k[0], "product_name"), "sku_id", str(k[1], "size_id"), "sku_name", str(k[1], "name"),
                    "size_id", str(k[1], "size_id"), "size_name", str(k[1], "name"), "num", line.get("num").getAsInt(),
                    "brand_id", str(k[0], "brand_id"), "brand_name", brandName(k[0]),
                    "vipshop_price", k[0].get("vipshop_price").getAsDouble(), "market_price",
                    k[0].get("market_price").getAsDouble(), "image", str(k[0], "small_image"),
                    "small_image", str(k[0], "small_image"), "new_cat_id", str(k[0], "cat_id"),
                    "is_independent", "0", "flash_purchase", "0", "status", 0, "goods_type", "0")));
        }
        o.add("products", products);
        // The order's image is its first product's; a group always has a line, since groups drops
        // empty ones.
        o.addProperty("image", str(products.get(0).getAsJsonObject(), "image"));
        // track must exist before status appends its first line.
        o.add("track", new JsonArray());
        if (settled) {
            status(o, 1, "待审核", payType == 8 ? "您的订单已提交，将货到付款" : "您的订单已支付成功");
        } else {
            status(o, 0, "未支付", "您的订单已提交，请在30分钟内完成支付");
        }
        return o;
    }

    private void setAddress(JsonObject o, JsonObject addr, int day) {
        o.addProperty("address_id", str(addr, "address_id"));
        o.addProperty("buyer", str(addr, "consignee"));
        o.addProperty("mobile", str(addr, "mobile"));
        o.addProperty("area_id", str(addr, "area_id"));
        o.addProperty("area_name", str(addr, "full_name"));
        o.addProperty("address", str(addr, "address"));
        o.addProperty("postcode", str(addr, "postcode"));
        o.addProperty("transport_day", day);
        // Clamped so any day maps into DAYS: -1 gives the first entry, 7 the last.
        o.addProperty("transport_day_name", DAYS[Math.max(0, Math.min(3, day))]);
    }

    // ---------------------------------------------------------------- addresses

    private void address(ShopServer server) {
        server.on("vipshop.user.addresses.get", c -> {
            String u = uid(c);
            return u == null ? noUser() : addresses(u);
        });
        // A refusal is its message as plain text: the app shows what comes back without an address_id.
        server.on("vipshop.user.addresses.add", c -> {
            String u = uid(c);
            // noUser's map takes the same path, so an unknown token also answers with its message
            // as plain text.
            Object r = u == null ? noUser() : saveAddress(u, null, c.params);
            c.type = r instanceof Map ? "text/plain; charset=utf-8" : c.type;
            return r instanceof Map ? ((Map<?, ?>) r).get("msg") : r;
        });
        server.on("/user/address/update", c -> {
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            JsonObject a = address(u, c.param("address_id", ""));
            if (a == null) {
                return map("code", 0, "msg", "地址不存在");
            }
            Object r = saveAddress(u, a, c.params);
            // saveAddress returns the address itself on success, so a JsonObject means success and
            // a map a refusal.
            return r instanceof JsonObject ? map("code", 1, "msg", "success") : map("code", 0, "msg", ((Map<?, ?>) r).get("msg"));
        });
        server.on("/user/address/delete", c -> {
            String u = uid(c);
            JsonObject a = u == null ? null : address(u, c.param("address_id", ""));
            if (a == null) {
                return map("code", 0, "msg", "地址不存在");
            }
            addresses(u).remove(a);
            return map("code", 1, "msg", "success");
        });
        server.on("vipshop.shop.areanew.get", c -> {
            List<Object> list = new ArrayList<Object>();
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            String p = c.param("province", ""), city = c.param("city", ""), d = c.param("district", ""),
                    s = c.param("street", "");
            // The deepest non-empty level wins: street, then district, city, province.
            String id = !s.isEmpty() ? s : !d.isEmpty() ? d : !city.isEmpty() ? city : p;
            List<JsonObject> chain = chain(id);
            // An id that resolves to no area gives an empty list and info; no id at all lists the
            // top level.
            if (!id.isEmpty() && chain == null) {
                return map("list", list, "info", info);
            }
            String[] levels = {"province", "city", "district", "street"};
            for (int i = 0; chain != null && i < chain.size(); i++) {
                // info names every level on the way down, as full_province_id, full_city_name and
                // so on.
                info.put("full_" + levels[i] + "_id", str(chain.get(i), "id"));
                info.put("full_" + levels[i] + "_name", str(chain.get(i), "name"));
            }
            // Children are listed only when no street was given; a level without children lists
            // nothing.
            if (s.isEmpty()) {
                int level = chain == null ? 0 : chain.size();
                JsonArray children = level == 0 ? st.list("areas") : chain.get(level - 1).has("children")
                        ? chain.get(level - 1).getAsJsonArray("children") : new JsonArray();
                for (JsonElement e : children) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put(levels[level] + "_id", str(e.getAsJsonObject(), "id"));
                    item.put(levels[level] + "_name", str(e.getAsJsonObject(), "name"));
                    list.add(item);
                }
            }
            return map("list", list, "info", info);
        });
        server.on("vipshop.shop.zipcode.get", c -> {
            List<JsonObject> chain = chain(c.param("area_id", ""));
            List<Object> codes = new ArrayList<Object>();
            // The zipcode comes from the third level of the chain, so a province or city alone
            // gives an empty list.
            if (chain != null && chain.size() > 2) {
                codes.add(map("zipcode", str(chain.get(2), "zipcode")));
            }
            return codes;
        });
        server.on("/warehouse/figure_cross_warehouse/v1", c -> {
            JsonObject p = province(c.param("area_id", ""));
            if (p == null) {
                return map("code", 0, "msg", "地区不存在");
            }
            String wh = warehouse(str(p, "id"));
            List<String> same = new ArrayList<String>();
            for (JsonElement e : st.list("provinces")) {
                if (str(e.getAsJsonObject(), "warehouse").equals(c.param("warehouse", ""))) {
                    same.add(str(e.getAsJsonObject(), "short_name"));
                }
            }
            // is_cross_warehouse is "1" when the province's warehouse differs from the one sent;
            // supportted_provinces joins with "、" the short names of provinces the sent warehouse
            // serves.
            return ok(map("is_cross_warehouse", wh.equals(c.param("warehouse", "")) ? "0" : "1",
                    "supportted_provinces", String.join("、", same), "warehouse", wh));
        });
        server.on("/address/codCheck", c -> {
            JsonObject p = province(c.param("area_id", ""));
            // An unknown area answers "0" for both flags.
            return ok(map("is_cod", p == null ? "0" : str(p, "cod"), "is_pos", p == null ? "0" : str(p, "pos")));
        });
    }

    private List<JsonObject> addresses(String u) {
        // Created on first use; addresses keep the order they were added in.
        return addresses.computeIfAbsent(u, k -> new ArrayList<JsonObject>());
    }

    private JsonObject address(String u, String id) {
        for (JsonObject a : addresses(u)) {
            if (str(a, "address_id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Checks and stores a new (a == null) or changed address: the address, or {msg} when refused. */
    private Object saveAddress(String u, JsonObject a, Map<String, String> p) {
        String name = p.getOrDefault("consignee", ""), mobile = p.getOrDefault("mobile", ""),
                area = p.getOrDefault("area_id", ""), detail = p.getOrDefault("address", "");
        List<JsonObject> chain = chain(area);
        // Checks in this order, the first failure winning: a name, a mobile of 11 digits starting
        // with 1, an area resolving to at least three levels, a detail, and for a new address
        // fewer than ten already stored.
        String msg = name.isEmpty() ? "请填写收货人姓名" : !mobile.matches("1\\d{10}") ? "请填写正确的手机号码"
                : chain == null || chain.size() < 3 ? "请选择所在地区" : detail.isEmpty() ? "请填写详细地址"
                : a == null && addresses(u).size() >= 10 ? "最多只能保存10个收货地址" : null;
        if (msg != null) {
            return map("code", 0, "msg", msg);
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("address_id", st.newId());
            // The user's first address becomes the common one.
            a.addProperty("is_common", addresses(u).isEmpty() ? 1 : 0);
            addresses(u).add(a);
        }
        StringBuilder full = new StringBuilder();
        // full_name joins the names of every level from province down, with no separator.
        for (JsonObject level : chain) {
            full.append(str(level, "name"));
        }
        a.addProperty("consignee", name);
        a.addProperty("mobile", mobile);
        a.addProperty("tel", p.getOrDefault("tel", ""));
        a.addProperty("area_id", area);
        a.addProperty("address", detail);
        // Without a postcode the third level's zipcode is used; the checks above guarantee that
        // level exists.
        a.addProperty("postcode", p.getOrDefault("postcode", str(chain.get(2), "zipcode")));
        // transport_day defaults to 1 when not sent.
        a.addProperty("transport_day", Integer.parseInt(p.getOrDefault("transport_day", "1")));
        a.addProperty("full_name", full.toString());
        return a;
    }

    /** The areas from the province down to this area id, or null when unknown. */
    private List<JsonObject> chain(String id) {
        return id.isEmpty() ? null : chain(st.list("areas"), id, new ArrayList<JsonObject>());
    }

    /**
     * Walks down by prefix, an area's id starting with its parent's: "110105" under "11" and
     * "1101" gives the path [11, 1101, 110105]. The first sibling whose id is a prefix is taken;
     * if the id is not found below it the answer is null, without trying other siblings. path is
     * filled in place, so each search starts with a new list.
     */
    private List<JsonObject> chain(JsonArray level, String id, List<JsonObject> path) {
        for (JsonElement e : level) {
            JsonObject a = e.getAsJsonObject();
            if (id.startsWith(str(a, "id"))) {
                path.add(a);
                if (id.equals(str(a, "id"))) {
                    return path;
                }
                return a.has("children") ? chain(a.getAsJsonArray("children"), id, path) : null;
            }
        }
        return null;
    }

    private JsonObject province(String areaId) {
        // The first level of the area's chain, or null for an unknown or empty id.
        List<JsonObject> chain = chain(areaId);
        return chain == null ? null : chain.get(0);
    }

    private String warehouse(String provinceId) {
        // A province without an entry gives "".
        for (JsonElement e : st.list("provinces")) {
            if (str(e.getAsJsonObject(), "province_id").equals(provinceId)) {
                return str(e.getAsJsonObject(), "warehouse");
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- orders

    private void orders(ShopServer server) {
        server.on("vipshop.user.orders.getCount2", c -> {
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            List<Object> counts = new ArrayList<Object>();
            // Counts each status asked for, after orders(u) has cancelled overdue unpaid orders;
            // the answer's status is the parsed number.
            for (String s : StartServices.codes(c, "status")) {
                int n = 0;
                for (JsonObject o : orders(u)) {
                    n += str(o, "order_status").equals(s) ? 1 : 0;
                }
                counts.add(map("count", n, "status", Integer.parseInt(s)));
            }
            return counts;
        });
        server.on("vipshop.user.orders.get2", c -> {
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            List<String> wanted = StartServices.codes(c, "status");
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject o : orders(u)) {
                // No status filter lists all orders.
                if (wanted.isEmpty() || wanted.contains(str(o, "order_status"))) {
                    found.add(o);
                }
            }
            // Pages start at 1 and hold at least one order: page 2 of size 50 starts at index 50,
            // and a page past the end gives an empty list.
            int size = Math.max(1, c.intParam("page_size", 50)), from = (Math.max(1, c.intParam("page", 1)) - 1) * size;
            return found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
        });
        server.on("/order/get_order_detail/v1", c -> {
            JsonObject o = order(uid(c), c.param("order_sn", ""));
            return o == null ? map("code", 0, "msg", "订单不存在") : ok(o);
        });
        server.on("/order/cancel/v1", c -> {
            JsonObject o = order(uid(c), c.param("order_sn", ""));
            // Only unpaid (0) and status-1 orders can be cancelled; an unknown order gets the same
            // refusal.
            if (o == null || o.get("order_status").getAsInt() > 1) {
                return map("code", "0", "msg", "该订单已不能取消");
            }
            cancel(o, "您已取消订单");
            return map("code", "1", "msg", "订单已取消");
        });
        server.on("/order/get_op_status/v1", c -> {
            JsonObject o = order(uid(c), c.param("order_sn", ""));
            if (o == null) {
                return map("code", 0, "msg", "订单不存在");
            }
            int s = o.get("order_status").getAsInt();
            // Cancel for status 0 or 1, address changes from 1 to 22, returns at 22 or 25; delete,
            // exchange and merge are never offered.
            return ok(map("cancel_status", s <= 1 ? "1" : "0", "modify_status", s >= 1 && s <= 22 ? "1" : "0",
                    "return_status", s == 22 || s == 25 ? "1" : "0", "delete_status", "0", "exchange_status", "0",
                    "merge_status", "0"));
        });
        server.on("/order/modify_consignee_adress/v1", c -> {
            String u = uid(c);
            JsonObject o = order(u, c.param("order_sn", "")), a = u == null ? null : address(u, c.param("address_id", ""));
            if (o == null || a == null) {
                return map("code", 0, "msg", "订单或地址不存在");
            }
            // Paid orders take any address in their warehouse's reach; a shipped one only its own city.
            int s = o.get("order_status").getAsInt();
            List<JsonObject> from = chain(str(o, "area_id")), to = chain(str(a, "area_id"));
            // Index 1 of each chain is the city level; statuses below 1 or above 22 are refused.
            if (s < 1 || s > 22 || s == 22 && !str(from.get(1), "id").equals(str(to.get(1), "id"))) {
                return map("code", 0, "msg", s == 22 ? "已发货的订单只能改为同城地址" : "该订单不能修改地址");
            }
            // Only a change made at status 22 sets the flag; a later change at a lower status
            // would clear it.
            o.addProperty("modified_after_deliver", s == 22);
            setAddress(o, a, c.intParam("transport_day", a.get("transport_day").getAsInt()));
            track(o, "您已修改收货地址");
            return map("code", 1, "msg", "收货地址已修改");
        });
        server.on("/order/get_orders_track/v1", c -> {
            JsonObject o = order(uid(c), c.param("order_sn", ""));
            if (o == null) {
                return map("code", 0, "msg", "订单不存在");
            }
            // Carrier details appear only after ship set a transport number; is_cod follows pay
            // type 8.
            boolean sent = o.has("transport_num");
            return ok(map("transport_name", sent ? "顺丰速运" : "", "transport_tel", sent ? "95338" : "",
                    "transport_www", sent ? "http://www.sf-express.com" : "", "arrival_desc", "预计3天内送达",
                    "return_apply", Arrays.asList(map("transport_num", sent ? str(o, "transport_num") : "",
                            "transport", sent ? "顺丰速运" : "", "is_cod", o.get("pay_type").getAsInt() == 8 ? "1" : "0",
                            "timeline", o.get("track")))));
        });
    }

    private List<JsonObject> orders(String u) {
        List<JsonObject> list = st.orders.computeIfAbsent(u, k -> new ArrayList<JsonObject>());
        for (JsonObject o : list) {
            // Unpaid orders whose add_time plus 1800 seconds has passed are cancelled here, on
            // read; every path that reads a user's orders applies it.
            if (o.get("order_status").getAsInt() == 0 && o.get("add_time").getAsLong() + PAY_LIFE <= st.now()) {
                cancel(o, "订单超时未支付，已自动取消");
            }
        }
        return list;
    }

    /** A user's order by number (any user's when u is null). */
    private JsonObject order(String u, String sn) {
        // Reads each list through orders(), so with a null user overdue orders of every user are
        // cancelled on the way.
        for (Map.Entry<String, List<JsonObject>> e : st.orders.entrySet()) {
            if (u == null || u.equals(e.getKey())) {
                for (JsonObject o : orders(e.getKey())) {
                    if (str(o, "order_sn").equals(sn)) {
                        return o;
                    }
                }
            }
        }
        return null;
    }

    /** Cancels an order; the wallet money it used goes back. */
    private void cancel(JsonObject o, String remark) {
        JsonObject user = st.users.get(str(o, "user_id"));
        // Only the wallet part (surplus) goes back, and it is zeroed so a second cancel refunds
        // nothing more.
        if (user != null && num(o, "surplus") > 0) {
            JsonObject w = user.getAsJsonObject("wallet");
            w.addProperty("normal_money", num(w, "normal_money") + num(o, "surplus"));
            walletRecord(str(o, "user_id"), "订单退款", "1", num(o, "surplus"), str(o, "order_sn"));
            o.addProperty("surplus", "0");
        }
        status(o, 97, "订单已取消", remark);
    }

    /** A line of the wallet's records (as the wallet page lists them). */
    private void walletRecord(String u, String type, String mapping, double money, String sn) {
        JsonObject user = st.users.get(u);
        // The records array is created on the first record.
        if (!user.has("wallet_records")) {
            user.add("wallet_records", new JsonArray());
        }
        user.getAsJsonArray("wallet_records").add(ShopServer.GSON.toJsonTree(map("type", type, "mapping", mapping,
                "money", String.format("%.2f", money), "orderNum", sn, "time", st.now())));
    }

    private void status(JsonObject o, int status, String name, String remark) {
        o.addProperty("order_status", status);
        o.addProperty("order_status_name", name);
        String[] steps = {"提交订单", "支付成功", "商品出库", "确认收货"};
        // reached is the number of highlighted steps: 0 gives 1, 1 to 21 give 2, 22 gives 3, 97
        // gives 1, and any other status such as 25 or 45 all 4.
        int reached = status == 0 ? 1 : status < 22 ? 2 : status == 22 ? 3 : status == 97 ? 1 : 4;
        JsonArray flow = new JsonArray();
        for (int i = 0; i < steps.length; i++) {
            flow.add(ShopServer.GSON.toJsonTree(map("value", steps[i], "highlight", i < reached ? "1" : "0")));
        }
        o.add("status_flow_graph", flow);
        // Every status change also adds a track line with its remark.
        track(o, remark);
    }

    private void track(JsonObject o, String remark) {
        // Track times come from the system clock, not from st.now().
        o.getAsJsonArray("track").add(ShopServer.GSON.toJsonTree(map("time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "remark", remark, "user", "系统")));
    }

    // ---------------------------------------------------------------- returns

    private void returns(ShopServer server) {
        server.on("vipshop.user.order.getReturnGoods", c -> {
            JsonObject o = order(uid(c), c.param("order_sn", ""));
            if (o == null) {
                return map("code", 0, "msg", "订单不存在");
            }
            List<Object> goods = new ArrayList<Object>();
            int s = o.get("order_status").getAsInt();
            // Goods are listed only for status 22 or 25; other orders list none.
            for (JsonElement e : s == 22 || s == 25 ? o.getAsJsonArray("products") : new JsonArray()) {
                JsonObject p = e.getAsJsonObject();
                goods.add(map("goods_id", str(p, "product_id"), "name", str(p, "product_name"), "brand_name",
                        str(p, "brand_name"), "size_id", str(p, "size_id"), "size_name", str(p, "size_name"),
                        "cat_id", str(p, "new_cat_id"), "price", money(num(p, "vipshop_price")), "amount", str(p, "num"),
                        "small_image", str(p, "small_image"), "reason", st.list("return_reasons")));
            }
            // Back type 2 for pay type 8 orders, 5 for all others.
            int back = o.get("pay_type").getAsInt() == 8 ? 2 : 5;
            JsonObject ra = st.object("return_address");
            return map("order_sn", str(o, "order_sn"), "order_status", str(o, "order_status"),
                    "pay_type", String.valueOf(back), "pay_type_name", str(o, "pay_type_name"), "area_id", str(o, "area_id"),
                    "postcode", str(o, "postcode"), "surplus", "0", "add_time", str(o, "add_time"),
                    "back_road", Arrays.asList(map("back_type", back, "back_type_name", back == 2 ? "退回账户余额" : "原路退回")),
                    "goods", goods, "goods_no_returns", new ArrayList<Object>(), "is_active_order", 0,
                    "order_return_add", map("consignee", str(ra, "consignee"), "tel", str(ra, "tel"),
                            "code", str(ra, "code"), "r_address", str(ra, "address")));
        });
        server.on("vipshop.user.order.returnOrder", c -> {
            JsonObject o = order(uid(c), c.param("order_sn", ""));
            if (o == null) {
                return map("code", 0, "msg", "订单不存在");
            }
            int s = o.get("order_status").getAsInt();
            if (s != 22 && s != 25) {
                return map("code", 0, "msg", "该订单当前不能申请退货");
            }
            List<String> sizes = StartServices.codes(c, "size_ids"), amounts = StartServices.codes(c, "good_amount"),
                    reasons = StartServices.codes(c, "reason_ids");
            // Sizes, amounts and reasons are matched by position and must all have the same
            // length.
            if (sizes.isEmpty() || amounts.size() != sizes.size() || reasons.size() != sizes.size()) {
                return map("code", 0, "msg", "请选择退货商品和退货原因");
            }
            JsonArray items = new JsonArray();
            double money = 0;
            for (int i = 0; i < sizes.size(); i++) {
                JsonObject p = null;
                for (JsonElement e : o.getAsJsonArray("products")) {
                    // The last product with that size id wins.
                    p = str(e.getAsJsonObject(), "size_id").equals(sizes.get(i)) ? e.getAsJsonObject() : p;
                }
                int n = Integer.parseInt(amounts.get(i));
                // Returning 3 of a line bought twice is refused; the first bad item refuses the
                // whole request with nothing stored.
                if (p == null || n < 1 || n > p.get("num").getAsInt()) {
                    return map("code", 0, "msg", "退货数量有误");
                }
                String reason = null;
                for (JsonElement e : st.list("return_reasons")) {
                    reason = str(e.getAsJsonObject(), "id").equals(reasons.get(i)) ? str(e.getAsJsonObject(), "reason") : reason;
                }
                if (reason == null) {
                    return map("code", 0, "msg", "请选择退货原因");
                }
                // The refund is price times count per item: 2 pieces at 59.5 come to 119.
                money += n * num(p, "vipshop_price");
                items.add(ShopServer.GSON.toJsonTree(map("image", str(p, "small_image"), "product_name",
                        str(p, "product_name"), "sku_name", str(p, "size_name"), "size_id", sizes.get(i), "num",
                        String.valueOf(n), "vipshop_price", money(num(p, "vipshop_price")), "reason", reason,
                        "real_pay_money", money(n * num(p, "vipshop_price")))));
            }
            boolean pickup = "2".equals(c.param("returns_way"));
            if (pickup && (c.param("returns_buyer", "").isEmpty() || c.param("returns_visit_time", "").isEmpty())) {
                return map("code", 0, "msg", "请填写取件地址和上门时间");
            }
            JsonObject r = new JsonObject();
            r.addProperty("apply_id", st.newId());
            // The status before the request is kept so cancelling the return can restore it.
            r.addProperty("status", s);
            r.addProperty("way", pickup ? "2" : "1");
            r.addProperty("type", c.param("return_type", ""));
            r.addProperty("money", money(money));
            r.add("products", items);
            if (pickup) {
                r.add("pickup", pickup(c));
            }
            // An order holds one return; a new request replaces the earlier one.
            o.add("return", r);
            status(o, 45, "退货申请中", pickup ? "您已提交退货申请，快递员将上门取件" : "您已提交退货申请，请寄回商品");
            return map("code", 1, "msg", "退货申请已提交");
        });
        server.on("/order/return_goods/detail", c -> {
            JsonObject o = order(uid(c), c.param("order_sn", "")), r = o == null ? null : o.getAsJsonObject("return");
            if (r == null) {
                return map("code", 0, "msg", "没有退货申请");
            }
            boolean pickup = "2".equals(str(r, "way"));
            String m = str(r, "money");
            List<Object> flow = new ArrayList<Object>();
            for (String step : new String[]{"提交申请", "商品寄回", "仓库收货", "退款完成"}) {
                // Only the first step is highlighted, since flow is empty only then.
                flow.add(map("value", step, "highlight", flow.isEmpty() ? "1" : "0"));
            }
            return ok(map("return_apply_id", str(r, "apply_id"), "return_apply_order_id", str(o, "order_sn"),
                    "return_type", str(r, "type"), "return_way", str(r, "way"), "products", r.get("products"),
                    "status_flow_graph", flow, "status_text", "退货申请已提交", "return_title", "退货详情",
                    "return_text", pickup ? "快递员将按约定时间上门取件" : "请将商品寄回退货地址，并保留快递单号",
                    "return_money_info", map("return_goods_money", m, "order_fee", "0", "return_total_money", m,
                            "return_total_money_name", "应退金额", "return_money", m, "return_surplus", "0",
                            "back_fee", "0", "coupon_money", "0"),
                    "pickup_address_info", pickup ? r.get("pickup") : null,
                    "pickup_address_show_status", pickup ? "1" : "0", "back_address_show_status", pickup ? "0" : "1",
                    "modify_pickup_address_status", pickup ? "1" : "0", "cancel_return_apply_status", "1",
                    "refund_status", "0", "order_status", str(o, "order_status"), "app_status", "1"));
        });
        server.on("/order/return_goods/cancel_returned_order/v1", c -> {
            JsonObject o = order(uid(c), c.param("order_sn", "")), r = o == null ? null : o.getAsJsonObject("return");
            if (r == null) {
                return map("code", "0", "msg", "没有可取消的退货申请");
            }
            o.remove("return");
            // The stored status comes back, named as shipped for 22 and as signed for any other.
            status(o, r.get("status").getAsInt(), r.get("status").getAsInt() == 22 ? "已发货" : "已签收", "您已取消退货申请");
            return map("code", "1", "msg", "退货申请已取消", "data", map("status", 1));
        });
        server.on("vipshop.user.order.getReturnAddress", c -> {
            JsonObject ra = st.object("return_address");
            if (order(uid(c), c.param("order_sn", "")) == null) {
                return map("code", "0", "msg", "订单不存在");
            }
            return map("code", "1", "msg", "success", "result", map("address", map("consignee", str(ra, "consignee"),
                    "tel", str(ra, "tel"), "code", str(ra, "code"), "address", str(ra, "address"), "city", str(ra, "city")),
                    "vendor_address", str(ra, "city") + str(ra, "address")));
        });
        for (String key : new String[]{"/order/return_goods/is_address_support_onsite/v1",
                "/order/return_goods/whether_support_onsite/v1"}) {
            // Both calls answer alike: on-site pickup follows the province's onsite flag, and an
            // unknown area gives "0".
            server.on(key, c -> ok(map("receive_onsite_flag", "1".equals(str(province(c.param("area_id", "")), "onsite"))
                    ? "1" : "0")));
        }
        server.on("/order/return_goods/get_visit_time/v1", c -> {
            if (province(c.param("area_id", "")) == null) {
                return map("code", 0, "msg", "地区不存在");
            }
            List<Object> times = new ArrayList<Object>();
            for (int d = 1; d <= 3; d++) {
                // st.now() is in seconds, so day d lies d times 86400 seconds ahead, times 1000
                // for Date's milliseconds; the days offered are one to three days out.
                Date day = new Date((st.now() + d * 86400L) * 1000);
                times.add(map("name", new SimpleDateFormat("MM月dd日 09:00-18:00").format(day),
                        "value", new SimpleDateFormat("yyyy-MM-dd").format(day)));
            }
            return ok(map("visit_times", times));
        });
        server.on("/order/return_goods/edit_returns_address/v1", c -> {
            JsonObject o = order(uid(c), c.param("order_sn", "")), r = o == null ? null : o.getAsJsonObject("return");
            // Only a return with pickup, matched by apply_id, can have its pickup details changed.
            if (r == null || !str(r, "apply_id").equals(c.param("apply_id", "")) || !r.has("pickup")) {
                return map("code", 0, "msg", "退货申请不存在");
            }
            r.add("pickup", pickup(c));
            return map("code", 1, "msg", "取件信息已修改");
        });
    }

    private JsonObject pickup(ShopServer.Call c) {
        String time = c.param("returns_visit_time", "");
        String name = "";
        try {
            // A yyyy-MM-dd visit time is shown as month and day with the fixed 09:00-18:00 window;
            // anything unparseable is shown as sent.
            name = new SimpleDateFormat("MM月dd日 09:00-18:00").format(new SimpleDateFormat("yyyy-MM-dd").parse(time));
        } catch (Exception e) {
            name = time;
        }
        return ShopServer.GSON.toJsonTree(map("returns_buyer", c.param("returns_buyer", ""), "returns_mobile",
                c.param("returns_mobile", ""), "returns_area_id", c.param("returns_area_id", ""), "returns_area_name",
                c.param("returns_area_name", ""), "returns_address", c.param("returns_address", ""), "returns_postcode",
                c.param("returns_postcode", ""), "returns_visit_time", map("name", name, "value", time))).getAsJsonObject();
    }

    // ---------------------------------------------------------------- payment

    private void payment(ShopServer server) {
        server.on("/paymentway/get_payment_and_reco", c -> {
            String u = uid(c);
            if (u == null) {
                return noUser();
            }
            JsonObject p = province(c.param("area_id", ""));
            // The list keeps payments whose min_money to max_money range holds money.
            double money = Double.parseDouble(c.param("money", "0"));
            boolean abroad = "1".equals(c.param("abroad_flag"));
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement e : st.list("payments")) {
                JsonObject pay = e.getAsJsonObject();
                int id = pay.get("payId").getAsInt();
                // Pay type 8 is offered only when abroad_flag is not "1", the province has cod
                // "1", and, for an entry with is_pos, the province also has pos "1".
                boolean cod = id == 8 && !abroad && p != null && "1".equals(str(p, "cod"))
                        && (num(pay, "is_pos") == 0 || "1".equals(str(p, "pos")));
                if ((id != 8 || cod) && money >= num(pay, "min_money") && money <= num(pay, "max_money")) {
                    list.add(pay);
                }
            }
            List<JsonObject> mine = orders(u);
            JsonObject def = list.isEmpty() ? null : list.get(0);
            for (JsonObject pay : list) {
                // The default is the first listed payment unless one matches the pay type of the
                // user's newest order and has no is_pos; the last such match wins.
                def = !mine.isEmpty() && pay.get("payId").getAsInt() == mine.get(0).get("pay_type").getAsInt()
                        && num(pay, "is_pos") == 0 ? pay : def;
            }
            // Quick pay is the default with the card bound last (its bank and number), or not without one.
            if (def != null && def.get("payId").getAsInt() == -5) {
                JsonArray cards = cards(u);
                JsonObject card = cards.size() == 0 ? null : cards.get(cards.size() - 1).getAsJsonObject();
                // deepCopy keeps the card's fields out of the shared payments list; without a
                // bound card the first listed payment becomes the default. fields holds (target,
                // source) pairs, so afterFourCard gets the card's masked "card" value and
                // secondPayId its payId.
                def = card == null ? list.get(0) : def.deepCopy();
                String[] fields = {"bankName", "bankName", "bankId", "bankId", "afterFourCard", "card", "cardId", "cardId",
                        "cardType", "cardType", "secondPayId", "payId", "secondPayType", "payType"};
                for (int i = 0; card != null && i < fields.length; i += 2) {
                    def.addProperty(fields[i], str(card, fields[i + 1]));
                }
            }
            return map("code", "1", "msg", "success", "data", map("payments", list, "defaultPayment", def,
                    "payAdvertise", "", "useWalletTip", "钱包余额可与其他支付方式组合使用"));
        });
        server.on("mobile.pay.channel.get", c -> {
            // dimension "2" labels every bank with pay_type -5 and pmsPayId 189, otherwise with -2
            // and 89, for the credit and debit lists alike.
            boolean quick = "2".equals(c.param("dimension"));
            Map<String, Object> banks = new LinkedHashMap<String, Object>();
            for (String type : new String[]{"credit", "debit"}) {
                List<Object> list = new ArrayList<Object>();
                for (JsonElement e : st.object("banks").getAsJsonArray(type)) {
                    list.add(map("bank_id", str(e.getAsJsonObject(), "bank_id"), "bank_name",
                            str(e.getAsJsonObject(), "bank_name"), "pay_type", quick ? "-5" : "-2",
                            "pmsPayId", quick ? "189" : "89", "card_type", type));
                }
                banks.put(type, list);
            }
            return banks;
        });
        server.on("/fastpayment/get_user_fast_paycard", c -> {
            String u = uid(c);
            return u == null ? noUser() : ok(map("bankList", cards(u)));
        });
        server.on("/fastpayment/user_unbind_card", c -> {
            String u = uid(c);
            JsonObject card = u == null ? null : card(u, c.param("card_id", ""));
            if (card != null) {
                cards(u).remove(card);
            }
            return u == null ? noUser() : card == null ? map("code", 0, "msg", "银行卡不存在") : map("code", 1, "msg", "解绑成功");
        });
        server.on("platform.mobile.order.pay", c -> {
            // orders is null unless every listed order is the caller's and unpaid.
            List<JsonObject> orders = unpaid(uid(c), c.param("orders", ""));
            String type = c.param("pay_type", ""), sn = c.param("orders", "");
            double money = 0;
            for (JsonObject o : orders == null ? new ArrayList<JsonObject>() : orders) {
                money += num(o, "money");
            }
            // Types 108 and 167 answer JSON: 167 with the fields of a pay request (appId,
            // prepayId, packageValue and so on), 108 with a content map and a sign; both signs are
            // "SIGN" plus the hash of the order list. Other types get an HTML page.
            if ("108".equals(type) || "167".equals(type)) {
                if (orders == null) {
                    return map("status", "0", "msg", "订单已支付或已取消");
                }
                if ("167".equals(type)) {
                    return map("status", "1", "msg", "success", "content", map("appId", "wx0000shop", "partnerId",
                            "1900000109", "prepayId", "wx" + sn.replace(",", ""), "nonceStr", "n" + st.newId(),
                            "timeStamp", st.now(), "packageValue", "Sign=WXPay", "sign", "SIGN" + sn.hashCode()));
                }
                // total_fee is the sum of the orders' money, what remains after the wallet part.
                return map("status", "1", "msg", "success", "sign", "SIGN" + sn.hashCode(), "content", map("service",
                        "mobile.securitypay.pay", "partner", "2088000000000001", "seller_id", "pay@shop.example",
                        "_input_charset", "utf-8", "notify_url", "https://api.shop.example/pay/notify",
                        "out_trade_no", sn, "subject", "订单" + sn, "body", "购物订单", "total_fee", money(money),
                        "payment_type", "1", "it_b_pay", "30m", "show_url", "m.shop.example", "sign_type", "RSA",
                        "rn_check", "1"));
            }
            c.type = "text/html; charset=utf-8";
            if (orders == null) {
                return "<html><body><p>订单已支付或已取消</p></body></html>";
            }
            // The confirm link leads to /pay/confirm with the user's token; the cancel link goes
            // straight back with pay_result 0.
            String back = "http://m.payhost-a.example/return?orders=" + sn + "&pay_result=";
            return "<html><body><h3>订单 " + sn + " 应付 ¥" + money(money) + "</h3><a href=\"/pay/confirm?orders=" + sn
                    + "&user_token=" + c.param("user_token", "") + "\">确认支付</a> <a href=\"" + back
                    + "0\">取消</a></body></html>";
        });
        server.on("/pay/confirm", c -> {
            c.type = "text/html; charset=utf-8";
            // unpaid is checked first, so pay runs only for the caller's still-unpaid orders;
            // without an approval the redirect carries pay_result 0 and the orders stay unpaid.
            boolean paid = unpaid(uid(c), c.param("orders", "")) != null && pay(c.param("orders", ""));
            return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=http://m.payhost-a.example/return?orders="
                    + c.param("orders", "") + "&pay_result=" + (paid ? 1 : 0) + "\"></head></html>";
        });
        server.on("/shop-mobile/pay/alipay/is_success", c -> {
            c.type = "text/plain; charset=utf-8";
            // data is Base64 (the MIME decoder also accepts line breaks) of the client's payment
            // result; "1" only for a result containing resultStatus={9000} and an
            // out_trade_no="..." naming the caller's unpaid orders, all approved.
            String raw = new String(Base64.getMimeDecoder().decode(c.param("data", "")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(raw);
            return raw.contains("resultStatus={9000}") && m.find() && unpaid(uid(c), m.group(1)) != null
                    && pay(m.group(1)) ? "1" : "0";
        });
        server.on("/fastpayment/get_order_pay_code", c -> {
            String u = uid(c), sn = c.param("orders", "");
            List<JsonObject> orders = unpaid(u, sn);
            if (orders == null) {
                return map("code", 0, "msg", "订单已支付或已取消");
            }
            double money = 0;
            for (JsonObject o : orders) {
                money += num(o, "money");
            }
            // Without a bound card the trade takes bank_id from the request and an empty card_id,
            // which later marks a first payment that binds a card.
            JsonObject card = card(u, c.param("card_id", ""));
            JsonObject t = new JsonObject();
            t.addProperty("user", u);
            t.addProperty("orders", sn);
            t.addProperty("money", money(money));
            t.addProperty("pay_sn", "P" + st.newId());
            t.addProperty("bank_id", card == null ? c.param("bank_id", "") : str(card, "bankId"));
            t.addProperty("card_id", card == null ? "" : str(card, "cardId"));
            String token = "T" + st.newId();
            trades.put(token, t);
            return ok(map("paySn", str(t, "pay_sn"), "payMoney", money(money), "tradeToken", token,
                    "cardName", card == null ? "" : str(card, "cardName"), "cardType", card == null ? "" : str(card, "cardType"),
                    "idType", "0", "mobile", card == null ? "" : str(card, "mobile"), "isNeedCvv2Input", "0",
                    "startSafePay", "0", "card", card == null ? "" : str(card, "card")));
        });
        server.on("/fastpayment/get_user_pay_sms", c -> {
            JsonObject t = trades.get(c.param("trade_token", ""));
            // Only the user who opened the trade can ask for its code.
            if (t == null || !str(t, "user").equals(uid(c))) {
                return map("code", 0, "msg", "支付信息已失效，请重新支付");
            }
            JsonObject card = card(str(t, "user"), str(t, "card_id"));
            // A bound card's mobile wins over mobile_no.
            String mobile = card != null ? str(card, "mobile") : c.param("mobile_no", "");
            if (!mobile.matches("1\\d{10}")) {
                return map("code", 0, "msg", "请填写银行预留手机号码");
            }
            // A six-digit code from 100000 to 999999, kept in st.smsCodes by mobile and on the
            // trade.
            String code = String.valueOf(100000 + random.nextInt(900000));
            st.smsCodes.put(mobile, code);
            t.addProperty("sms", code);
            t.addProperty("mobile", mobile);
            return ok(map("paySn", str(t, "pay_sn"), "date", String.valueOf(st.now())));
        });
        // One handler serves the first payment with binding and later payments alike.
        for (String key : new String[]{"/fastpayment/user_signing_and_qpayment", "/fastpayment/not_first_qpayment"}) {
            server.on(key, c -> {
                JsonObject t = trades.get(c.param("trade_token", ""));
                // A trade is accepted only after its SMS code was sent and only from its own user.
                if (t == null || !t.has("sms") || !str(t, "user").equals(uid(c))) {
                    return map("code", 0, "msg", "支付信息已失效，请重新支付");
                }
                // A wrong code keeps the trade, so the user can try again.
                if (!str(t, "sms").equals(c.param("sms_code", ""))) {
                    return map("code", 12000, "bizcode", "C01055", "msg", "短信验证码错误，请重新输入");
                }
                // A right code uses the trade up, so a second confirm with the same token fails.
                trades.remove(c.param("trade_token"));
                if (str(t, "card_id").isEmpty()) {
                    // The card is bound before payment is tried, so it stays bound even when the
                    // payment is not approved.
                    bind(t, c);
                }
                String sn = str(t, "orders");
                // orderResult is keyed by the whole order list string.
                boolean paid = unpaid(str(t, "user"), sn) != null && pay(sn);
                return ok(map("amount", str(t, "money"), "paySn", str(t, "pay_sn"), "date", String.valueOf(st.now()),
                        "orderResult", map(sn, paid ? "success" : "fail")));
            });
        }
        server.on("/reminder/pay_success/v1", c -> {
            List<Object> tips = new ArrayList<Object>();
            for (String sn : StartServices.codes(c, "order_list")) {
                // Unknown order numbers are left out of the reminders.
                JsonObject o = order(uid(c), sn);
                if (o != null) {
                    tips.add(map("order_sn", sn, "arrival_desc", "1".equals(str(o, "isHaitao")) ? "预计7-10个工作日送达"
                            : "预计3天内送达", "transfer_desc", "", "vip_deliver", "1"));
                }
            }
            return ok(tips);
        });
        server.on("/order/orderEdit/v1", c -> {
            // The order list may arrive wrapped in brackets, which are stripped first.
            String sn = c.param("order_sn", "").replace("[", "").replace("]", "");
            List<JsonObject> orders = unpaid(uid(c), sn);
            if (orders == null) {
                return map("code", 15001, "msg", "订单已支付或已取消，不能修改支付方式");
            }
            int type = Integer.parseInt(c.param("pay_type", "0"));
            double money = 0, freight = 0;
            for (JsonObject o : orders) {
                o.addProperty("pay_type", type);
                o.addProperty("pay_id", c.param("pay_id", ""));
                o.addProperty("pay_type_name", payName(type));
                money += num(o, "money");
                freight += num(o, "carriage");
            }
            // goodsTotal is the orders' remaining money minus their carriage, not the goods' price
            // before savings.
            return map("code", 1, "msg", "success", "data", map("goodsTotal", money(money - freight),
                    "shippingFee", money(freight), "orderTotal", money(money), "payTotal", money(money),
                    "couponTotal", "0", "activeCouponTotal", "0", "surplus", "0", "virtual_money", "0"));
        });
        server.on("/order/unpay_remind/v2", c -> {
            String u = uid(c);
            List<JsonObject> unpaid = new ArrayList<JsonObject>();
            for (JsonObject o : u == null ? new ArrayList<JsonObject>() : orders(u)) {
                if (o.get("order_status").getAsInt() == 0) {
                    unpaid.add(o);
                }
            }
            if (unpaid.isEmpty()) {
                // ok(null) when nothing waits; otherwise the first unpaid order, the newest, with
                // the count of all unpaid ones.
                return ok(null);
            }
            JsonObject o = unpaid.get(0);
            return ok(map("image", str(o, "image"), "add_time", str(o, "add_time"), "isHaitao", str(o, "isHaitao"),
                    "presell_type", "0", "orderCount", unpaid.size(), "order_sn", str(o, "order_sn")));
        });
    }

    /** The user's orders of a list ("a,b") when all of them wait for payment, else null. */
    private List<JsonObject> unpaid(String u, String sns) {
        // All or nothing: one order that is unknown, another user's or not at status 0 makes the
        // whole answer null, and a null user always gives null.
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (String sn : sns.split(",")) {
            JsonObject o = u == null ? null : order(u, sn);
            if (o == null || o.get("order_status").getAsInt() != 0) {
                return null;
            }
            list.add(o);
        }
        return list;
    }

    /** Charges unpaid orders: only orders a test approved are paid (status 1); true when all were. */
    private boolean pay(String sns) {
        // Every order must be approved, else nothing changes and the approvals stay: with only "a"
        // approved, "a,b" fails and "a" stays approved. On success each approval is consumed, so
        // another payment needs a new approvePayment.
        List<String> list = Arrays.asList(sns.split(","));
        if (!approved.containsAll(list)) {
            return false;
        }
        for (String sn : list) {
            approved.remove(sn);
            status(order(null, sn), 1, "待审核", "您的订单已支付成功");
        }
        return true;
    }

    /** The user's quick-pay cards, kept on the user as "fast_pay_cards". */
    private JsonArray cards(String u) {
        // The array is created on first use on the user object, which must exist.
        JsonObject user = st.users.get(u);
        if (!user.has("fast_pay_cards")) {
            user.add("fast_pay_cards", new JsonArray());
        }
        return user.getAsJsonArray("fast_pay_cards");
    }

    private JsonObject card(String u, String cardId) {
        for (JsonElement card : cards(u)) {
            if (str(card.getAsJsonObject(), "cardId").equals(cardId)) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    /** Binds the card of a first quick payment to the user (its number only as sent, shown by its last digits). */
    private void bind(JsonObject t, ShopServer.Call c) {
        // A card counts as credit when validate or cvv2 was sent; bankName comes from that type's
        // bank list and stays "" when bank_id is not found there.
        String no = c.param("card_no", ""), bankId = str(t, "bank_id"), bankName = "";
        boolean credit = !c.param("validate", "").isEmpty() || !c.param("cvv2", "").isEmpty();
        for (JsonElement e : st.object("banks").getAsJsonArray(credit ? "credit" : "debit")) {
            bankName = str(e.getAsJsonObject(), "bank_id").equals(bankId) ? str(e.getAsJsonObject(), "bank_name") : bankName;
        }
        JsonObject card = new JsonObject();
        card.addProperty("hasBind", true);
        card.addProperty("cardId", "K" + st.newId());
        card.addProperty("userId", str(t, "user"));
        card.addProperty("payId", "189");
        card.addProperty("payType", "-5");
        card.addProperty("bankId", bankId);
        card.addProperty("bankName", bankName);
        card.addProperty("cardType", credit ? "2" : "1");
        // Only the last four digits are kept; a shorter number is kept whole.
        card.addProperty("card", "**** " + no.substring(Math.max(0, no.length() - 4)));
        card.addProperty("mobile", str(t, "mobile"));
        card.addProperty("bindTime", String.valueOf(st.now()));
        cards(str(t, "user")).add(card);
    }

    // ---------------------------------------------------------------- shared

    private String uid(ShopServer.Call c) {
        // null for an unknown or missing token, which callers treat as not logged in.
        return st.tokens.get(c.param("user_token", ""));
    }

    private static Object noUser() {
        return map("code", 11000, "msg", "登录已失效，请重新登录");
    }

    /** A size by its id: {product, size}, or null. */
    private JsonObject[] sku(String sizeId) {
        // Linear search over every product's sizes; the first size with the id wins, [0] being the
        // product and [1] the size.
        for (JsonElement e : st.list("products")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sizes")) {
                if (sizeId.equals(str(s.getAsJsonObject(), "size_id"))) {
                    return new JsonObject[]{e.getAsJsonObject(), s.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private JsonObject brand(JsonObject product) {
        for (JsonElement b : st.list("brands")) {
            if (str(b.getAsJsonObject(), "brand_id").equals(str(product, "brand_id"))) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    private String brandName(JsonObject product) {
        // An unknown brand gives null from brand and "" here through str.
        return str(brand(product), "brand_name");
    }

    private boolean soldIn(JsonObject product, String warehouse) {
        for (JsonElement b : st.list("brands")) {
            JsonObject brand = b.getAsJsonObject();
            if (str(brand, "brand_id").equals(str(product, "brand_id"))) {
                // A brand without a warehouses list is sold everywhere; a product whose brand is
                // unknown is sold nowhere.
                return !brand.has("warehouses") || StartServices.contains(brand.getAsJsonArray("warehouses"), warehouse);
            }
        }
        return false;
    }

    private String payName(int payType) {
        for (JsonElement e : st.list("payments")) {
            if (e.getAsJsonObject().get("payId").getAsInt() == payType) {
                return str(e.getAsJsonObject(), "payName");
            }
        }
        // An unknown pay type gets the generic online payment name.
        return "在线支付";
    }

    private static String str(JsonObject o, String field) {
        // "" for a null object, a missing field or a JSON null, so callers can compare without
        // null checks.
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    private static double num(JsonObject o, String field) {
        // 0 for a missing field; the object itself must not be null. Numbers stored as strings,
        // such as a gift card's money written by money(), read as numbers too.
        return o.has(field) ? o.get(field).getAsDouble() : 0;
    }

    /** Money as the app shows it: "139" or "139.5". */
    static String money(double v) {
        // Whole values print without decimals, others with two: 139.0 gives "139", 139.5 gives
        // "139.50", and 0.1 + 0.2 gives "0.30".
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    /** A PNG of a captcha text, Base64-encoded. */
    private static String picture(String text) throws Exception {
        // An 80 by 30 white image with the text in dark grey bold monospace at 20 points from x 14
        // on baseline 22; the PNG bytes come back as Base64.
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        g.drawString(text, 14, 22);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
