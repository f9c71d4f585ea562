/*
 * Handles taps on suggestion rows. It logs the row position and the item type into StatsReporter
 * and StatLogger, records the pick on the dialog through selectSuggestion, then submits the row's
 * visible text as the query.
 */
package com.uc.browser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import unnamed.StatLogger;
import unnamed.StatsReporter;
import unnamed.StringUtils;
import unnamed.UrlItem2;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private SearchDialog dialog;

    SearchItemClickListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        StatsReporter.searchPosition = position;
        SearchAdapter adapter = dialog.adapter;
        StatLogger.recordStat("f01");
        UrlItem2 item = (UrlItem2) adapter.getItem(position);
        if (item != null) {
            if (item != null) {
                // Item types 3, 5 and 7 set searchGo to 1, 2 and 3; other types leave it
                // unchanged.
                switch (item.getType()) {
                    case 3:
                        StatsReporter.searchGo = 1;
                        break;
                    case 5:
                        StatsReporter.searchGo = 2;
                        break;
                    case 7:
                        StatsReporter.searchGo = 3;
                        break;
                    default:
                        break;
                }
            }
            switch (item.getType()) {
                case 3:
                    StatLogger.recordStat("f11");
                    break;
                case 5:
                    StatLogger.recordStat("f12");
                    break;
                case 7:
                    StatLogger.recordStat("f05");
                    break;
                default:
                    break;
            }
        }

        SearchDialog.selectSuggestion(dialog, position);
        // The query is the trimmed text shown in the row, not a field of the item, and empty text
        // submits nothing.
        String title = ((TextView) view.findViewById(R.id.text_view)).getText().toString().trim();
        if (StringUtils.isNotEmpty(title)) {
            dialog.submitSearch(title);
        }
    }
}
