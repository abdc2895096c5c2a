// Services of the replacement server (stubs/server): product lists, details, categories and favourites.
package shopserver;

final class ProductServices {
    private ProductServices() {
    }

    static void register(ShopServer server) {
    }
}
