// Part of the stand-in for the maker's server: the endpoints of accounts: login, sign-up, codes, passwords, third-party accounts, OAuth hand-off (jobs A1-A9, E11-E14).
package server;

final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer server) {
    }
}
