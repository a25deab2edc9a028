/*
 * Shows a dialog fragment, styled full screen, whose content panel slides up when it opens and
 * slides down before it closes. A caller gets a Builder from newBuilder, which stores it on the
 * fragment, then sets the title, description and buttons and calls show. onViewCreated later reads
 * that stored builder to fill the views. Dismissal is intercepted so the panel animates out before
 * the fragment really dismisses, and a flag exposes that the exit is in progress.
 */
package com.didiglobal.privacysdk.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.util.ThreadUtil;
import com.didi.sdk.view.BaseDialogFragment;
import com.didiglobal.driver.au.R;

public class GlobalDialog extends BaseDialogFragment {

    private View contentView;
    private TextView titleView;
    private TextView descView;
    private TextView negativeButton;
    private TextView positiveButton;

    private Builder builder;
    /**
     * True from the start of the exit animation until the view is next created; read through
     * isDismissing.
     */
    private boolean dismissing;

    /**
     * A button's type picks which of the two button views it drives; a null action means a click
     * just dismisses.
     */
    public interface IButtonAction {

        enum ButtonType {
            NEGATIVE,
            POSITIVE
        }

        String getText();

        ButtonType getType();

        Runnable getAction();
    }

    /**
     * Non-static inner class, so show can call the owning fragment's show; onViewCreated reads its
     * fields directly.
     */
    public class Builder{

        String title;

        String description;

        IButtonAction[] buttons;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setButtons(IButtonAction[] buttons) {
            this.buttons = buttons;
            return this;
        }

        /**
         * The real show happens 300 ms later through ThreadUtil; a null fragmentManager silently
         * skips showing.
         */
        public void show(final FragmentManager fragmentManager, final String tag) {
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragmentManager != null) {
                        GlobalDialog.this.show(fragmentManager, tag);
                    }
                }
            }, 300L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.global_privacy_global_dialog_layout, container, false);

        bindViews(view);

        return view;
    }

    private void bindViews(@NonNull View view) {
        contentView = view.findViewById(R.id.global_dialog_content);
        titleView = view.findViewById(R.id.global_dialog_title);
        descView = view.findViewById(R.id.global_dialog_desc);

        negativeButton = view.findViewById(R.id.global_dialog_negative);
        positiveButton = view.findViewById(R.id.global_dialog_positive);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a builder, because newBuilder was never called, the views keep whatever the
        // layout defines.
        if (builder != null) {
            titleView.setText(builder.title);

            // A null or empty description hides the view so it takes no space.
            descView.setVisibility(TextUtils.isEmpty(builder.description) ? View.GONE : View.VISIBLE);
            descView.setText(builder.description);

            // Both buttons start hidden and only types present in the array are shown. buttons
            // must be non-null here. If two entries share a type, the later one overwrites the
            // earlier one's text and listener.
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);

            for (final IButtonAction button : builder.buttons) {
                switch (button.getType()) {
                    case POSITIVE:
                        positiveButton.setVisibility(View.VISIBLE);
                        positiveButton.setText(button.getText());
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A non-null action replaces dismissal: the dialog stays open
                                // unless the action itself dismisses it.
                                if (button.getAction() != null) {
                                    button.getAction().run();
                                } else {
                                    dismiss();
                                }
                            }
                        });
                        break;
                    case NEGATIVE:
                        negativeButton.setVisibility(View.VISIBLE);
                        negativeButton.setText(button.getText());
                        negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (button.getAction() != null) {
                                    button.getAction().run();
                                } else {
                                    dismiss();
                                }
                            }
                        });
                        break;
                }
            }
        }

        dismissing = false;

        // Posted so it runs after layout, when the measured height is known.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // For a 600 px panel, it is moved to 600, below its resting place, then animated
                // by -600 back to 0 over 300 ms. Cancelling first stops a running exit animation
                // from fighting this one.
                int translationY = contentView.getMeasuredHeight();
                contentView.animate().cancel();
                contentView.setTranslationY(translationY);

                contentView.animate()
                        .withStartAction(new Runnable() {
                            @Override
                            public void run() {
                                contentView.setVisibility(View.VISIBLE);
                            }
                        })
                        .translationYBy(-translationY)
                        .setDuration(300)
                        .start();
            }
        });
    }

    /**
     * Needs the view to exist, since contentView is used. The panel slides down by its own height,
     * and only in the end action is it hidden and the fragment really dismissed through super.
     */
    @Override
    public void dismiss() {
        dismissing = true;
        int translationY = contentView.getMeasuredHeight();
        contentView.animate().translationYBy(translationY).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                contentView.setVisibility(View.INVISIBLE);
                GlobalDialog.super.dismiss();
            }
        }).start();
    }


    public boolean isDismissing() {
        return dismissing;
    }

    /**
     * Each call replaces the stored builder, so only the most recently created builder's settings
     * are applied when the view is built.
     */
    public Builder newBuilder() {
        builder = new Builder();
        return builder;
    }
}
