package host;

/**
 * Host adapters; the host config is {@link HostConfig}.
 */
public final class HostAdapters {
    public static HostConfig getHostConfig() {
        return HostConfig.get();
    }
}
