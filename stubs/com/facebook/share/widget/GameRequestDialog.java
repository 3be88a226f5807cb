/*
 * Stand-in for the Facebook SDK's game request dialog (see FacebookDialogBase); the result's
 * request id and recipients come from the data's "request" and "to" extras.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestDialog.Result> {
    public GameRequestDialog(Activity activity) {
        super(activity, "com.facebook.GAME_REQUEST", 64208);
    }

    @Override
    protected Result createResult(Intent data) {
        return new Result(data.getStringExtra("request"), data.getStringArrayListExtra("to"));
    }

    public void show(GameRequestContent content) {
        // Shows any content without checks; the SDK validates it first and throws on content it
        // rejects.
        showForResult(content, null);
    }

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
