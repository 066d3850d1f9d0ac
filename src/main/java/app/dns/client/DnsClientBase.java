/*
 * Base DNS client that holds a connection and options, and whose resolver is built on the
 * transport the connection creates for the configured servers.
 */
package app.dns.client;

import app.dns.core.Connection;
import app.dns.core.Resolver;
import app.dns.core.ResolverImpl;

public class DnsClientBase implements DnsClient {

    protected final Connection connection;
    protected final Resolver resolver;

    protected final DnsOptions options;

    public DnsClientBase(Connection connection, DnsOptions options) {
        this.connection = connection;
        this.options = options;
        resolver = new ResolverImpl(connection.createTransport(options.getServers()));
    }
}
