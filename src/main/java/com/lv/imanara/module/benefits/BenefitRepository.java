package com.lv.imanara.module.benefits;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.maapi.result.entity.BenefitData;

import java.util.ArrayList;
import java.util.List;

/**
 * The benefits the list screens show, by category: refreshed and paged from the platform API.
 */
public interface BenefitRepository {

    void executeRefresh(BenefitCategory benefitCategory, OnRefreshFinishListener onRefreshFinishListener, MAActivity activity);

    void executeAddNext(BenefitCategory benefitCategory, OnAddFinishListener onAddFinishListener, MAActivity activity);

    /** Stops the requests still running; their listeners are not called. */
    void cancel();

    List<BenefitCategory> getCategoryList();

    ArrayList<BenefitData> getListByCategory(BenefitCategory benefitCategory);
}
