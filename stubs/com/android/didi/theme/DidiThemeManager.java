/*
 * Plain stand-in for the common UI library's theme manager (com.android.didi.theme), the maker's
 * library, not served: the app's own theme (AppTheme) stands, so starting it keeps only the
 * application.
 */
package com.android.didi.theme;

import android.app.Application;
import android.content.Context;
import android.util.TypedValue;

public final class DidiThemeManager {
    private static final DidiThemeManager INSTANCE = new DidiThemeManager();
    private Application application;

    private DidiThemeManager() {
    }

    public static DidiThemeManager getIns() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public ResPicker getResPicker(Context context) {
        return new ResPicker(context);
    }

    /** Reads the theme's values from a context's theme. */
    public static final class ResPicker {
        private final Context context;

        ResPicker(Context context) {
            this.context = context;
        }

        /** The colour that the theme gives an attribute. */
        public int getColor(int attr) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(attr, value, true);
            return value.data;
        }

        /** The colour state list that the theme gives an attribute. */
        public android.content.res.ColorStateList getColorStateList(int attr) {
            android.content.res.TypedArray values = context.obtainStyledAttributes(new int[]{attr});
            try {
                return values.getColorStateList(0);
            } finally {
                values.recycle();
            }
        }

        /** The drawable that the theme gives an attribute. */
        public android.graphics.drawable.Drawable getDrawable(int attr) {
            android.content.res.TypedArray values = context.obtainStyledAttributes(new int[]{attr});
            try {
                return values.getDrawable(0);
            } finally {
                values.recycle();
            }
        }
    }
}
