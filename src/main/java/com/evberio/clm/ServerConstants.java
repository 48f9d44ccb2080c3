package com.evberio.clm;

/**
 * Fixed server settings.
 */
public final class ServerConstants {

    /**
     * XMPP client port of the chat server.
     */
    public static final Integer XMPP_PORT = 5222;

    private ServerConstants() {
    }
}
