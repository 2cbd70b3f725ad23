// Stand-in for the Instagram client library's request (see Instagram4Android): it sends its HTTP
// call through the client and parses the JSON answer.
package dev.daltalor.com.instagram4android.requests;

import com.google.gson.Gson;

import dev.daltalor.com.instagram4android.Instagram4Android;
import dev.daltalor.com.instagram4android.InstagramConstants;

import java.io.IOException;

import lombok.Setter;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class InstagramRequest<T> {
    @Setter
    protected Instagram4Android api;

    public abstract String getUrl();

    public abstract String getMethod();

    public abstract String getPayload();

    public abstract T parseResult(int resultCode, String content);

    public T execute() throws IOException {
        Request request = new Request.Builder()
                .url(InstagramConstants.API_URL + getUrl())
                .addHeader("User-Agent", InstagramConstants.USER_AGENT)
                .method(getMethod(), "POST".equals(getMethod()) ? createBody() : null)
                .build();
        try (Response response = api.getClient().newCall(request).execute()) {
            api.setLastResponse(response);
            return parseResult(response.code(), response.body().string());
        }
    }

    protected RequestBody createBody() throws IOException {
        // The payload is sent as plain JSON, while the library's POST requests send it signed in a
        // form body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getPayload());
    }

    public <U> U parseJson(String content, Class<U> type) {
        return new Gson().fromJson(content, type);
    }

    public <U> U parseJson(int resultCode, String content, Class<U> type) {
        // The status code is ignored here, while the library turns some error codes into a failed
        // StatusResult.
        return parseJson(content, type);
    }
}
