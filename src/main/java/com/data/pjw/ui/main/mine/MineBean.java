/*
 * Holds one row of a list: an optional image resource id, a title, an optional action to run and
 * an optional value text. The overloaded constructors fill subsets of these in that fixed order,
 * and getters and setters expose each field. Whatever a constructor leaves out stays null, or -1
 * for the image id.
 */
package com.data.pjw.ui.main.mine;

import java.io.Serializable;

public class MineBean implements Serializable {
    /**
     * -1 marks a row built without an image id.
     */
    private int imgId = -1;
    private String mTitle;
    /**
     * Null when the row was built without an action.
     */
    private MethodRunnable mRunnable;
    private String mValue;

    /**
     * Action with no arguments and no result.
     */
    public interface MethodRunnable {
        void run();
    }

    public MineBean() {
    }

    public MineBean(int imgId, String title) {
        this.imgId = imgId;
        this.mTitle = title;
    }

    public MineBean(int imgId, String title, MethodRunnable run) {
        this.imgId = imgId;
        this.mTitle = title;
        this.mRunnable = run;
    }

    public MineBean(int imgId, String title, MethodRunnable run, String value) {
        this.imgId = imgId;
        this.mTitle = title;
        this.mRunnable = run;
        this.mValue = value;
    }

    /**
     * Constructors without an image id leave imgId at -1.
     */
    public MineBean(String title, MethodRunnable run) {
        this.mTitle = title;
        this.mRunnable = run;
    }

    public MineBean(String title, MethodRunnable run, String value) {
        this.mTitle = title;
        this.mRunnable = run;
        this.mValue = value;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }


    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public MethodRunnable getRunnable() {
        return mRunnable;
    }

    public void setRunnable(MethodRunnable mRunnable) {
        this.mRunnable = mRunnable;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }
}
