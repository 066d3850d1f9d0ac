package app.common;

/**
 * Settings of the servers and products the app works with. Not final, so a run can point the
 * chat at another server before it connects.
 */
public class ServerConfig {
    /**
     * Domain of the XMPP chat server; contacts are addressed as usercode@XMPP_DOMAIN.
     */
    public static String XMPP_DOMAIN = "app-server.example";

    /**
     * Host name or IP address of the XMPP server; runs point it at loopback.
     */
    public static String XMPP_HOST = "app-server.example";

    /**
     * Client port of the XMPP server.
     */
    public static int XMPP_PORT = 5222;

    /**
     * Months covered by each subscription, in the order of the subscriptions sorted by price.
     */
    public static int[] SUBS_MONTHS = {1, 3, 6, 12};

    /**
     * Size of each coin pack as a multiple of the cheapest one, in the same price order.
     */
    public static int[] COINS_MULTIPLES = {1, 2, 5, 10};
}
