/*
 * Holds a banner's target, a page id or a link, which JumpParam copies for JumpHandler.
 */
package com.prisavan.bean;

/**
 * A banner as the jump handler takes it: the page it opens, or a link.
 */
public class ViewPagerBanner {
    private String pageId;
    private String link;

    public ViewPagerBanner(String pageId, String link) {
        this.pageId = pageId;
        this.link = link;
    }

    public String getPageId() {
        return pageId;
    }

    public String getLink() {
        return link;
    }
}
