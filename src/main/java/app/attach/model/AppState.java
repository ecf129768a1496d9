package app.attach.model;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared between the screens while the app runs.
 */
public class AppState {
    public static List<AttachedImage> attachedImages = new ArrayList<>();
    public static String attachment = "";
    public static ProfileData profileData;
}
