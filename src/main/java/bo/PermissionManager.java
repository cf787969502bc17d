package bo;

/**
 * Owner of the scope type that scope-permission results carry.
 */
public final class PermissionManager {
    private PermissionManager() {
    }

    /**
     * A scope the app asked for, e.g. "scope_capture_long_screen".
     */
    public static final class Scope {
        public final String name;

        public Scope(String name) {
            this.name = name;
        }
    }
}
