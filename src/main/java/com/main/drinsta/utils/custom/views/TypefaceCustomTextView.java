/*
 * A text view that takes the app's typeface from DoctorInstaApplication. Because it is set after
 * super, it replaces any typeface from the layout attributes.
 */
package com.main.drinsta.utils.custom.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.main.drinsta.DoctorInstaApplication;

/**
 * A text in the app's typeface.
 */
public class TypefaceCustomTextView extends AppCompatTextView {

    public TypefaceCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(DoctorInstaApplication.getTypeface(context));
    }
}
