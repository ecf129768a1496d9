package app.api;

import app.attach.model.HistoryEntry;

import java.util.List;

/**
 * Result of the dashboard request: the account fields in the reply's order, then the total,
 * weekly, profit and statistic tables.
 */
public interface DashboardCallback {
    void onDashboardLoaded(boolean ok, String message, String code, String haveMessage, String name, String id, String type, String wallet, String invite, String leftHand, String rightHand, String updateDate, String weeklyStart, String weeklyEnd, List<HistoryEntry> totalList, List<HistoryEntry> weeklyList, List<HistoryEntry> profitList, List<HistoryEntry> statisticList);
}
