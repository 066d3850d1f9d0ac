package app.dns.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.os.Build;

import app.dns.lookup.DnsServerBase;

import java.util.ArrayList;
import java.util.List;

import org.minidns.c_2;

public class AndroidDnsServers extends DnsServerBase {

    private final ConnectivityManager connectivityManager;

    public AndroidDnsServers(Context context) {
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
        c_2.r(androidDnsServers);
        return androidDnsServers;
    }

    @Override
    public boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public List<String> getServers() {
        Network[] networks = connectivityManager.getAllNetworks();
        if (networks == null) return null;

        List<String> res = new ArrayList<>(networks.length * 2);

        for (Network network: networks) {
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            if (linkProperties == null) continue;

            // 带默认路由的网络的DNS服务器排在最前面
            if (hasDefaultRoute(linkProperties)) {
                res.addAll(0, DnsServerBase.toStringList(linkProperties.getDnsServers()));
            } else {
                res.addAll(DnsServerBase.toStringList(linkProperties.getDnsServers()));
            }
        }

        if (res.isEmpty()) return null;

        return res;
    }
}
