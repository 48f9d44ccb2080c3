package cn.meldetro.mix;

/**
 * When all four flags are true (resumed, surface ready, camera wanted open, camera released) the
 * camera is opened.
 */
public abstract class PreviewStateBase implements FlagListener {
	public BooleanFlags flags;

	PreviewStateBase() {
		this.flags = new BooleanFlags(this, MAX_FLAGS);
		// The start state is not resumed, no surface, wanted open and released.
		this.flags.setAll(false);

		this.setCameraOpen(true);
		this.setCameraReleased(true);
	}

	private static final int MAX_FLAGS = 4;

	private static final int LOCKED = 0;
	final void setLocked(boolean state) {
		this.flags.set(LOCKED, state);
	}

	private static final int READY = 1;
	final void setReady(boolean state) {
		this.flags.set(READY, state);
	}

	private static final int OPEN = 2;
	final void setCameraOpen(boolean state) {
		this.flags.set(OPEN, state);
	}

	private static final int RELEASED = 3;
	final void setCameraReleased(boolean state) {
		this.flags.set(RELEASED, state);
	}
}
