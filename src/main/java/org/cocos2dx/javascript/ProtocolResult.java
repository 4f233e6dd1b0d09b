package org.cocos2dx.javascript;

import java.util.List;

/** The consent text, as HTML, and the protocols that it names. */
public class ProtocolResult {

    private final String content;
    private final List<ProtocolInfo> protocolList;

    public ProtocolResult(String content, List<ProtocolInfo> protocolList) {
        this.content = content;
        this.protocolList = protocolList;
    }

    public String getContent() {
        return content;
    }

    public List<ProtocolInfo> getProtocolList() {
        return protocolList;
    }
}
