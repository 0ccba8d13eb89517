package com.lv.imanara.module.benefits;

/**
 * Called once both benefit lists have been fetched (or one of them failed).
 */
public interface OnAllFetchFinishListener {
    void onAllFetchFinished(boolean succeeded);
}
