/*
 * Adds list callbacks to BaseView: Item batches with a success flag, a status flag, no-data,
 * load-over and clear signals, and a loading-more flag.
 */
package com.elneria.international.viewmodel.bodymeasure;

import com.elneria.common.bean.dynamic.Item;
import com.elneria.international.viewmodel.base.BaseView;

import java.util.ArrayList;

public interface BodyMeasureListView extends BaseView {

    void downloadFinish(ArrayList<Item> dataInfos, boolean isSuccess);

    void downloadStatus(boolean isSuccess);

    void noData();

    void loadOver();

    void clearData();

    void setIsLoadingMore(boolean isSuccess);




}
