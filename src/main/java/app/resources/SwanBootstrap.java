package app.resources;

public class SwanBootstrap {
	/**
	 * This initializer runs before the static block below, so isEnabled() is called before init().
	 */
	public static final boolean enabled = runtime.RuntimeManager.getInstance().isEnabled();

	// Initializes the runtime as soon as this class is loaded.
	static {
		runtime.RuntimeManager.getInstance().init();
	}
}
