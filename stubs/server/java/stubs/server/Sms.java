// Stand-in for the app's backend: the SMS gateway. Each code "sent" is printed on the console and
// logged, so a user can type it; codes are kept per mobile number until the next one is sent.
package stubs.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Sms {
    private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private static final Random random = new SecureRandom();

    /** Makes and "sends" a 6-digit code to mobile; returns it. */
    public static String send(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        String line = "[sms] " + mobile + ": " + code;
        System.out.println(line);
        Backend.log(line);
        return code;
    }

    /** Whether code is the last one sent to mobile. */
    public static boolean check(String mobile, String code) {
        return mobile != null && code != null && code.trim().equals(codes.get(mobile));
    }

    /** The last code sent to mobile, or null (tests type it as the user would). */
    public static String last(String mobile) {
        return mobile == null ? null : codes.get(mobile);
    }
}
