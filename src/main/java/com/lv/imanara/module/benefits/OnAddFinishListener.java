package com.lv.imanara.module.benefits;

/**
 * Called when the next page of one category has been appended.
 */
public interface OnAddFinishListener {
    void onAddFinished(boolean added);
}
