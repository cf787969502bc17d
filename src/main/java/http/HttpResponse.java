package http;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** A raw HTTP response: status code and body. */
public class HttpResponse {
    private final Response response;

    public HttpResponse(Response response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.code();
    }

    /** Null when the response has no body. */
    public Body getBody() {
        ResponseBody body = response.body();
        return body == null ? null : new Body(body);
    }

    /** Response body, read once. */
    public static class Body {
        private final ResponseBody body;

        Body(ResponseBody body) {
            this.body = body;
        }

        /** The declared length in bytes, -1 if unknown. */
        public long contentLength() {
            return body.contentLength();
        }

        public String getString() throws IOException {
            return body.string();
        }
    }
}
