package org.cocos2dx.javascript;

/** One protocol whose 《title》 PrivacyDialog links in the consent text. */
public class ProtocolInfo {

    private final String name;

    public ProtocolInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
