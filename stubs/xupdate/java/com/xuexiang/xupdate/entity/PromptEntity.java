// Stand-in for XUpdate (com.xuexiang.xupdate): how the update prompt dialog is laid out.
package com.xuexiang.xupdate.entity;

public class PromptEntity {

    /** Width of the prompt dialog as a fraction of the screen width; 0 leaves the dialog's own width. */
    private float mWidthRatio;

    public PromptEntity setWidthRatio(float widthRatio) {
        mWidthRatio = widthRatio;
        return this;
    }

    public float getWidthRatio() {
        return mWidthRatio;
    }
}
