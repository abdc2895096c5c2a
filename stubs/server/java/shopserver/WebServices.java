// Services of the replacement server (stubs/server): web pages, self-help and messages.
package shopserver;

final class WebServices {
    private WebServices() {
    }

    static void register(ShopServer server) {
    }
}
