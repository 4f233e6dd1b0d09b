/*
 * Tests the consent flow end to end under Robolectric. Each test starts AppActivity, which shows a
 * PrivacyDialog unless the saved agree flag is set, then reads the latest shown dialog and its
 * views to check the text, the links, the window size and what each button does. The helpers share
 * the "sp_privacy" preferences and the activity's content view, so a test that saves the flag
 * changes what a later start() shows within that same test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts AppActivity as its host does and drives the privacy dialog that it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private Dialog dialog() {
        // Returns the most recently shown dialog, so after a new Builder show() it refers to that
        // dialog rather than the activity's first one; it is null when none has been shown since a
        // reset.
        return ShadowDialog.getLatestDialog();
    }

    private Spanned content() {
        return (Spanned) ((TextView) dialog().findViewById(R.id.content_tv)).getText();
    }

    private SharedPreferences prefs(AppActivity activity) {
        return activity.getSharedPreferences("sp_privacy", 0);
    }

    private void assertGoneOn(AppActivity activity) {
        // onAgree sets its text view as the only child of the content frame, so finding the app
        // name there shows the game went on.
        TextView view = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), view.getText().toString());
    }

    @Test
    public void firstStartShowsBlockingDialogWithConsentText() {
        start();
        // A back press must not dismiss the dialog; it stays up until a button is chosen.
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());
        String text = content().toString();
        // Tags in the HTML content must be rendered away, leaving each title in its 《》 marks.
        assertTrue(text.contains("\u300aPrivacy Policy\u300b") && !text.contains("<"));
    }

    @Test
    public void eachTitleOccurrenceLinksToItsPage() {
        AppActivity activity = start();
        Spanned text = content();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Four links are expected, and each span must cover exactly one marked title.
        assertEquals(4, links.length);
        for (ClickableSpan link : links) {
            String linked = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            assertTrue(linked, linked.matches("\u300a(User Agreement|Privacy Policy)\u300b"));
            link.onClick(null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The opened address must belong to the protocol whose title was clicked, told apart
            // by the end of its path.
            assertEquals(linked.contains("User"), intent.getDataString().endsWith("/agreement"));
        }

        // A protocol with a null url must yield no link, even where its name appears in the text.
        new PrivacyDialog.Builder().activity(activity).protocolResult(
                new ProtocolResult("none", Arrays.asList(new ProtocolInfo("none", null)))).build().show();
        assertEquals(0, content().getSpans(0, 4, ClickableSpan.class).length);
    }

    private String windowSize(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        start();
        WindowManager.LayoutParams p = dialog().getWindow().getAttributes();
        return p.width + "x" + p.height;
    }

    @Test
    public void windowIsSizedFromTheScreen() {
        assertEquals("864x1152", windowSize("w1080dp-h1920dp-port"));
        assertEquals("864x972", windowSize("w1920dp-h1080dp-land"));
    }

    @Test
    public void agreeSavesAndGoesOn() {
        AppActivity activity = start();
        Dialog dialog = dialog();
        dialog.findViewById(R.id.agree_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs(activity).getBoolean("privacy_agree", false));
        assertGoneOn(activity);

        // Clearing the flag and then showing a dialog with empty text and no protocols checks that
        // saving does not depend on the content.
        prefs(activity).edit().clear().commit();
        new PrivacyDialog.Builder().activity(activity)
                .protocolResult(new ProtocolResult("", Arrays.<ProtocolInfo>asList())).build().show();
        dialog().findViewById(R.id.agree_button).performClick();
        assertTrue(prefs(activity).getBoolean("privacy_agree", false));
    }

    @Test
    public void disagreeFinishesWithoutSaving() {
        AppActivity activity = start();
        Dialog dialog = dialog();
        dialog.findViewById(R.id.disagree_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(prefs(activity).contains("privacy_agree"));
    }

    @Test
    public void laterStartAfterAgreeingGoesOnAtOnce() {
        prefs(start()).edit().putBoolean("privacy_agree", true).commit();
        // Clears the recorded dialogs so the null check below sees only what the second start
        // shows.
        ShadowDialog.reset();
        AppActivity activity = start();
        assertNull(dialog());
        assertGoneOn(activity);
    }
}
