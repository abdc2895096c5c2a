// Services of the replacement server (stubs/server) that the app's start calls.
package shopserver;

final class StartServices {
    private StartServices() {
    }

    static void register(ShopServer server) {
    }
}
