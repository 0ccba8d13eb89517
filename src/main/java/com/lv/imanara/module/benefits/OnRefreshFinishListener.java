package com.lv.imanara.module.benefits;

/**
 * Called when one category's first page has been fetched again.
 */
public interface OnRefreshFinishListener {
    void onRefreshFinished(boolean refreshed);
}
