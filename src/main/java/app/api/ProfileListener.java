/*
 * Declares one callback for the profile reply: the status, message and code come first, then
 * contact details, wallets, introducer, current plans, allow flags as strings, and the lists of
 * plan options, sub-users per side and history.
 */
package app.api;

import app.attach.model.PlanOption;
import app.attach.model.HistoryEntry;
import app.attach.model.SubUser;

import java.util.List;

/**
 * Result of the profile request, in the order PlanDetailsResponse reads the reply.
 */
public interface ProfileListener {
    /**
     * ProfileErrorListener passes false, code "0" and null for every argument after code, so a
     * handler must check status before it reads any detail or list.
     */
    void onPlanDetails(boolean status, String msg, String code, String phone, String email, String walletErc20,
                       String walletTrc20, String introducerName, String introducerId, String plan,
                       String cost, String binaryPlan, String leftPlan, String rightPlan, String allowUpgradeNormal, String allowSetBinary,
                       String allowUpgradeBinary, String allowSetLeft, String allowSetRight, String allowUpgradeLeft,
                       String allowUpgradeRight,
                       List<PlanOption> normalPlans, List<PlanOption> binaryPlans, List<PlanOption> leftPlans, List<PlanOption> rightPlans,
                       List<SubUser> binaryUsers, List<SubUser> leftUsers, List<SubUser> rightUsers, List<HistoryEntry> history);
}
