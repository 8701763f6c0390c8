/*
 * Plain holder for one row of the style picker: img, title and typeName describe the first style,
 * and the fields ending in 2 describe the second.
 */
package com.lormetix.yuhuiai.bean;

/**
 * Two styles side by side in the style picker.
 */
public class StyleBean {
    private int img;
    private String title;
    private String typeName;
    /**
     * Each field ending in 2 has a twin without it, so a new field needs both copies.
     */
    private int img2;
    private String title2;
    private String typeName2;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getImg2() {
        return img2;
    }

    public void setImg2(int img2) {
        this.img2 = img2;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTypeName2() {
        return typeName2;
    }

    public void setTypeName2(String typeName2) {
        this.typeName2 = typeName2;
    }
}
