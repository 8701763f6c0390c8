/*
 * Read-only holder of a style list, with each ListBean carrying a title, a logo string and an
 * intro.
 */
package com.lormetix.yuhuiai.bean;

import java.util.List;

/**
 * One model's styles, read back from a ModelListBean's JSON.
 */
public class StyleListBean {
    /**
     * There is no setter, so only deserialisation fills this list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String logo;
        private String intro;

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getIntro() {
            return intro;
        }
    }
}
