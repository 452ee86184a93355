package com.elneria.pk_flutter_ui.dialog.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * All rows of one bottom sheet, in the order the Dart side sent them.
 */
public class PkItemsBean {

    private List<PkitemBean> beanList = new ArrayList<>();

    public List<PkitemBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<PkitemBean> beanList) {
        this.beanList = beanList;
    }
}
