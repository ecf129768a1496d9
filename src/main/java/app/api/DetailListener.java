package app.api;

import app.attach.model.AttachedImage;

import java.util.List;

/**
 * Receives an app store item's detail: on failure every detail field and the image list are null.
 */
public interface DetailListener {
    void onDetailResult(boolean result, String message, String code, String url, String id, String title, String text,
                        String cost, String size, String added, String imgId, String imgExt, List<AttachedImage> images);
}
