package app.api;

import app.attach.model.HistoryEntry;

import java.util.List;

/**
 * Result of the dashboard request: the account fields in the reply's order, then the total,
 * weekly, profit and statistic tables.
 */
public interface DashboardCallback {
    void onDashboardLoaded(boolean ok, String message, String code, String support, String uname, String uid, String utype, String wallet, String un, String lg, String rg, String tds, String withdrawable, String qr, List<HistoryEntry> one, List<HistoryEntry> two, List<HistoryEntry> three, List<HistoryEntry> four);
}
