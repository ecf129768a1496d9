package app.api;

import app.attach.model.HistoryEntry;

import java.util.List;

public interface WithdrawalPageCallback {
    /**
     * On failure, wallet, minimum and entries are null and pageCount is 0.
     */
    void onWithdrawalPage(boolean success, String message, String code, String wallet, String minimum, int pageCount, List<HistoryEntry> entries);
}
