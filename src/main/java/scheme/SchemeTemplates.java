package scheme;

/**
 * Launch schemes of the app scheme "swanapp": the params query holds the app id as JSON.
 */
public final class SchemeTemplates {
    public static final String SCHEME = "swanapp";
    public static final String TYPE_ONE_SCHEME_FORMAT = SCHEME + "://v1/swangame/launch?params={\"appid\":\"%s\"}";
    public static final String DEFAULT_SCHEME_PREFIX = SCHEME + "://v1/swan/launch?params={\"appid\":\"";
}
