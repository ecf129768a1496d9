package app.api;

import app.attach.model.HistoryEntry;

import java.util.List;

public interface TransferPageCallback {
    /**
     * On failure, minimum, wallet and entries are null and pageCount is 0.
     */
    void onTransferPage(boolean success, String message, String code, String minimum, String wallet, int pageCount, List<HistoryEntry> entries);
}
