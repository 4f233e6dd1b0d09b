package org.cocos2dx.javascript;

/** One protocol whose 《title》 PrivacyDialog links in the consent text. */
public class ProtocolInfo {

    private final String name;
    private final String url;

    public ProtocolInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
