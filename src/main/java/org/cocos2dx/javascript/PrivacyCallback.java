package org.cocos2dx.javascript;

/** Told by PrivacyDialog once the agree choice is saved. */
public interface PrivacyCallback {
    void onAgree();
}
