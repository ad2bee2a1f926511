package lib.calendar.net.config;

/**
 * Where the app's server answers.
 */
public final class ServerConfig {
    private ServerConfig() {
    }

    public static final class Urls {
        /** The server's root, without a trailing slash; the start and the tests point it at the backend replacement. */
        public static String baseUrl = "http://localhost";

        private Urls() {
        }
    }
}
