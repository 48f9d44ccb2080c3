package app.messaging;

/**
 * XMPP server settings handed to MessageClient.init. Built in each process and read by the message
 * connection; it is never sent over the binder.
 */
public final class ServerConfig {

    private final String host;

    private final int port;

    private final String serviceName;

    /**
     * Null until withResource is called; the connection then uses the library default.
     */
    private String resource;

    private ServerConfig(String host, int port, String serviceName) {
        this.host = host;
        this.port = port;
        this.serviceName = serviceName;
    }

    public static ServerConfig create(String host, int port, String serviceName) {
        return new ServerConfig(host, port, serviceName);
    }

    public final ServerConfig withResource(String resource) {
        this.resource = resource;
        return this;
    }

    public final String getHost() {
        return host;
    }

    public final int getPort() {
        return port;
    }

    /**
     * The XMPP domain; room jids are built as room@conference.serviceName.
     */
    public final String getServiceName() {
        return serviceName;
    }

    public final String getResource() {
        return resource;
    }
}
