package com.elneria.pk_flutter_ui.dialog.listener;

import com.elneria.pk_flutter_ui.dialog.bean.PkitemBean;

/**
 * A tap on a sheet row: the row's item and its index among the shown rows.
 */
public interface PkOnSheetItemClickListener {

    void onClick(PkitemBean model, int index);
}
