/*
 * Defines one callback delivering a history page's status, code, wallet, total, counts and
 * entries.
 */
package app.api;

import app.attach.model.HistoryEntry;

import java.util.List;

public interface WalletHistoryCallback {
    void onResult(
            boolean isSuccess, String message, String code,
            String wallet, String total, int resultCount, int numberOfPage,
            List<HistoryEntry> historyList);
}
