// Services of the replacement server (stubs/server): login, registration, passwords, user center, coupons, wallet, coins and VIP cards.
package shopserver;

final class AccountServices {
    private AccountServices() {
    }

    static void register(ShopServer server) {
    }
}
