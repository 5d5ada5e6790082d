/*
 * A singleton map from base url to header string. A second setRequestHeader for the same url
 * replaces the first header.
 */
package platform.sdk.net;

import java.util.HashMap;
import java.util.Map;

/**
 * The request header that the pay back end expects, kept for each base url.
 */
public class PayRequestConfig {
    public static PayRequestConfig instance;
    public final Map<String, String> headers = new HashMap<>();

    public static synchronized PayRequestConfig getInstance() {
        if (instance == null) {
            instance = new PayRequestConfig();
        }
        return instance;
    }

    public void setRequestHeader(String baseUrl, String header) {
        headers.put(baseUrl, header);
    }
}
