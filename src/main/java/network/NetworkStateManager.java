/*
 * Keeps a set of the networks that currently offer internet capability, filled by a
 * ConnectivityManager callback that init registers, and derives the connected flag from that set.
 * Until init has been called once with a Context, connected stays false.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import org.xutils.common.util.LogUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows whether the device has an internet connection, from the moment the app starts.
 */
public class NetworkStateManager {
    private static final NetworkStateManager instance = new NetworkStateManager();

    private boolean connected;

    /**
     * A set rather than a single flag, so several networks (Wi-Fi and mobile, say) can be up at
     * once; losing one leaves connected true while another remains.
     */
    private final Set<Network> networks = new HashSet<>();

    public static NetworkStateManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        manager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                networks.add(network);
                connected = true;
                LogUtil.i("network available");
            }

            @Override
            public void onLost(Network network) {
                networks.remove(network);
                connected = !networks.isEmpty();
                LogUtil.i("network lost");
            }
        });
    }
}
