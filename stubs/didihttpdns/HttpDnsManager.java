/*
 * Stand-in for the maker's HTTP DNS client (didihttpdns, not served). A small working
 * replacement: it resolves through the system resolver, skipping IPv6 addresses where the IPv6
 * policy forbids them, and tells the listener of each host it resolved. init resolves the
 * configured hosts in the background.
 */
package didihttpdns;

import android.content.Context;

import didihttpdns.callback.HttpDnsListener;
import didihttpdns.callback.InterceptorProvider;
import didihttpdns.model.HttpDnsConfig;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class HttpDnsManager {

    private static final HttpDnsManager INSTANCE = new HttpDnsManager();

    private Ipv6Policy ipv6Policy;
    private HttpDnsConfig config;
    private HttpDnsListener listener;
    private InterceptorProvider interceptorProvider;

    public static HttpDnsManager getInstance() {
        return INSTANCE;
    }

    public void setIpv6Policy(Ipv6Policy policy) {
        ipv6Policy = policy;
    }

    public void init(Context context, HttpDnsConfig dnsConfig, HttpDnsListener dnsListener,
                     InterceptorProvider provider) {
        config = dnsConfig;
        listener = dnsListener;
        interceptorProvider = provider;
        final List<String> hosts = dnsConfig.hosts;
        if (hosts != null && !hosts.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (String host : hosts) {
                        lookup(host);
                    }
                }
            }, "HttpDns").start();
        }
    }

    /** The addresses of host that the policy allows; empty when it can't be resolved. */
    public List<String> lookup(String host) {
        List<String> ips = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet6Address && ipv6Policy != null
                        && ipv6Policy.isForbidIpv6(new InetSocketAddress(address, 0))) {
                    continue;
                }
                ips.add(address.getHostAddress());
            }
        } catch (UnknownHostException | SecurityException e) {
            return ips;
        }
        if (listener != null) {
            listener.onResolved(host, ips);
        }
        return ips;
    }

    public interface Ipv6Policy {
        boolean isForbidIpv6(InetSocketAddress inetSocketAddress);
    }
}
