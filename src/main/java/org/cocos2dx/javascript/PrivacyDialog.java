/*
 * Shows a privacy consent dialog that the user cannot cancel, built from a protocol result. The
 * result's HTML content is rendered into a text view, and each bracketed protocol title inside it
 * becomes a link that opens that protocol's URL. Agreeing stores a flag in private preferences and
 * then notifies the optional callback, while disagreeing finishes the host activity. The Builder
 * collects the activity, result and callback before build, and show sizes the window by screen
 * orientation.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class PrivacyDialog extends AlertDialog {


    private final Activity activity;
    private final ProtocolResult protocolResult;
    private final PrivacyCallback callback;

    /**
     * The builder's activity is also the dialog's context, so it must be set before build. The
     * protocol result is read only later, in onCreate.
     */
    private PrivacyDialog(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        protocolResult = builder.result;
        callback = builder.callback;
    }

    private void initContentTv() {
        TextView content_tv = findViewById(R.id.content_tv);
        Spanned html = Html.fromHtml(protocolResult.getContent());
        content_tv.setText(html);
        // The parsed HTML is copied into a SpannableString so clickable spans can be attached, and
        // that copy replaces the text on the last line.
        SpannableString result = new SpannableString(html);
        for (ProtocolInfo protocolInfo : protocolResult.getProtocolList()) {
            setClickableSpan(result, protocolInfo);
        }
        // Without LinkMovementMethod the ClickableSpans never receive taps. The transparent
        // highlight hides the pressed-link background.
        content_tv.setMovementMethod(LinkMovementMethod.getInstance());
        content_tv.setHighlightColor(Color.TRANSPARENT);
        content_tv.setText(result);
    }

    // Makes every occurrence of the protocol title (in book-title brackets) a link to its own page.
    private void setClickableSpan(SpannableString result, final ProtocolInfo protocolInfo) {
        // Wrapping the title in CJK book-title brackets means only bracketed mentions become
        // links, never the bare name.
        String protocolName = "\u300a" + protocolInfo.getName() + "\u300b";
        String resultString = result.toString();

        int curIndex = resultString.indexOf(protocolName);
        while (curIndex >= 0) {
            result.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(protocolInfo.getUrl()));
                    activity.startActivity(intent);
                }
            }, curIndex, curIndex + protocolName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Searching resumes after the current match, so matches never overlap. For example, a
            // 6-character bracketed title found at index 10 makes the next search start at 16.
            curIndex = resultString.indexOf(protocolName, curIndex + protocolName.length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);
        // The back key and outside taps cannot close the dialog, so the user must press one of the
        // two buttons.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button disagreeButton = findViewById(R.id.disagree_button);
        Button agreeButton = findViewById(R.id.agree_button);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is written asynchronously by apply. The callback runs after the dialog
                // is dismissed.
                SharedPreferences sp_privacy = activity.getSharedPreferences("sp_privacy", Context.MODE_PRIVATE);
                sp_privacy.edit().putBoolean("privacy_agree", true).apply();
                if (callback != null) {
                    callback.onAgree();
                }
            }
        });
        initContentTv();
    }

    @Override
    public void show() {
        // Calling super.show first ensures onCreate has run and the window exists before its
        // attributes are changed.
        super.show();
        Window window = getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            p.width = (int) (d.getWidth() * 0.8);
            p.height = (int) (d.getHeight() * 0.6);
        } else {
            // In landscape both sizes come from display height. For example, on 1920x1080 the
            // dialog is 864 wide and 972 high, while portrait 1080x1920 gives 864x1152.
            p.width = (int) (d.getHeight() * 0.8);
            p.height = (int) (d.getHeight() * 0.9);
        }
        window.setAttributes(p);
        // Clearing this flag lets the dialog's window interact with the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }

    /**
     * Each setter returns the builder for chaining. The callback may stay null because agree
     * checks it before calling.
     */
    public static final class Builder {

        private Activity activity;
        private ProtocolResult result;
        private PrivacyCallback callback;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }


        public Builder protocolResult(ProtocolResult result) {
            this.result = result;
            return this;
        }

        public Builder callback(PrivacyCallback callback) {
            this.callback = callback;
            return this;
        }

        public PrivacyDialog build() {
            return new PrivacyDialog(this);
        }


    }
}
