/*
 * Runs under Robolectric and calls the messaging binder classes through their proxies, so each
 * call takes the proxy path instead of reaching the service object directly. The test first sends
 * a message, a sign-in and a text to a recording service stub and checks what arrives. It then
 * feeds two messages through a proxy of the client's listener binder and checks that a registered
 * callback hears both once the main looper is idled.
 */
package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.evberio.clm.AppDriver;

import account.Credentials;
import chat.ChatMessage;
import chat.ChatType;
import chat.ContentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The hand-written binder classes as they are used across the two processes: through the proxies
 * (not the local shortcut), a ChatMessage and the sign-in reach the other side whole.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBinderTest {

    @Test
    public void aChatMessageAndTheSignInCrossToTheServiceAndAMessageCrossesBackToTheListeners() throws Exception {
        List<Object> received = new ArrayList<>();
        // The stub is wrapped in its proxy, so the service only sees what the proxy hands over.
        IMessageService service = new MessageServiceProxy(new RecordingService(received));
        ChatMessage out = new ChatMessage();
        out.setRoomId("room42");
        out.setFromUserId("1001");
        out.setBody("{\"messageType\":20}");
        service.sendMessage(out);
        Credentials credentials = new Credentials();
        credentials.setUsername("1001");
        credentials.setPassword("alice123");
        service.login(credentials);
        service.sendTextTo("room42", "Alice Walker", "");

        // The received entries follow call order: the message, then the credentials, then the
        // joined text string.
        ChatMessage sent = (ChatMessage) received.get(0);
        // The room and sender set on the outgoing message come back as to and from. Chat type and
        // content type were never set, so they arrive null.
        assertEquals("room42", sent.getTo());
        assertEquals("1001", sent.getFrom());
        assertEquals("{\"messageType\":20}", sent.getBody());
        assertNull(sent.getChatType());
        assertNull(sent.getContentType());
        assertEquals("1001", ((Credentials) received.get(1)).getUsername());
        assertEquals("alice123", ((Credentials) received.get(1)).getPassword());
        // An empty task id arrives as an empty string, so the joined value ends with the
        // separator.
        assertEquals("room42|Alice Walker|", received.get(2));

        // Back from the service: the client's listener binder hands it to its callbacks.
        MessageClient client = MessageClient.getInstance();
        List<ChatMessage> heard = new ArrayList<>();
        client.addMessageListener(heard::add);
        // A proxy over the client's own listener binder makes these calls take the same path that
        // calls from the service would take.
        IMessageReceiveListener listener = new MessageReceiveListenerProxy(client.messageListener.asBinder());
        ChatMessage in = new ChatMessage();
        in.setTo("1001@openfire.example");
        in.setFrom("room42@conference.openfire.example/Bob Stone");
        in.setBody("hello");
        in.setChatType(ChatType.ChatRoom);
        in.setContentType(ContentType.Text);
        listener.onMessageReceived(in);
        // A null message is delivered as well, and reaches the callback as null.
        listener.onMessageReceived(null);
        // Idling the main looper lets any delivery posted to it run before the results are
        // checked.
        AppDriver.idle(0);
        assertEquals(2, heard.size());
        assertEquals("room42@conference.openfire.example/Bob Stone", heard.get(0).getFrom());
        assertEquals("1001@openfire.example", heard.get(0).getTo());
        assertEquals("hello", heard.get(0).getBody());
        // Enum values have to come back as the same constants, so an identity check is used.
        assertSame(ChatType.ChatRoom, heard.get(0).getChatType());
        assertSame(ContentType.Text, heard.get(0).getContentType());
        assertNull(heard.get(1));
    }

    /** The service side of the binder, recording what arrives. */
    private static final class RecordingService extends MessageServiceStub {

        /**
         * The list is shared with the test, which reads the entries back by index in call order.
         */
        private final List<Object> received;

        RecordingService(List<Object> received) {
            this.received = received;
        }

        @Override
        public void sendMessage(ChatMessage message) {
            received.add(message);
        }

        @Override
        public void login(Credentials credentials) {
            received.add(credentials);
        }

        @Override
        public void sendTextTo(String uri, String payload, String taskId) {
            received.add(uri + "|" + payload + "|" + taskId);
        }

        /**
         * The methods the test never calls do nothing.
         */
        @Override
        public void sendText(String payload) {
        }

        @Override
        public void registerConnectionListener(IConnectionListener listener) {
        }

        @Override
        public void registerMessageListener(IMessageReceiveListener listener) {
        }

        @Override
        public void disconnect() {
        }
    }
}
