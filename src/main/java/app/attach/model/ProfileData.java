/*
 * Mutable holder for the values and lists of the profile reply. Fields start null, and nothing
 * here fills or checks them.
 */
package app.attach.model;

import java.util.List;

/**
 * The signed-in user's profile as the profile request returns it.
 */
public class ProfileData {
    public String phone, email, walletAddress, trcAddress, introducerName, introducerId, reference;
    public String registerCost, binaryPlan, leftHandPlan, rightHandPlan;
    /**
     * These flags are strings, so readers must compare text rather than test a boolean.
     */
    public String registerCostEnabled, setBinaryEnabled, upgradeBinaryEnabled, activateLeftEnabled, activateRightEnabled, upgradeLeftEnabled, upgradeRightEnabled;
    public List<PlanOption> registerCostPlans, binaryPlans, leftPlans, rightPlans;
    public List<SubUser> binaryUsers, leftUsers, rightUsers;
    public List<HistoryEntry> historyEntries;
}
