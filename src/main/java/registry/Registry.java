/*
 * Process-wide registry, created eagerly, that maps integer ids to Dispatchable handlers in a
 * ConcurrentHashMap.
 */
package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {

	private static Registry instance = new Registry();

	private Map<Integer, Dispatchable> handlers = new ConcurrentHashMap<>();

	private Registry() {}

	public static Registry getInstance() {
		return instance;
	}

	/**
	 * Returns null when no handler is registered under that id.
	 */
	public final Dispatchable get(int what) {
		return handlers.get(what);
	}

	/**
	 * The first handler registered for an id wins; later ones with the same id are ignored until
	 * clear.
	 */
	public final void register(Dispatchable handler) {
		if (!handlers.containsKey(handler.getId())) {
			handlers.put(handler.getId(), handler);
		}
	}

	public final void clear() {
		handlers.clear();
	}
}
