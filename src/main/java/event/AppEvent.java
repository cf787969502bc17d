package event;

/** An app lifecycle event (e.g. {@link #RESUME}) delivered to the landscape device listener. */
public class AppEvent {
    public static final String RESUME = "resume";

    public final String name;

    public AppEvent(String name) {
        this.name = name;
    }
}
