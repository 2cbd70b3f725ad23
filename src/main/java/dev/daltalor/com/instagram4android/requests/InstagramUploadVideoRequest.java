/*
 * Uploads a video in sequential HTTP steps. execute posts a multipart form to upload/video/ to
 * open a session keyed by a timestamp upload id, then streams the raw video bytes to one of the
 * returned upload URLs. configureThumbnail then uploads a rendered frame as a photo under the same
 * id and sends the configure call, and a final expose request is sent. Every call goes through the
 * shared api object, which supplies the client, uuid and CSRF token and records each last
 * response.
 */
package dev.daltalor.com.instagram4android.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import dev.daltalor.com.instagram4android.InstagramConstants;
import dev.daltalor.com.instagram4android.requests.internal.InstagramConfigureVideoRequest;
import dev.daltalor.com.instagram4android.requests.internal.InstagramExposeRequest;
import dev.daltalor.com.instagram4android.requests.payload.InstagramUploadVideoResult;
import dev.daltalor.com.instagram4android.requests.payload.StatusResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.NonNull;
import lombok.SneakyThrows;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class InstagramUploadVideoRequest extends InstagramRequest<StatusResult> {

    @NonNull
    private File videoFile;
    @NonNull
    private String caption;
    /**
     * configureThumbnail overwrites this file with the generated JPEG; the two-argument
     * constructor creates a new temp file for it.
     */
    private File thumbnailFile;

    /**
     * Keeps the caller's thumbnail file, which configureThumbnail later writes to, so it must be
     * writable.
     */
    public InstagramUploadVideoRequest(@NonNull File videoFile, @NonNull String caption, File thumbnailFile) {
        if (videoFile == null) throw new NullPointerException("videoFile");
        if (caption == null) throw new NullPointerException("caption");
        this.videoFile = videoFile;
        this.caption = caption;
        this.thumbnailFile = thumbnailFile;
    }

    /**
     * Creates an empty temp .jpg as the thumbnail target; an IOException from that is rethrown
     * unchecked through SneakyThrows.
     */
    @SneakyThrows
    public InstagramUploadVideoRequest(@NonNull File videoFile, @NonNull String caption) {
        if (videoFile == null) throw new NullPointerException("videoFile");
        if (caption == null) throw new NullPointerException("caption");
        this.videoFile = videoFile;
        this.caption = caption;
        this.thumbnailFile = File.createTempFile("thumbnail", ".jpg");
    }

    @Override
    @SneakyThrows
    public StatusResult execute() throws IOException {
        // Millisecond timestamp used both as the upload id and as the Session-ID, tying the
        // session start, byte upload, thumbnail and configure calls together.
        final String uploadId = String.valueOf(System.currentTimeMillis());

        Request httpRequest = createHttpRequest(createMultipartBody(uploadId));
        try (Response response = api.getClient().newCall(httpRequest).execute()) {
            api.setLastResponse(response);
            int statusCode = response.code();
            String res = response.body().string();
            Log.d("UPLOAD", "First phase result " + statusCode + ": " + res);
            InstagramUploadVideoResult uploadVideoResult = parseJson(res, InstagramUploadVideoResult.class);
            // Any status other than ok stops here, before any video bytes are sent.
            if (!uploadVideoResult.getStatus().equalsIgnoreCase("ok"))
                throw new RuntimeException("Error happened in video upload session start: " + uploadVideoResult.getMessage());

            // Takes entry index 3 of the returned upload URL list; a shorter list throws
            // IndexOutOfBoundsException.
            String uploadUrl = ((Map) uploadVideoResult.getVideo_upload_urls().get(3)).get("url").toString();
            String job = ((Map) uploadVideoResult.getVideo_upload_urls().get(3)).get("job").toString();
            // Sends the file as an octet-stream body along with the job and session id from the
            // first phase; this response is recorded on api and closed without being parsed.
            Request videoRequest = new Request.Builder().url(uploadUrl).addHeader("job", job)
                    .addHeader("Session-ID", uploadId).addHeader("User-Agent", InstagramConstants.USER_AGENT)
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), videoFile)).build();
            try (Response videoResponse = api.getClient().newCall(videoRequest).execute()) {
                api.setLastResponse(videoResponse);
            }
            // The thumbnail and configure steps come after the byte upload because they refer to
            // the same upload id; a configure status other than ok throws.
            StatusResult configureResult = configureThumbnail(uploadId);
            if (!configureResult.getStatus().equalsIgnoreCase("ok"))
                throw new IllegalArgumentException("Failed to configure thumbnail: " + configureResult.getMessage());

            // The result of the final expose request is what the caller receives.
            return api.sendRequest(new InstagramExposeRequest());
        }

    }


    /**
     * Writes a full-screen frame of the video as quality-100 JPEG into thumbnailFile and reads the
     * duration in milliseconds from the metadata. After a five-second wait it uploads the JPEG as
     * a photo under uploadID, then sends the configure request with the caption, duration and
     * frame width and height. The photo result is only logged; the configure result is returned.
     */
    @SneakyThrows
    protected StatusResult configureThumbnail(String uploadID) throws IOException {
        try (FileOutputStream out = new FileOutputStream(thumbnailFile)) {
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFile.getAbsolutePath());
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            // Long.parseLong throws if the metadata has no duration text.
            long duration = Long.parseLong(durationText);
            this.holdOn();
            StatusResult thumbnailResult = api.sendRequest(new InstagramUploadPhotoRequest(thumbnailFile, this.caption, uploadID));
            Log.d("UPLOAD", "Thumbnail result: " + thumbnailResult);
            StatusResult configureResult = api.sendRequest(InstagramConfigureVideoRequest.builder()
                    .uploadId(uploadID)
                    .caption(caption)
                    .duration(duration)
                    .width(thumbnail.getWidth())
                    .height(thumbnail.getHeight()).build());
            Log.d("UPLOAD", "Video configure result: " + configureResult);
            return configureResult;
        }
    }


    //builds the multipart body that starts a video upload session
    protected MultipartBody createMultipartBody(String uploadID) throws IOException {
        //build a multipart http entity for uploading a video
        return new MultipartBody.Builder(api.getUuid()).setType(MultipartBody.FORM)
                .addFormDataPart("upload_id", uploadID)
                .addFormDataPart("_uuid", api.getUuid())
                .addFormDataPart("_csfrtoken", api.getOrFetchCsrf(null))
                .addFormDataPart("media_type", String.valueOf(2))
                .build();
    }

    //re-useable method for creating a http request using a multipart entity
    protected Request createHttpRequest(MultipartBody body) {
        // The endpoint is the API base plus getUrl(), so this request always posts to
        // upload/video/.
        String url = InstagramConstants.API_URL + getUrl();
        Log.d("UPLAOD", "URL Upload: " + url);
        // Fixed client headers sent with the session-start request; only the multipart body varies
        // between uploads.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("X-IG-Capabilities", "3Q4=")
                .addHeader("X-IG-Connection-Type", "WIFI")
                .addHeader("Cookie2", "$Version=1")
                .addHeader("Accept-Language", "en-US")
                .addHeader("Host", "i.instagram.com")
                .addHeader("Connection", "close")
                .addHeader("User-Agent", InstagramConstants.USER_AGENT)
                .post(body);
        return builder.build();
    }

    /**
     * Blocks the calling thread for five seconds; an interrupt is printed and swallowed, and the
     * upload carries on.
     */
    protected void holdOn() {
        try {
            TimeUnit.SECONDS.sleep(5);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        return "upload/video/";
    }

    /**
     * There is no string payload; the body comes from createMultipartBody instead.
     */
    @Override
    public String getPayload() {
        return null;
    }

    /**
     * Parses a response body as a StatusResult; execute does not call it and returns the expose
     * result instead.
     */
    @Override
    public StatusResult parseResult(int resCode, String content) {
        return parseJson(resCode, content, StatusResult.class);
    }

    private Bitmap fileToBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

}
