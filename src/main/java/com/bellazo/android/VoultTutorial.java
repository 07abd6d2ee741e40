/*
 * Shows a one-button vault introduction; tapping the card clears the application's vault-tutorial
 * flag and returns to LandingActivity with the "VoultNewCreate" action extra.
 */
package com.bellazo.android;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import android.view.View;

import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.corehead.SmartDialogManager;

public class VoultTutorial extends AppCompatActivity {
    CardView CARD_NEXTBUTTON;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voult_tutorial);
        CARD_NEXTBUTTON = (CardView) findViewById(R.id.CARD_NEXTBUTTON);
        CARD_NEXTBUTTON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartApplication.getInstance().setNeedVaultTutorial(false);
                Intent intent = new Intent(VoultTutorial.this, LandingActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a LandingActivity already in the task and
                // removes the activities above it, so that instance receives the extra through
                // onNewIntent instead of a second copy being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("action", "VoultNewCreate");
                startActivity(intent);
                finish();
            }
        });
    }
    SmartDialogManager sDManager = null;
}
