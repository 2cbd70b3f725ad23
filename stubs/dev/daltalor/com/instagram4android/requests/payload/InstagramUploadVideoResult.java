// Stand-in for the Instagram client library's video session answer (see Instagram4Android).
package dev.daltalor.com.instagram4android.requests.payload;

import java.util.List;

import lombok.Getter;

@Getter
public class InstagramUploadVideoResult extends StatusResult {
    private List<Object> video_upload_urls;
}
