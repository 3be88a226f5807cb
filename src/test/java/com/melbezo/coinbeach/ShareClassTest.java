/*
 * Robolectric tests for ShareClass. They check the chooser intent it starts for text and image
 * shares, and how each activity result becomes exactly one reply. Shares are started with
 * startActivityForResult, so the shadow activity's getNextStartedActivityForResult holds them.
 * receiveResult and direct onActivityResult calls then feed the results back in.
 */
package com.melbezo.coinbeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareClassTest {
    /**
     * Share requests are wrapped in a chooser. This helper asserts that and returns the inner send
     * intent; the typed getParcelableExtra overload it uses exists from API 33.
     */
    private static Intent sent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void textShareSendsTheTitleAndUrl() {
        AppActivity activity = TestApp.start();
        ShareClass.ShareObject("{\"title\":\"Win coins\",\"url\":\"https://example.com/coin\"}");
        Intent send = sent(shadowOf(activity).getNextStartedActivityForResult().intent);
        assertEquals("text/plain", send.getType());
        // A text share joins the title and URL with a newline.
        assertEquals("Win coins\nhttps://example.com/coin", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageShareSendsTheScaledImage() throws Exception {
        AppActivity activity = TestApp.start();
        File image = new File(activity.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The test writes a 2272 by 100 PNG and later expects a width of 1136, so the shared
            // copy is expected to come out at half the source width.
            Bitmap.createBitmap(2272, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareClass.ShareObject("{\"title\":\"Look\",\"imagePath\":\"" + image.getPath() + "\"}");
        Intent send = sent(shadowOf(activity).getNextStartedActivityForResult().intent);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("image/png", send.getType());
        // The image goes out as a content URI, which works because TestApp.start creates the
        // FileProvider before the activity starts.
        assertEquals("content", shared.getScheme());
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1136, BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(shared)).getWidth());
    }

    @Test
    public void shareResultIsAnsweredOnceForTheShareRequest() throws Exception {
        AppActivity activity = TestApp.start();
        int[] results = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER};
        for (int result : results) {
            ShareClass.ShareObject("{\"title\":\"Win\"}");
            // Each share is answered through its own result. OK counts as success, while CANCELED
            // and FIRST_USER both count as failure.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, result, null);
        }
        assertTrue(TestApp.replies().get(0).getBoolean("success"));
        assertFalse(TestApp.replies().get(1).getBoolean("success"));
        JSONObject error = TestApp.lastReply();
        assertFalse(error.getBoolean("success"));
        // Only the result other than OK or CANCELED is reported with its code under activityError.
        assertEquals(Activity.RESULT_FIRST_USER, error.getInt("activityError"));

        // One stray result after the answer, and one result with a request code that does not
        // match a fresh share, must both be ignored, so the count stays at the three replies
        // above.
        ShareClass.onActivityResult(ShareClass.ShareRequestId, Activity.RESULT_OK, null);
        ShareClass.ShareObject("{\"title\":\"Win\"}");
        ShareClass.onActivityResult(ShareClass.ShareRequestId + 1, Activity.RESULT_OK, null);
        assertEquals(3, TestApp.replies().size());
    }
}
