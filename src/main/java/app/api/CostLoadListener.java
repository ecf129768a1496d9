package app.api;

import app.attach.model.PlanOption;

import java.util.List;

/**
 * Receives the package list PackageListHandler parses; result is null on failure.
 */
public interface CostLoadListener {
    void onCostsLoaded(boolean success, String message, String errorCode, List<PlanOption> result);
}
