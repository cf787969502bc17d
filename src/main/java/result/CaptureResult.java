package result;

import p9.CallResult;

/**
 * Outcome of a capture or of saving it (code, message).
 */
public class CaptureResult extends CallResult {
    public CaptureResult(int code, String msg) {
        super(code, msg);
    }
}
