/*
 * Thread whose run calls the manager's connect; the manager submits it to its executor as a
 * Runnable.
 */
package message;

final class ConnectTask extends Thread {

	final MessageConnectionManager manager;

	ConnectTask(MessageConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		super.run();
		manager.connect();
	}
}
