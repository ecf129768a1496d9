/*
 * Creates three Poppins typefaces from the assets when the application starts and keeps them in
 * static fields, where other code can read them.
 */
package com.company.fsb;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Loads the app's typefaces once for the custom text views.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    public static Typeface poppinsRegular, poppinsBold, poppinsLight;

    @Override
    public void onCreate() {
        super.onCreate();
        poppinsRegular = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf");
        poppinsBold = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Bold.ttf");
        poppinsLight = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.ttf");
    }
}
