/*
 * Reads whether a scope request was granted; a null result counts as refused.
 */
package ao;

/**
 * Reads scope-permission results.
 */
public final class AuthUtils {
    private AuthUtils() {
    }

    public static boolean isAuthorized(AuthResult<?> result) {
        return result != null && result.granted;
    }
}
