package cn.meldetro.mix;

final class ExecutorTaskRunner implements Runnable {
	private ExecutorTask owner;

	ExecutorTaskRunner(ExecutorTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Any exception from a task releases the camera and shows the busy dialog.
		try {
			this.owner.run();
		} catch (Exception e) {
			// If the task fails, release the camera.

			this.owner.activity.releaseCamera();
		}
	}
}
