// Stands in for the obfuscated HTTP client's response: a thin adapter over okhttp3.Response.
package k40;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class c0_2 {
    private final Response response;

    public c0_2(Response response) {
        this.response = response;
    }

    /** The body, or null when the response has none. */
    public Body a() {
        ResponseBody body = response.body();
        return body == null ? null : new Body(body);
    }

    /** A response body; V() reads it as text. */
    public static final class Body {
        private final ResponseBody body;

        Body(ResponseBody body) {
            this.body = body;
        }

        public String V() throws IOException {
            return body.string();
        }
    }
}
