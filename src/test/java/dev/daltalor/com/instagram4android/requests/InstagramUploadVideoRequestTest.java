/*
 * Checks InstagramUploadVideoRequest end to end against the in-process Instagram server reached
 * through StandInApplication.instagram. setUp writes a small temp file and registers its duration,
 * size and one frame with Robolectric's ShadowMediaMetadataRetriever. Each request is sent through
 * Instagram4Android and must return status "ok". It must also leave an upload on that server with
 * the file's exact bytes, a non-empty thumbnail and the given caption. A refused session and a
 * null caption must fail with fixed messages.
 */
package dev.daltalor.com.instagram4android.requests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.mibevel.hashtags.StandInApplication;

import dev.daltalor.com.instagram4android.Instagram4Android;
import dev.daltalor.com.instagram4android.requests.payload.StatusResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.InstagramServer;

@RunWith(RobolectricTestRunner.class)
public class InstagramUploadVideoRequestTest {
    private File video;

    // A small video file; the host's retriever gives its duration, size and middle frame.
    @Before
    public void setUp() throws Exception {
        // The shadow's metadata is keyed by path, so a new temp file per test keeps one test's
        // entries from matching another's file.
        video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), "not really a video, but bytes to upload".getBytes(StandardCharsets.UTF_8));
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // The frame time is in microseconds: 1500000 is 1.5 s, half of the 3000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(path, 1500000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
    }

    private void assertUploaded(InstagramUploadVideoRequest request, String caption) throws Exception {
        StatusResult result = new Instagram4Android().sendRequest(request);
        assertEquals("ok", result.getStatus());
        InstagramServer.Upload uploaded = null;
        // The server keeps uploads by upload id and never clears them. The upload is found by
        // caption, so each call needs its own caption; if several match, the last one seen wins.
        for (InstagramServer.Upload upload : StandInApplication.instagram.uploads.values()) {
            if (caption.equals(upload.caption)) {
                uploaded = upload;
            }
        }
        assertNotNull(uploaded);
        assertArrayEquals(Files.readAllBytes(video.toPath()), uploaded.video);
        assertTrue(uploaded.thumbnail.length > 0);
    }

    @Test
    public void uploadsVideoThumbnailAndCaptionWithEitherConstructor() throws Exception {
        assertUploaded(new InstagramUploadVideoRequest(video, "First clip"), "First clip");
        // The thumbnail file given here is empty, yet assertUploaded still expects a non-empty
        // stored thumbnail.
        assertUploaded(new InstagramUploadVideoRequest(video, "Second clip", File.createTempFile("thumb", ".jpg")), "Second clip");
    }

    @Test
    public void refusedSessionOrNullCaptionFails() throws Exception {
        // With zero sessions allowed, the server answers the session start with status "fail". The
        // test expects that message after the fixed prefix in a RuntimeException.
        StandInApplication.instagram.sessionsPerDevice = 0;
        try {
            new Instagram4Android().sendRequest(new InstagramUploadVideoRequest(video, "Refused clip"));
            fail();
        } catch (RuntimeException e) {
            assertEquals("Error happened in video upload session start: Upload limit reached for this device", e.getMessage());
        } finally {
            // The server is shared through a static field, so the limit is restored in finally.
            // Otherwise a failed assertion would leave every later upload refused.
            StandInApplication.instagram.sessionsPerDevice = Integer.MAX_VALUE;
        }
        try {
            // The check happens in the constructor, so nothing is sent, and the exception message
            // is the parameter name.
            new InstagramUploadVideoRequest(video, null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("caption", e.getMessage());
        }
    }
}
