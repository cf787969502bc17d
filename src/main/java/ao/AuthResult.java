package ao;

/**
 * Outcome of a scope-permission request: granted or not, with the requested payload.
 */
public final class AuthResult<T> {
    final boolean granted;
    public final T payload;

    public AuthResult(boolean granted, T payload) {
        this.granted = granted;
        this.payload = payload;
    }
}
