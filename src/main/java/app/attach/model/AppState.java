package app.attach.model;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared between the screens while the app runs.
 */
public class AppState {
    public static List<AttachedImage> attachedImages = new ArrayList<>();
    public static String attachment = "";
    public static String walletAddress, userNumber, leftFlag, rightFlag;
    /** Set when the dashboards should load again on their next resume. */
    public static boolean needsReload;
    public static boolean pageScrolled, openProfileTab, historyFlag;
    public static boolean withdrawalOpened;
    public static String totalProfit;
    public static ProfileData profileData;
}
