// Services of the replacement server (stubs/server): cart, addresses, checkout, orders, returns and payment.
package shopserver;

final class OrderServices {
    private OrderServices() {
    }

    static void register(ShopServer server) {
    }
}
