package cn.meldetro.mix;

/**
 * Told when the AND of a {@link BooleanFlags} set changes.
 */
public interface FlagListener {
    void onStateChanged(boolean state);
}
