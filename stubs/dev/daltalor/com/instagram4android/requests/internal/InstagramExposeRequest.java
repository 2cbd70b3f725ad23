// Stand-in for the Instagram client library's expose call (see Instagram4Android).
package dev.daltalor.com.instagram4android.requests.internal;

import com.google.gson.Gson;

import dev.daltalor.com.instagram4android.requests.InstagramRequest;
import dev.daltalor.com.instagram4android.requests.payload.StatusResult;

import java.util.Collections;

public class InstagramExposeRequest extends InstagramRequest<StatusResult> {

    @Override
    public String getUrl() {
        return "qe/expose/";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getPayload() {
        return new Gson().toJson(Collections.singletonMap("_uuid", api.getUuid()));
    }

    @Override
    public StatusResult parseResult(int resultCode, String content) {
        return parseJson(resultCode, content, StatusResult.class);
    }
}
