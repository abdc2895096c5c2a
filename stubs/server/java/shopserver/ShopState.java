// State of the replacement server (stubs/server) for one run: the catalogue read from data.json, and what
// the app's calls change (users, tokens, carts, addresses, orders, favourites, coupons, wallet) in memory.
package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ShopState {
    /** The catalogue: channels, brands, products, categories, regions and warehouses, banners. */
    public final JsonObject data;

    ShopState(JsonObject data) {
        this.data = data;
    }

    static ShopState load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new ShopState(JsonParser.parseString(text).getAsJsonObject());
    }
}
