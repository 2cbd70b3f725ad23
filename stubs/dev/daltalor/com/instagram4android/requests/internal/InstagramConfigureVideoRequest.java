// Stand-in for the Instagram client library's video configure call (see Instagram4Android): it
// publishes an uploaded video with its caption.
package dev.daltalor.com.instagram4android.requests.internal;

import com.google.gson.Gson;

import dev.daltalor.com.instagram4android.requests.InstagramRequest;
import dev.daltalor.com.instagram4android.requests.payload.StatusResult;

import java.util.HashMap;
import java.util.Map;

import lombok.Builder;

@Builder
public class InstagramConfigureVideoRequest extends InstagramRequest<StatusResult> {
    private String uploadId;
    private String caption;
    private long duration;
    private int width;
    private int height;

    @Override
    public String getUrl() {
        return "media/configure/?video=1";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getPayload() {
        Map<String, Object> payload = new HashMap<>();
        payload.put("upload_id", uploadId);
        payload.put("caption", caption);
        payload.put("length", duration / 1000.0);
        payload.put("width", width);
        payload.put("height", height);
        payload.put("_uuid", api.getUuid());
        return new Gson().toJson(payload);
    }

    @Override
    public StatusResult parseResult(int resultCode, String content) {
        return parseJson(resultCode, content, StatusResult.class);
    }
}
