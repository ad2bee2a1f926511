package common.app.network.api;

import common.base.http.HttpCall;

/**
 * The dream requests; each call's answer is a {@code Response<DreamEntity>}.
 */
public interface DreamApi {
    /** One dream with its content, for a dream the local database lacks. */
    HttpCall getDreamDetail(String id, String source);

    final class Config {
        /** Tells the server which app asks. */
        public static final String SOURCE = "calendar";

        private Config() {
        }
    }
}
