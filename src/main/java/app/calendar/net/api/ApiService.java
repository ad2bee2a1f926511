package app.calendar.net.api;

import com.ralrazo.http.entity.tab.FortuneTabEntity;

import java.util.Map;

import io.reactivex.Observable;

/**
 * The app's main requests, reached through {@code ApiClient.getService()}.
 */
public interface ApiService {

    /**
     * The fortune of the user that the params name (name, gender, bir as yyyyMMdd, passid), with
     * the demo's; null params ask for the demo only. It runs when subscribed, on that thread.
     */
    Observable<FortuneTabEntity> getFortune(Map<String, String> params, RequestType type);

    /** The kind of a request. */
    enum RequestType {
        FORTUNE
    }
}
