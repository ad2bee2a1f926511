package app.calendar.net.api;

/**
 * The app's main requests, reached through {@code ApiClient.getService()}.
 */
public interface ApiService {

    /** The kind of a request. */
    enum RequestType {
        FORTUNE
    }
}
