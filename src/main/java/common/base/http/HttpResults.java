package common.base.http;

import com.base.http.bean.Response;

public final class HttpResults {

    private HttpResults() {
    }

    /** The server's envelope says it did what was asked: code 0. */
    public static boolean isSuccess(Response response) {
        return response != null && response.getCode() == 0;
    }
}
