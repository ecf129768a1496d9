package app.api;

import app.attach.model.ContactInfo;

import java.util.List;

/**
 * Receives the package list PackageListHandler parses; result is null on failure.
 */
public interface CostLoadListener {
    void onCostsLoaded(boolean success, String message, String errorCode, List<ContactInfo> result);
}
