/* Stand-in for the Facebook SDK's share dialog (see FacebookDialogBase). */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends FacebookDialogBase<Sharer.Result> {
    /**
     * Only two modes here; the SDK also has NATIVE and WEB.
     */
    public enum Mode {
        AUTOMATIC,
        FEED
    }

    public ShareDialog(Activity activity) {
        super(activity, "com.facebook.SHARE", 64207);
    }

    @Override
    protected Sharer.Result createResult(Intent data) {
        return new Sharer.Result();
    }

    public void show(ShareContent content, Mode mode) {
        showForResult(content, mode.name());
    }
}
