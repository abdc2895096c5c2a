// Services of the replacement server (stubs/server): push registration and delivery mode.
package shopserver;

final class PushServices {
    private PushServices() {
    }

    static void register(ShopServer server) {
    }
}
