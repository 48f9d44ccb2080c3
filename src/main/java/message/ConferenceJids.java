/*
 * Builds a conference JID by joining the given resource, "@conference." and the service name
 * configured in MessageClient's callback.
 */
package message;

import app.messaging.MessageClient;

public final class ConferenceJids {

	public static String toConferenceJid(String resource) {
		return resource + "@conference." + MessageClient.getInstance().getCallback().getServiceName();
	}
}
