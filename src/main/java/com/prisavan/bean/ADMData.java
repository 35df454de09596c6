/*
 * Holds an ad list as the server sends it: each ListBean gives an id, an image URL and where a tap
 * leads, a page id or a link.
 */
package com.prisavan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of ads as the server sends them.
 */
public class ADMData {
    /**
     * Starts empty, so getList isn't null when the field is never set.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String imgUrl;
        private String pageId;
        private String link;

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPageId() {
            return pageId;
        }

        public String getLink() {
            return link;
        }
    }
}
