package lib.ad.sdk.http;

import android.util.ArrayMap;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * A request of the ad module: where it goes, its parameters and how they are sent, and the type
 * its answer is parsed as.
 */
public class Request {
    /** The path on the server, under ServerConfig.Urls.baseUrl. */
    public String path;
    /** The type the JSON answer is parsed as. */
    public Type type;
    /** 0 posts the parameters wrapped with the common ones; any other mode sends them as they are, as a query. */
    public int mode;
    /** 1 sends the wrapped parameters encrypted, as one "body" parameter. */
    public int encryptMode;
    public boolean skipCommonParams;
    public String postController;
    public String postMethod;
    /** The business parameters of the request. */
    public final Map<String, String> defaultParams = new ArrayMap<>();
    /** The parameters as sent: rebuilt from defaultParams at each call. */
    public final Map<String, String> extraParams = new ArrayMap<>();

    public Request(String path, Type type) {
        this.path = path;
        this.type = type;
    }
}
