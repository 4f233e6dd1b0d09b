package b;

import org.cocos2dx.javascript.R;

/** View ids that PrivacyDialog looks up, pointing at the ids that aapt makes. */
public final class Ids {
    public static final int contentTv = R.id.content_tv;
    public static final int disagreeButton = R.id.disagree_button;
    public static final int agreeButton = R.id.agree_button;
}
