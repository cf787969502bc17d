package stats;

/** A named event of a flow, stamped with a time in ms (now unless set). */
public class FlowEvent {
    /** What a later event with the same id does to an earlier one: keep it, or replace it. */
    public enum Policy { KEEP, UPDATE }

    final String id;
    long time = System.currentTimeMillis();
    Policy policy = Policy.UPDATE;

    public FlowEvent(String id) {
        this.id = id;
    }

    public FlowEvent setTime(long time) {
        this.time = time;
        return this;
    }

    public FlowEvent setPolicy(Policy policy) {
        this.policy = policy;
        return this;
    }

    @Override
    public String toString() {
        return id + "@" + time;
    }
}
