package apihost;

/**
 * Host of the apibase API family; the same host as {@link l8.Host}.
 */
public interface ApiHost extends l8.Host {
}
