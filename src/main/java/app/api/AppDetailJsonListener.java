/*
 * Parses the app detail JSON reply and hands every outcome to a single DetailListener call. A
 * case-insensitive "true" in "ok" yields the app's text fields plus a list of AttachedImage
 * records; any other value passes on the server's code and message; a missing or mistyped field is
 * reported as code "1".
 */
package app.api;

import com.company.fsb.views.activity.AppDetailActivity;

import app.attach.model.AttachedImage;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppDetailJsonListener implements Response.Listener<JSONObject> {

    public final DetailListener callback;

    public AppDetailJsonListener(DetailListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject JsonResponse) {
        try {
            if (JsonResponse.getString("ok").equalsIgnoreCase("true")) {
                String appUrl = JsonResponse.getString("url");
                String label = JsonResponse.getString("id");
                String appTitle = JsonResponse.getString("title");
                String appDescription = JsonResponse.getString("text");
                String appVersion = JsonResponse.getString("cost");
                String appSize = JsonResponse.getString("size");
                String appDate = JsonResponse.getString("added");
                String imgId = JsonResponse.getString("img_id");
                String imgExt = JsonResponse.getString("img_ext");

                // The loop runs on this server-sent count, not the array length: a count of 3 with
                // only two images throws JSONException at j = 2 and the whole reply becomes code
                // "1", while a smaller count drops the extra images. A non-numeric count raises
                // NumberFormatException, which the JSONException catch does not cover.
                int imgCount = Integer.parseInt(JsonResponse.getString("image_list_count"));
                JSONArray imgList = JsonResponse.getJSONArray("image_list");
                ArrayList<AttachedImage> appImageList = new ArrayList<>();

                for (int j = 0; j < imgCount; j++) {
                    JSONObject image = imgList.getJSONObject(j);

                    AttachedImage updatedImage = new AttachedImage();
                    updatedImage.imgId = image.getString("img_id");
                    updatedImage.imgExt = image.getString("img_ext");
                    appImageList.add(updatedImage);
                }

                // Arguments are positional, so "id" lands in the label slot and "cost" in the
                // version slot.
                this.callback.onDetailResult(true, null, "0", appUrl, label, appTitle, appDescription, appVersion, appSize, appDate, imgId, imgExt, appImageList);
            } else {
                // the result array holds the error code first and its message second
                final ArrayList<String> errorMessages =
                        (ArrayList<String>) AppUtils.parseResultMessages(JsonResponse.getJSONArray("result"));
                this.callback.onDetailResult(false, errorMessages.get(1), errorMessages.get(0), null, null, null, null, null, null, null, null, null, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onDetailResult(false, "unknown error! code: 1", "1", null, null, null, null, null, null, null, null, null, null);
        }
    }
}
