package b;

import org.cocos2dx.javascript.R;

/** Layouts that PrivacyDialog inflates, pointing at the ids that aapt makes. */
public final class Layouts {
    public static final int privacyDialog = R.layout.privacy_dialog;
}
