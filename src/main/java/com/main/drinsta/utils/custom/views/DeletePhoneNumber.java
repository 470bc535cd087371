package com.main.drinsta.utils.custom.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The phone number field of the sign-up forms.
 */
public class DeletePhoneNumber extends AppCompatEditText {

    public DeletePhoneNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
