package com.lormetix.yuhuiai.bean;

import java.util.List;

/**
 * A drawing model from the server: its name and its styles.
 */
public class ModelListBean {
    private String name;
    private List<StyleListBean.ListBean> list;

    public String getName() {
        return name;
    }
}
