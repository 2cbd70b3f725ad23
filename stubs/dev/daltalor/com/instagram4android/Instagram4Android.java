// Stand-in for the Instagram client library, which the registry does not serve: an OkHttp client
// that hands itself to each request and runs it. Only the members the app calls.
package dev.daltalor.com.instagram4android;

import dev.daltalor.com.instagram4android.requests.InstagramRequest;

import java.io.IOException;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class Instagram4Android {
    @Getter
    private final OkHttpClient client = new OkHttpClient();
    @Getter
    private final String uuid = UUID.randomUUID().toString();
    private final String csrfToken = UUID.randomUUID().toString().replace("-", "");
    @Setter
    private Response lastResponse;

    public String getOrFetchCsrf(String url) {
        return csrfToken;
    }

    public <T> T sendRequest(InstagramRequest<T> request) throws IOException {
        // There is no login check here, while the library throws IllegalStateException for a
        // request that needs login before login.
        request.setApi(this);
        return request.execute();
    }
}
