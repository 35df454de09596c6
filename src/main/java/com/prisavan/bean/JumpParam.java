/*
 * Holds a jump target copied from a ViewPagerBanner when built; JumpHandler prefers the link over
 * the page id.
 */
package com.prisavan.bean;

/**
 * Where a jump goes: a page id of the app, or a link.
 */
public class JumpParam {
    private String pageId;
    private String link;

    public JumpParam(ViewPagerBanner banner) {
        this.pageId = banner.getPageId();
        this.link = banner.getLink();
    }

    public String getPageId() {
        return pageId;
    }

    public String getLink() {
        return link;
    }
}
