/*
 * Variant of FloatGuideDialog that hides the image and the title and fills the description and the
 * confirm button with fixed Russian text. It does this after the parent's onCreate has set the
 * layout and the click listeners.
 */
package com.didiglobal.driver.gsui.floating;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

public class FloatGuideTextDialog extends FloatGuideDialog {
    public FloatGuideTextDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the views below exist only once the parent has set the content
        // view.
        super.onCreate(savedInstanceState);

        findViewById(R.id.float_guide_image).setVisibility(View.GONE);
        findViewById(R.id.float_guide_title).setVisibility(View.GONE);
        TextView textView = findViewById(R.id.float_guide_desc);
        textView.setText("Чтобы принимать заказы, включите «Отображать всплывающие окна при работе в фоновом режиме» и «Заблокированный экран».");
        TextView confirmView = findViewById(R.id.float_guide_confirm);
        confirmView.setText("Перенаправить");
    }
}
