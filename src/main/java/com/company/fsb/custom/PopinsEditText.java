/*
 * Edit text field that applies the app's regular Poppins typeface from MyApplication, skipping it
 * in the layout editor's preview (edit mode).
 */
package com.company.fsb.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.company.fsb.MyApplication;

@SuppressLint("AppCompatCustomView")
public class PopinsEditText extends EditText {

    public PopinsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setTypeface(MyApplication.poppinsRegular);
        }
    }
}
