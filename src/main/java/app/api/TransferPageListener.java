/*
 * Receives a transfer page, taking the minimum amount before the wallet address, the reverse of
 * the order HistoryResponseListener passes to its callback.
 */
package app.api;

import app.attach.model.HistoryEntry;

import java.util.List;

public interface TransferPageListener {
    public void onTransferPage(
            boolean result,
            String message,
            String code,
            String minimumRepay,
            String walletAddress,
            int numberOfPages,
            List<HistoryEntry> resultList
    );
}
