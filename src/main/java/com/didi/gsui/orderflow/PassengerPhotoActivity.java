/*
 * Shows a passenger's high-resolution photo from the passenger_photo_hd extra, or reveals a
 * warning text when that value is missing or blank.
 */
package com.didi.gsui.orderflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.util.TextUtil;

public class PassengerPhotoActivity extends RawActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_photo);

        Intent intent = getIntent();
        final String photo = intent == null ? null : intent.getStringExtra(
                "passenger_photo_hd");

        ImageView bigPhotoView = findViewById(R.id.passenger_big_photo);
        View closeView = findViewById(R.id.close_passenger_photo);
        // The close view is the only way out, because onBackPressed below is empty and never calls
        // super.
        closeView.setOnClickListener(v -> wrapContent(v));

        if (TextUtil.isBlank(photo)) {
            TextView warningView = findViewById(R.id.passenger_photo_warning);
            warningView.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.loadImageNoAnimation(PassengerPhotoActivity.this,
                    bigPhotoView, photo, R.drawable.passenger_photo_hd);
        }
    }

    private void wrapContent(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
    }
}
