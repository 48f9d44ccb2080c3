/*
 * Keeps three boolean slots (locked, ready and open) in a BooleanFlags store that takes this
 * object as its listener; subclasses react in onStateChanged. A new instance starts with every
 * slot false, then sets locked and ready to true, which leaves open false.
 */
package cn.meldetro.mix;

/**
 * 所有状态定义都在这里了喔
 */
public abstract class CameraFlags implements FlagListener {
	public BooleanFlags flags;

	CameraFlags() {
		this.flags = new BooleanFlags(this, MAX_FLAGS);
		this.flags.setAll(false);

		this.setLocked(true);
		this.setReady(true);
	}

	/*                            <locked>                            */

	private static final int MAX_FLAGS = 3;
	/**
	 * Slot indices must stay below MAX_FLAGS, the size of the store.
	 */
	private static final int LOCKED = 0;
	final boolean isLocked() {
		return this.flags.values[LOCKED];
	}
	final void setLocked(boolean state) {
		this.flags.set(LOCKED, state);
	}

	/*                            </locked>                           */
	/*                        <preview is ready>                      */

	private static final int READY = 1;
	public final void setReady(boolean state) {
		this.flags.set(READY, state);
	}

	/*                        </preview is ready>                     */
	/*                          <camera is open>                        */

	private static final int OPEN = 2;
	final void setCameraOpen(boolean state) {
		this.flags.set(OPEN, state);
	}

	/*                           </camera is open>                      */
}
