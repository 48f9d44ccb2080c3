/*
 * Base for camera jobs: executeTask queues a wrapper that calls run() on the single worker and
 * releases the camera if it throws.
 */
package cn.meldetro.mix;

abstract class ExecutorTask implements Runnable {
	final CameraActivity activity;

	private Runnable task;

	ExecutorTask(CameraActivity activity) {
		this.activity = activity;
		this.task = new ExecutorTaskRunner(this);
	}

	public void executeTask() {
		this.activity.executor.execute(this.task);
	}
}
