/*
 * Supplies minidns with the DNS servers of the device's networks, read through
 * ConnectivityManager. create builds the mechanism and registers it with DnsClient.
 * getDnsServerAddresses collects each network's servers and puts those of networks with a default
 * route first.
 */
package app.dns.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.os.Build;

import org.minidns.dnsserverlookup.AbstractDnsServerLookupMechanism;

import java.util.ArrayList;
import java.util.List;

import org.minidns.DnsClient;

public class AndroidDnsServers extends AbstractDnsServerLookupMechanism {

    private final ConnectivityManager connectivityManager;

    public AndroidDnsServers(Context context) {
        // 998 is the priority handed to the minidns base class, which uses it to order this
        // mechanism among the other lookup mechanisms.
        super(AndroidDnsServers.class.getSimpleName(), 998);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static boolean hasDefaultRoute(LinkProperties linkProperties) {
        List<RouteInfo> routes = linkProperties.getRoutes();
        for (RouteInfo route: routes) {
            if (route.isDefaultRoute()) {
                return true;
            }
        }
        return false;
    }

    public static AndroidDnsServers create(Context context) {
        AndroidDnsServers androidDnsServers = new AndroidDnsServers(context);
        DnsClient.addDnsServerLookupMechanism(androidDnsServers);
        return androidDnsServers;
    }

    @Override
    public boolean isAvailable() {
        // getAllNetworks and LinkProperties.getDnsServers exist only from API 21 (Lollipop).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public List<String> getDnsServerAddresses() {
        Network[] networks = connectivityManager.getAllNetworks();
        if (networks == null) return null;

        List<String> res = new ArrayList<>(networks.length * 2);

        for (Network network: networks) {
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            if (linkProperties == null) continue;

            // 带默认路由的网络的DNS服务器排在最前面
            if (hasDefaultRoute(linkProperties)) {
                // Inserting at index 0 puts default-route servers ahead of the rest. With two such
                // networks, the one that comes later from getAllNetworks ends up first.
                res.addAll(0, AbstractDnsServerLookupMechanism.toListOfStrings(linkProperties.getDnsServers()));
            } else {
                res.addAll(AbstractDnsServerLookupMechanism.toListOfStrings(linkProperties.getDnsServers()));
            }
        }

        // Returns null instead of an empty list when no server was found, the same as when
        // getAllNetworks gives null.
        if (res.isEmpty()) return null;

        return res;
    }
}
