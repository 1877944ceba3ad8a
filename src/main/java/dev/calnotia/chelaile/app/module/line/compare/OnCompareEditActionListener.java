package dev.calnotia.chelaile.app.module.line.compare;

import dev.calnotia.chelaile.sdk.query.api.CompareItem;

/** Actions on a row of the compare card: open, edit or delete the compared line. */
public interface OnCompareEditActionListener {
    void onItemClick(CompareItem item, int position);

    void onEditClick(CompareItem item, int position);

    void onDeleteClick(CompareItem item, int position);
}
