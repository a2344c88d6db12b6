/*
 * Collects a subject and a message, checks the length of each, and passes them to an email app
 * through a chooser. Before sending, it adds a stored identifier, the device model and the SDK
 * level to the end of the body. A banner ad loads when the screen is created, and the back view
 * closes the screen.
 */
package com.jalvinix.south.africa.catalogue;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class BizeYazin extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bize_yazin);

        MobileAds.initialize(this, getResources().getString(R.string.admobID_kullanici));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        final EditText subjectField = findViewById(R.id.etKonu);
        final EditText messageField = findViewById(R.id.etMesaj);
        View sendButton = findViewById(R.id.tvGonder);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each field needs at least five characters. The subject is checked first, so a
                // subject of "Hi" shows the short-subject alert even when the message is also too
                // short.
                if(!subjectField.getText().toString().isEmpty() && subjectField.getText().toString().length()>=5) {
                    if (!messageField.getText().toString().isEmpty() && messageField.getText().toString().length()>=5) {

                        // Five newlines separate the user's own text from the details added after
                        // it.
                        StringBuilder messageBody = new StringBuilder().append(messageField.getText().toString()).append("\n").append("\n").append("\n").append("\n").append("\n");

                        // The stored "benzersizId" value follows the blank lines. The next line is
                        // a space, Build.MODEL, a space and the SDK level, such as " X 33" for a
                        // model named X on SDK 33.
                        final String etadi = PrefsHelper.getPref(BizeYazin.this, "benzersizId");
                        messageBody.append(etadi);
                        final String model = "\n " + Build.MODEL;
                        final int sdkVersion = Build.VERSION.SDK_INT;
                        messageBody.append(model + " " + sdkVersion);

                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectField.getText().toString());
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageBody.toString());
                        // The message/rfc822 type narrows the chooser to apps registered for
                        // email-style messages.
                        emailIntent.setType("message/rfc822");
                        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.gonderme_yolu)));

                    } else {
                        PrefsHelper.showAlert(BizeYazin.this, getResources().getString(R.string.uyari), getResources().getString(R.string.mesaj_cok_kisa));
                    }
                } else {
                    PrefsHelper.showAlert(BizeYazin.this, getResources().getString(R.string.uyari), getResources().getString(R.string.konu_basligi_kisa));
                }

            }
        });

        findViewById(R.id.geri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
