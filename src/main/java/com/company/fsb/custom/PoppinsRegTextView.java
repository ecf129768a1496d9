/*
 * Text view that applies the app's regular Poppins typeface from MyApplication when the view is
 * built, skipping it in the layout editor's preview.
 */
package com.company.fsb.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.company.fsb.MyApplication;

@SuppressLint("AppCompatCustomView")
public class PoppinsRegTextView extends TextView {

    public PoppinsRegTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setTypeface(MyApplication.poppinsRegular);
        }
    }
}
