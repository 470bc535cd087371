/*
 * Shows the what's-new text on the plain layout with a single Next button added to its action row;
 * Next opens the main activity.
 */
package com.main.drinsta.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.main.drinsta.R;
import com.main.drinsta.utils.LocalManager;

/**
 * Shown once after an app update: what is new, then on into the app.
 */
public class WhatsNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_plain);
        ((TextView) findViewById(R.id.plain_text)).setText(LocalManager.Companion.getConvertedString(this, R.string.whats_new_text));
        Button next = new Button(this);
        next.setText(LocalManager.Companion.getConvertedString(this, R.string.next));
        next.setOnClickListener(v -> {
            startActivity(new Intent(this, DoctorInstaActivity.class));
            // Finishing takes this screen off the back stack, so pressing back in the app does not
            // return to it.
            finish();
        });
        ((LinearLayout) findViewById(R.id.plain_actions)).addView(next);
    }
}
