// Stand-in for the account server's service-token store: the account endpoints issue tokens here
// and every area that is handed a token (the forum's emuiAuth.php, emuiGetPersonInfo.php) checks it.
package stubs.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Tokens {

    private static final Map<String, String> USERS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Tokens() {
    }

    /** A new token for this account. */
    public static String issue(String user) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        USERS.put(token.toString(), user);
        return token.toString();
    }

    public static boolean valid(String token) {
        return token != null && USERS.containsKey(token);
    }

    /** Ends every token of this account, as the server does when they expire. */
    public static void revoke(String user) {
        USERS.values().removeIf(user::equals);
    }

    /** The account the token was issued to, or null. */
    public static String userOf(String token) {
        return token == null ? null : USERS.get(token);
    }
}
