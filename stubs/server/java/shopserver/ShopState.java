// State of the replacement server (stubs/server) for one run: the catalogue read from data.json, and what
// the app's calls change (users, tokens, carts, addresses, orders, favourites, coupons, wallet) in memory.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopState {
    /** The catalogue: channels, brands, products, categories, regions and warehouses, banners. */
    public final JsonObject data;
    /** Session tokens (temporary guests' and users') → user id. */
    public final Map<String, String> tokens = new HashMap<String, String>();
    /** Cart lines by user id. */
    public final Map<String, List<JsonObject>> carts = new HashMap<String, List<JsonObject>>();
    /** Orders by user id. */
    public final Map<String, List<JsonObject>> orders = new HashMap<String, List<JsonObject>>();
    /** Registered users by user id (seeded from data.json "users" by AccountServices): name, password MD5
     *  ("pwd"), bound mobile, wallet, coins, coupons, cards. A guest's temporary token has no user. */
    public final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
    /** The last code "sent" by SMS or mail, by phone number or mail address, for tests to read. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Text of each captcha picture handed out, by its session id or uuid. */
    public final Map<String, String> captchas = new HashMap<String, String>();
    /** Push registrations by device token: the query the device sent. */
    public final Map<String, Map<String, String>> pushDevices = new HashMap<String, Map<String, String>>();
    /** Statistics records posted to the log URL. */
    public final List<String> logs = new ArrayList<String>();
    private int lastId = 90000;

    ShopState(JsonObject data) {
        this.data = data;
    }

    static ShopState load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new ShopState(JsonParser.parseString(text).getAsJsonObject());
    }

    /** A fresh id for something the server creates (users, tokens, orders). */
    public String newId() {
        return String.valueOf(++lastId);
    }

    /** A catalogue list, or an empty one when data.json has none. */
    public JsonArray list(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    /** A catalogue object (a map keyed by code), or an empty one. */
    public JsonObject object(String name) {
        return data.has(name) ? data.getAsJsonObject(name) : new JsonObject();
    }

    /** The registered user a session token belongs to, or null. */
    public JsonObject user(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public List<JsonObject> cart(String userId) {
        List<JsonObject> cart = carts.get(userId);
        if (cart == null) {
            cart = new ArrayList<JsonObject>();
            carts.put(userId, cart);
        }
        return cart;
    }

    /** Server time in seconds. */
    public long now() {
        return System.currentTimeMillis() / 1000;
    }
}
