// Services of the replacement server (stubs/server): push registration and delivery mode, landing pages of
// tapped pushes, and the push gateway's MQTT broker (port 18080, where the app's PushConfig broker host points).
// The app connects with its device token as client id and subscribes to nothing: like the real gateway,
// registering a device token routes the topic of that name to that client's session (kept across connections,
// cleanSession false).
package shopserver;

import static shopserver.ShopServer.map;

import com.google.gson.JsonElement;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.subscriptions.ISubscriptionsDirectory;
import io.moquette.broker.subscriptions.Subscription;
import io.moquette.broker.subscriptions.Topic;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.lang.reflect.Field;
import java.util.Properties;

public final class PushServices {
    public static final int BROKER_PORT = 18080;

    private static final Server BROKER = new Server();
    private static ISubscriptionsDirectory routes;

    private PushServices() {
    }

    static void register(ShopServer server) {
        final ShopState st = server.state;
        try {
            start();
        } catch (Exception e) {
            throw new IllegalStateException("push broker", e);
        }
        server.on("/apns/message_delivery_mode", c -> {
            c.type = "text/plain; charset=utf-8";
            return st.data.get("push_mode").getAsString();
        });
        // status 1 registers the device token (and routes its topic to it); any other status drops it.
        server.on("/apns/device_reg", c -> {
            String token = c.param("device_token", "");
            if ("1".equals(c.param("status"))) {
                st.pushDevices.put(token, c.params);
                routes.add(new Subscription(token, new Topic(token), MqttQoS.AT_LEAST_ONCE));
            } else {
                st.pushDevices.remove(token);
                routes.removeSubscription(new Topic(token), token);
            }
            return map("code", 1);
        });
        // A tapped push's landing pages: a special by its short code ({code:1,url}), an activity by its id
        // ({code:2000,data:url}, else the reason in msg).
        server.on("push", c -> {
            JsonElement url = st.object("push_pages").getAsJsonObject("specials").get(c.param("short", ""));
            return url == null ? map("code", 0) : map("code", 1, "url", url.getAsString());
        });
        server.on("/index.php", c -> {
            if (!"activityurl_getUrl".equals(c.param("ac"))) {
                return null;
            }
            JsonElement url = st.object("push_pages").getAsJsonObject("activities").get(c.param("aid", ""));
            return url == null ? map("code", 4004, "msg", "活动已结束", "result", false)
                    : map("code", 2000, "data", url.getAsString(), "msg", "", "result", true);
        });
    }

    /** Whether a client (the app's MqttService: its device token) is connected to the broker now. */
    public static boolean connected(String clientId) {
        for (ClientDescriptor c : BROKER.listConnectedClients()) {
            if (c.getClientID().equals(clientId)) {
                return true;
            }
        }
        return false;
    }

    private static void start() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", System.getProperty("shopserver.ip", "127.0.0.1"));
        p.setProperty("port", String.valueOf(BROKER_PORT));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("telemetry_enabled", "false");
        BROKER.startServer(p);
        // The broker's own routing table (no public API adds a subscription for another client).
        Field f = Server.class.getDeclaredField("dispatcher");
        f.setAccessible(true);
        Object postOffice = f.get(BROKER);
        f = postOffice.getClass().getDeclaredField("subscriptions");
        f.setAccessible(true);
        routes = (ISubscriptionsDirectory) f.get(postOffice);
    }
}
