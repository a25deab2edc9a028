/*
 * Stand-in for the theme item of the maker's regional difference library (not served): the region's guide text, top icon and button text colours, as resource ids.
 */
package com.pribeno.diff_base.api;

import com.pribeno.diff_base.model.DiffItem;

public abstract class DiffTheme implements DiffItem {

    public abstract StrResData getThemeStrResData();

    public abstract ImgResData getThemeImgResData();

    public abstract ColorResData getThemeColorResData();

    public static class StrResData {
        public final int resId;

        public StrResData(int resId) {
            this.resId = resId;
        }
    }

    public static class ImgResData {
        public final int resId;

        public ImgResData(int resId) {
            this.resId = resId;
        }
    }

    public static class ColorResData {
        public final int resId;

        public ColorResData(int resId) {
            this.resId = resId;
        }
    }
}
