/*
 * Manages the app's single XMPP connection. login checks the network and credentials, stores the
 * user in MessageClient, then queues connect on a single-thread executor. connect builds the Smack
 * TCP connection on first use, connects, and then logs in. Progress goes to the status listener as
 * integer codes, both from connect and from the Smack listener callbacks. logout tears the
 * connection down and clears the stored user, so the next connect builds a fresh connection.
 * connect and logout are synchronized on the instance, so they never overlap.
 */
package message;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.util.Log;

import account.Credentials;

import app.messaging.IConnectionListener;
import app.messaging.MessageClient;
import app.messaging.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;

public class MessageConnectionManager implements ConnectionListener {

	private AbstractXMPPConnection connection;

	/**
	 * Holds the application context that getInstance passes in.
	 */
	private WeakReference<Context> context;

	private IConnectionListener statusListener;

	/**
	 * A single thread means queued connect attempts run one after another, in the order they were
	 * submitted.
	 */
	private Executor executor;

	/**
	 * The same task instance is reused for every login.
	 */
	private Runnable connectTask;

	private static MessageConnectionManager instance;

	private MessageConnectionManager(Context context) {
		this.context = new WeakReference<Context>(context);
		this.executor = Executors.newSingleThreadExecutor();
		this.connectTask = new ConnectTask(this);
	}

	/**
	 * Only the context from the first call is kept; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static MessageConnectionManager getInstance(Context context) {
		if (instance == null) {
			synchronized (MessageConnectionManager.class) {
				if (instance == null) {
					instance = new MessageConnectionManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * With no listener set, the status is dropped. A RemoteException from the listener is
	 * swallowed, so reporting never aborts connect.
	 */
	private void notifyStatus(int status) {
		try {
			if (statusListener != null) {
				statusListener.notifyConnectionState(status);
			}
		} catch (RemoteException e) {
			// ignore.
		}
	}

	/**
	 * Runs on the executor thread. Each stage is skipped when it is already done, so a repeated
	 * login after a failed authentication only retries the login step.
	 */
	final synchronized void connect() {
		if (connection == null) {
			ServerConfig config = MessageClient.getInstance().getCallback();
			XMPPTCPConnectionConfiguration configuration = XMPPTCPConnectionConfiguration.builder()
					.setSecurityMode(ConnectionConfiguration.SecurityMode.required)
					.setCompressionEnabled(false)
					.setHost(config.getHost())
					.setPort(config.getPort())
					.setServiceName(config.getServiceName())
					.setResource(config.getResource()).build();

			// Reconnection settings are static defaults, so they are set before the connection is
			// constructed, which lets it pick them up.
			ReconnectionManager.setEnabledPerDefault(true);
			ReconnectionManager.setDefaultReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.RANDOM_INCREASING_DELAY);
			connection = new XMPPTCPConnection(configuration);
			// Registers this object so the connected, authenticated and closed-on-error callbacks
			// report status.
			connection.addConnectionListener(this);
		}
		// Connect
		try {
			if (!connection.isConnected()) {
				notifyStatus(5);
				connection.connect();
			}
		} catch (Exception e) {
			Log.e("MessageConnectionManager", "Connection failed", e);
			notifyStatus(7);
			// Stops here so login is never attempted without a connection.
			return;
		}
		// Login
		try {
			if (!connection.isAuthenticated()) {
				notifyStatus(9);
				Credentials credentials = MessageClient.getInstance().getUserInfo();
				connection.login(credentials.getUsername(), credentials.getPassword());
			}
		} catch (Exception e) {
			Log.e("MessageConnectionManager", "Login failed.", e);
			Log.d("MessageConnectionManager", "Connect closed.");
			if (connection != null) {
				// Dropping the connection after a failed login means the next attempt connects
				// again. The connection object itself is kept.
				connection.disconnect();
			}
			// Only SASL failures report code 4; any other login error is only logged.
			if (e instanceof SASLErrorException) {
				Log.e("MessageConnectionManager", e.getMessage());
				notifyStatus(4);
			}
		}
	}

	public final AbstractXMPPConnection getConnection() {
		return connection;
	}

	public final void setStatusListener(IConnectionListener listener) {
		this.statusListener = listener;
	}

	public final void login(Credentials user) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any network in the CONNECTED state counts as online; a null array is treated as offline.
		NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
		boolean isConnected = false;
		if (infos != null) {
			for (int i = 0; i < infos.length; i++) {
				if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
					isConnected = true;
					break;
				}
			}
		}
		if (!isConnected) {
			Log.e("MessageConnectionManager", "Network unAvailable.");
			notifyStatus(1);
			return;
		}
		// A null user or an empty username reports code 3 and nothing is queued.
		if (user == null || user.isUsernameEmpty()) {
			Log.e("MessageConnectionManager", "Login invalid.");
			notifyStatus(3);
			return;
		}
		// Stored first because connect reads the credentials back from MessageClient.
		MessageClient.getInstance().setUserInfo(user);
		executor.execute(connectTask);
	}

	@Override
	public void connected(XMPPConnection xmppConnection) {
		Log.d("MessageConnectionManager", "Message connection server successful.");
		notifyStatus(6);
	}

	@Override
	public void authenticated(XMPPConnection xmppConnection, boolean b) {
		Log.d("MessageConnectionManager", "Message connection user auth successful.");
		notifyStatus(10);
	}

	/**
	 * A normal close, such as one caused by logout, reports no status.
	 */
	@Override
	public void connectionClosed() {
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Log.d("MessageConnectionManager", "Message connection exception closed.");
		notifyStatus(8);
	}

	/**
	 * Reconnection progress and results are not reported to the listener.
	 */
	@Override
	public void reconnectingIn(int i) {

	}

	@Override
	public void reconnectionSuccessful() {

	}

	@Override
	public void reconnectionFailed(Exception e) {

	}

	public final synchronized void logout() {
		Log.d("MessageConnectionManager", "User logout.");
		// Nothing happens when there is no connection, so a second logout is a no-op.
		if (connection != null) {
			connection.disconnect();
			connection.removeConnectionListener(this);
			// Turns off the keep-alive ping and automatic reconnection so the dropped connection
			// is not revived.
			ServerPingWithAlarmManager.getInstanceFor(connection).setEnabled(false);
			ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(connection);
			reconnectionManager.disableAutomaticReconnection();
			// Clearing the field makes the next connect build a new connection and register the
			// listener again.
			connection = null;
			MessageClient.getInstance().setUserInfo((Credentials) null);
		}
	}
}
