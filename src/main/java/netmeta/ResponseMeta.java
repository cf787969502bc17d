package netmeta;

/** Timing of a response: when the request was sent and the response received (ms). */
public class ResponseMeta {
    public final long sentAtMillis;
    public final long receivedAtMillis;

    public ResponseMeta(long sentAtMillis, long receivedAtMillis) {
        this.sentAtMillis = sentAtMillis;
        this.receivedAtMillis = receivedAtMillis;
    }
}
