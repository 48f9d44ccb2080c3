package cn.meldetro.mix;

/**
 * A fixed set of flags whose AND is watched: the listener hears onStateChanged(allTrue) only when
 * that AND changes, never while it stays the same.
 */
public final class BooleanFlags {
    public boolean[] values;

    private FlagListener listener;

    private boolean allTrue;

    public BooleanFlags(FlagListener listener, int count) {
        this.listener = listener;
        this.values = new boolean[count];
        this.allTrue = count == 0;
    }

    public final void setAll(boolean state) {
        boolean changed;
        boolean now;
        synchronized (this) {
            for (int i = 0; i < values.length; i++) {
                values[i] = state;
            }
            changed = update();
            now = allTrue;
        }
        notifyChange(changed, now);
    }

    public final void set(int index, boolean state) {
        boolean changed;
        boolean now;
        synchronized (this) {
            values[index] = state;
            changed = update();
            now = allTrue;
        }
        notifyChange(changed, now);
    }

    private boolean update() {
        boolean and = true;
        for (boolean value : values) {
            and &= value;
        }
        if (and == allTrue) {
            return false;
        }
        allTrue = and;
        return true;
    }

    // Called outside the lock with the state read under it, so a listener may set other flag sets
    private void notifyChange(boolean changed, boolean state) {
        if (changed && listener != null) {
            listener.onStateChanged(state);
        }
    }
}
