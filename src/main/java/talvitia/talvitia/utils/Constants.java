package talvitia.talvitia.utils;

import java.security.MessageDigest;

public class Constants {
    /** Logged-in user id, 0 when logged out (kept in the cache under user_id). */
    public static int ID = 0;
    /** socket.io address and room key, from the server (getSocketAddrs / getMemfix). */
    public static String SOCKET = "";
    public static String ROOMKEY = "";
    private static String tokenTime;

    /** Request token: md5 of the time that the next getTime() hands out. */
    public static String getToken() {
        tokenTime = String.valueOf(System.currentTimeMillis());
        return md5(tokenTime);
    }

    public static String getTime() {
        return tokenTime != null ? tokenTime : String.valueOf(System.currentTimeMillis());
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
