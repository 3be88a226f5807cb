/*
 * Opens an Android share chooser for text or a PNG image for the script side and reports the
 * outcome through SDKHandleClass.clientCall. ShareObject keeps the request in shareParamDic. Once
 * onActivityResult is called with the chooser result, it adds success, plus activityError for
 * unexpected codes, replies and clears the pending request. Init must supply the activity first.
 * Images are read from assets or the file system, downscaled by getCompressImageData, written to
 * shareimg.png in the external cache and shared through a FileProvider URI.
 */
package com.melbezo.coinbeach;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.safedk.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ShareClass {

    /**
     * Request code that onActivityResult uses to recognise results of the chooser started here.
     */
    static final int ShareRequestId = 12221;
    static Activity activity;
    /**
     * Pending share request between ShareObject and onActivityResult. Null means none is pending,
     * and a new ShareObject call replaces an earlier one.
     */
    static Map<String, Object> shareParamDic;

    public static void Init(Activity act)
    {
        activity = act;
    }

    public static void ShareObject(String _param)
    {
        Log.d("jswrapper", "ShareObject="+_param);
        Map param = SDKHandleClass.getAttachParamDic(_param);
        shareParamDic = param;
        String title = (String)param.get("title");
        String imagePath = (String)param.get("imagePath");
        String url = (String)param.get("url");
        if (url != null)
        {
            // A url is appended on its own line, so title abc with url u gives abc\nu.
            title = title + "\n" + url;
        }
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        if (imagePath != null)
        {
            String path = activity.getExternalCacheDir()+"/shareimg.png";
            InputStream fis;
            try
            {
                // Paths starting with res/ are read from the APK assets; any other path is opened
                // as a file.
                if (imagePath.startsWith("res/"))
                {
                    fis = activity.getAssets().open(imagePath);
                }else
                {
                    fis = new FileInputStream((new File(imagePath)));
                }
                byte [] shareImage;
                try (fis)
                {
                    // The buffer is sized from available() and filled by a single read, and
                    // try-with-resources closes the stream.
                    shareImage = new byte[fis.available()];
                    fis.read(shareImage);
                }
                byte[] compress = getCompressImageData(shareImage);
                try (FileOutputStream fops = new FileOutputStream(path))
                {
                    fops.write(compress, 0, compress.length);
                    fops.flush();
                }
            }catch(IOException e)
            {
                // On a read or write failure the reply is sent at once with success false and the
                // pending request is cleared, so no chooser opens.
                e.printStackTrace();
                shareParamDic.put("success", false);
                SDKHandleClass.clientCall(shareParamDic);
                shareParamDic = null;
                return;
            }
            //share, image, from path: a content URI, since a file URI may not leave the app
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
            share_intent.setType("image/png");
            share_intent.putExtra(Intent.EXTRA_STREAM, uri);
            share_intent.putExtra(Intent.EXTRA_TEXT, title);
            share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else
        {
            //share , text only
            share_intent.setType("text/plain");
            share_intent.putExtra(Intent.EXTRA_TEXT, title);
            share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is titled with the activity title, and its result comes back under
        // ShareRequestId.
        share_intent = Intent.createChooser(share_intent, activity.getTitle());

        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, share_intent, ShareRequestId);
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d("jswrapper", "onActivityResult requestCode="+requestCode);
        // Results with other request codes, or arriving when no share is pending, are ignored.
        if(requestCode != ShareRequestId || shareParamDic == null) {
            return;
        }
        // Only RESULT_OK counts as success. A cancel gives success false, and any other code also
        // records that code as activityError.
        if (resultCode == Activity.RESULT_OK) {
            shareParamDic.put("success", true);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            shareParamDic.put("success", false);
        } else {
            shareParamDic.put("success", false);
            shareParamDic.put("activityError", resultCode);
        }
        Log.d("jswrapper", "onActivityResult p_paramDic="+shareParamDic);
        SDKHandleClass.clientCall(shareParamDic);
        shareParamDic = null;
    }
    /**
     * Scales the image so that its longer side is at most 1136 pixels, keeping the aspect ratio,
     * then re-encodes it as PNG. For 2272x1000 the width is longer, so scale is 0.5 and the result
     * is 1136x500; a 1000x800 image keeps scale 1. A compression failure returns null.
     */
    static byte[] getCompressImageData(byte[] rawData)
    {
        Log.d("jswrapper", "getCompressImageData rawImageData="+rawData);
        Bitmap bmp = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
        Matrix matrix = new Matrix();

        float scale = 1.0f;
        // Height decides when it is over the limit and not shorter than the width, so a square
        // uses height.
        if (bmp.getHeight() > 1136 && bmp.getHeight() >= bmp.getWidth())
        {
            scale = (float)1136/bmp.getHeight();
        }else if (bmp.getWidth() > 1136)
        {
            scale = (float)1136/bmp.getWidth();
        }
        matrix.postScale(scale, scale);
        // The filter flag set to true smooths the scaled pixels.
        Bitmap bp2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        byte[] compress = null;
        try {
            ByteArrayOutputStream x = new ByteArrayOutputStream();
            bp2.compress(Bitmap.CompressFormat.PNG, 90, x);
            compress = x.toByteArray();
            x.close();
        }catch (Exception ex)
        {
        }
        return compress;
    }

    /**
     * Logs, returns on a null intent, and otherwise starts the activity for a result under the
     * given request code.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, android.content.Intent intent, int i){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
        {
            return;
        }

        activity.startActivityForResult(intent, i);
    }
}
