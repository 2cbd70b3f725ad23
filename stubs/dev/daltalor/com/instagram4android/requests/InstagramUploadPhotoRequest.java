// Stand-in for the Instagram client library's photo upload (see Instagram4Android): it uploads the
// image for an upload id.
package dev.daltalor.com.instagram4android.requests;

import dev.daltalor.com.instagram4android.requests.payload.StatusResult;

import java.io.File;

import lombok.AllArgsConstructor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@AllArgsConstructor
public class InstagramUploadPhotoRequest extends InstagramRequest<StatusResult> {
    private File imageFile;
    private String caption;
    private String uploadId;

    @Override
    public String getUrl() {
        return "upload/photo/";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    protected RequestBody createBody() {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("upload_id", uploadId)
                .addFormDataPart("_uuid", api.getUuid())
                .addFormDataPart("_csrftoken", api.getOrFetchCsrf(null))
                .addFormDataPart("photo", "pending_media_" + uploadId + ".jpg",
                        RequestBody.create(MediaType.parse("application/octet-stream"), imageFile))
                .build();
    }

    @Override
    public StatusResult parseResult(int resultCode, String content) {
        return parseJson(resultCode, content, StatusResult.class);
    }
}
