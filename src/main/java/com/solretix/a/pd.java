/*
 * Applies optional styling objects to Android views: buttons, a toolbar with its cancel button,
 * labels, headings, radio buttons, check boxes and text boxes. Each public method reads getters on
 * the customization it is given and skips any value that is null or not positive. It parses color
 * strings with Color.parseColor and builds GradientDrawable backgrounds where borders, fills or
 * corners are needed. Font names go through the private a(String, Activity), which loads a
 * typeface from the activity's assets and returns null on failure, so callers keep the current
 * font. Most methods also advance the shared static counters b and c, whose parity chooses between
 * two arms; in most places both arms make the same view call.
 */
package com.solretix.a;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.solretix.shared.models.enums.ButtonType;
import com.solretix.shared.userinterfaces.ButtonCustomization;
import com.solretix.shared.userinterfaces.LabelCustomization;
import com.solretix.shared.userinterfaces.TextBoxCustomization;
import com.solretix.shared.userinterfaces.ToolbarCustomization;
import com.solretix.shared.userinterfaces.UiCustomization;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

public final class pd {
    // Rolling counters stirred by every method; their parity picks the branch taken.
    private static int b;
    /**
     * Helper instance fetched once from tr.a() when the class loads; the font loader passes it a
     * code string and a message when a font can't be created.
     */
    private static final tr a;
    /**
     * Second counter. It is set to 1 and then overwritten by the static block; every step stores
     * its result modulo 128.
     */
    private static int c;

    static {
        c = 1;
        a = tr.a();
        // The bitwise expression below equals counter plus 0x33. With b at its default 0 the step
        // is 51, so c ends at 51 and the parity is odd.
        int counter = pd.b;
        int mixed = counter ^ 0x33;
        int shifted = (counter & 0x33 | mixed) << 1;
        int negated = -mixed;
        int step = (shifted & negated) + (shifted | negated);
        c = step % 128;
        int parity = step % 2;
    }

    /**
     * Styles a button from a ButtonCustomization. Text color comes from b(), text size from c()
     * when positive, and the typeface from the font name in a(). The background is a
     * GradientDrawable whose color is handed to AssitHookUtil.setColor from d() and whose corners
     * are rounded by e() when positive. The customization is dereferenced without a null check, so
     * it must be non-null; the activity is used only to reach the assets for the font.
     */
    public static void a(setTextScaleX button, ButtonCustomization customization, Activity activity) {
        int counter = pd.c;
        // Works out to counter plus 43. For example, c = 51 gives 94, which is stored in b with
        // even parity.
        int step = ((counter ^ 0x2b | counter & 0x2b) << 1) - ~-(~counter & 0x2b | counter & ~0x2b) - 1;
        pd.b = step % 128;
        int parity = step % 2;
        // A malformed color string makes Color.parseColor throw IllegalArgumentException, which is
        // not caught here, so the size, font and background settings after it are not applied.
        if ((customization.b() != null ? 55 : 8) == 55) {
            int current = pd.b;
            int common = current & 0x19;
            int distinct = (current | 0x19) & ~common;
            int doubled = -(-(common << 1));
            int sum = ((distinct | doubled) << 1) - (distinct ^ doubled);
            pd.c = sum % 128;
            int sumParity = sum % 2;
            // Reached only when b() returned non-null; the same getter is called a second time to
            // get the string that is parsed.
            button.setTextColor(Color.parseColor(customization.b()));
            int next = pd.c + 77;
            pd.b = next % 128;
            int nextParity = next % 2;
        }
        // Zero or negative sizes leave the button's current text size untouched; both parity arms
        // pass the same value to setTextSize.
        if ((customization.c() > 0 ? 65 : 24) != 24) {
            int current = pd.b;
            int mixed = current ^ 0x67;
            int shifted = (current & 0x67 | mixed) << 1;
            int negated = -mixed;
            int sum = ((shifted | negated) << 1) - (shifted ^ negated);
            pd.c = sum % 128;
            if ((sum % 2 == 0 ? 76 : 48) != 48) {
                button.setTextSize(customization.c());
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                button.setTextSize(customization.c());
            }
        }
        // fontCheck is 26 only when a font name is present.
        int fontCheck = customization.a() != null ? 26 : 68;
        int radiusFlag = 0;
        if (fontCheck == 26) {
            int current = pd.b;
            int common = current & 0x4f;
            int shifted = (current ^ 0x4f | common) << 1;
            int negated = -((current | 0x4f) & ~common);
            int sum = ((shifted | negated) << 1) - (negated ^ shifted);
            pd.c = sum % 128;
            int sumParity = sum % 2;
            // The loader returns null for a font it can't create, and in that case the button
            // keeps its current typeface.
            Typeface typeface = a(customization.a(), activity);
            if ((typeface != null ? 0 : 1) != 1) {
                int inner = pd.c;
                int innerCommon = inner & 0x2b;
                int innerStep = innerCommon - ~-(-(inner ^ 0x2b | innerCommon)) - 1;
                pd.b = innerStep % 128;
                int innerParity = innerStep % 2;
                button.setTypeface(typeface);
                int next = pd.b + 73;
                pd.c = next % 128;
                int nextParity = next % 2;
            }
        }
        // A fresh drawable is built on every call, so the color and radius from an earlier call
        // never carry over to this button.
        GradientDrawable drawable = new GradientDrawable();
        // The parity of c plus 111 chooses the arm; each arm hands the same parsed color from d()
        // to AssitHookUtil.setColor together with the drawable.
        if ((customization.d() != null ? 1 : 0) != 0) {
            int current = pd.b;
            int sum = (current ^ 0x70) + ((current & 0x70) << 1) - 0 - 1;
            pd.c = sum % 128;
            if ((sum % 2 == 0 ? 54 : 10) != 10) {
                AssitHookUtil.setColor(drawable, Color.parseColor(customization.d()));
                try {
                    int quotient = 48 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                AssitHookUtil.setColor(drawable, Color.parseColor(customization.d()));
            }
            int other = pd.c;
            int mixed = other ^ 0x75;
            int next = ((other & 0x75 | mixed) << 1) - mixed;
            pd.b = next % 128;
            int nextParity = next % 2;
        }
        // radiusFlag is 0, so the test passes exactly when e() is positive. GradientDrawable takes
        // the radius in pixels, so the value is not scaled for screen density.
        if ((customization.e() <= 0 ? 1 : radiusFlag) == 0) {
            int sum = pd.c + 112 - 1;
            pd.b = sum % 128;
            if ((sum % 2 != 0 ? 1 : 35) != 35) {
                drawable.setCornerRadius(customization.e());
                try {
                    ((pd) null).super$hashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                drawable.setCornerRadius(customization.e());
            }
        }
        // Set last, after the drawable is filled in, so the button shows the final color and
        // radius. It is installed even when neither d() nor e() was given, replacing the old
        // background with an unfilled drawable.
        button.setBackground(drawable);
        // Closing step: (last & 7) plus (last | 7) is last plus 7, so for example 100 becomes 107
        // in b.
        int last = pd.c;
        int common = last & 7;
        int merged = -(-(last ^ 7 | common));
        int total = ((common | merged) << 1) - (merged ^ common);
        pd.b = total % 128;
        int totalParity = total % 2;
    }

    /**
     * Styles the cancel button from the CANCEL entry of the UiCustomization. A null button skips
     * all styling, and a missing CANCEL entry leaves the button as it is. Otherwise it sets text
     * color, size and font the same way as the button method above, then builds a GradientDrawable
     * from d() and e() and installs it as the background.
     */
    public static void a(setLineBreakWordStyle cancelButton, UiCustomization customization, Activity activity) {
        // b plus 37. Its parity only decides which of the two null checks on the button runs.
        int entry = pd.b + 38 - 0 - 1;
        pd.c = entry % 128;
        styling: {
            if ((entry % 2 == 0 ? 0 : 1) != 1) {
                int missing;
                try {
                    ((pd) null).super$hashCode();
                    missing = cancelButton != null ? 0 : 1;
                } catch (Throwable e) {
                    throw e;
                }
                if (missing != 0) {
                    break styling;
                }
            } else if ((cancelButton != null ? 66 : 50) == 50) {
                break styling;
            }
            int current = pd.b;
            // Equals current plus 0x2d, stored in c.
            int sum = (current & 0x2d) - ~-(-(current | 0x2d)) - 1;
            pd.c = sum % 128;
            int sumParity = sum % 2;
            // customization.a(ButtonType.CANCEL) is looked up here and again inside each arm
            // below, so the same lookup runs more than once; the arms differ only in counter
            // parity.
            if ((customization.a(ButtonType.CANCEL) != null ? 35 : 36) != 36) {
                int other = pd.c;
                int next = ((other ^ 0x55 | other & 0x55) << 1) - ~-(~other & 0x55 | other & ~0x55) - 1;
                pd.b = next % 128;
                ButtonCustomization buttonCustomization;
                textColor: {
                    if ((next % 2 != 0 ? 1 : 0) != 0) {
                        buttonCustomization = customization.a(ButtonType.CANCEL);
                        String color = buttonCustomization.b();
                        int noColor;
                        try {
                            ((pd) null).super$hashCode();
                            noColor = color != null ? 0 : 1;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (noColor == 1) {
                            break textColor;
                        }
                    } else {
                        buttonCustomization = customization.a(ButtonType.CANCEL);
                        if ((buttonCustomization.b() != null ? 0 : 1) == 1) {
                            break textColor;
                        }
                    }
                    int afterColor = pd.b + 93;
                    pd.c = afterColor % 128;
                    int afterParity = afterColor % 2;
                    // Runs only after b() was found non-null in either arm, so parseColor never
                    // receives null here.
                    cancelButton.setTextColor(Color.parseColor(buttonCustomization.b()));
                    int state = pd.c;
                    int colorStep = (state & 0x5d) + (state | 0x5d);
                    pd.b = colorStep % 128;
                    int colorParity = colorStep % 2;
                }
                // Size is applied only when c() is positive; zero leaves the button's existing
                // size.
                if ((buttonCustomization.c() > 0 ? 30 : 71) == 30) {
                    int state = pd.b;
                    int common = state & 0x25;
                    int sizeStep = common + (state ^ 0x25 | common);
                    pd.c = sizeStep % 128;
                    if ((sizeStep % 2 == 0 ? 0 : 1) != 1) {
                        cancelButton.setTextSize(buttonCustomization.c());
                        try {
                            int quotient = 25 / 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                    } else {
                        cancelButton.setTextSize(buttonCustomization.c());
                    }
                    int afterSize = pd.b + 29 - 1 - 1;
                    pd.c = afterSize % 128;
                    int afterParity = afterSize % 2;
                }
                if ((buttonCustomization.a() != null ? 32 : 63) == 32) {
                    int state = pd.c;
                    int common = state & 0x37;
                    // Equals state plus 0x37, stored in b.
                    int fontStep = common - ~(state ^ 0x37 | common) - 1;
                    pd.b = fontStep % 128;
                    int fontParity = fontStep % 2;
                    // The font name from a() goes through the asset loader, and a null result
                    // leaves the current typeface.
                    Typeface typeface = a(buttonCustomization.a(), activity);
                    if ((typeface != null ? 1 : 0) != 0) {
                        int inner = pd.b;
                        int innerCommon = inner & 0x1b;
                        int innerStep = innerCommon - ~(inner ^ 0x1b | innerCommon) - 1;
                        pd.c = innerStep % 128;
                        int innerParity = innerStep % 2;
                        cancelButton.setTypeface(typeface);
                        int last = pd.b;
                        int lastStep = (last & 0x35) + (last | 0x35);
                        pd.c = lastStep % 128;
                        int lastParity = lastStep % 2;
                    }
                }
                // This background color is replaced a few lines later when setBackground installs
                // the drawable, so the drawable is what ends up showing.
                cancelButton.setBackgroundColor(Color.parseColor("#00FF0000"));
                GradientDrawable drawable = new GradientDrawable();
                // The fill color goes to AssitHookUtil.setColor with the drawable; when d() is
                // absent the drawable stays unfilled.
                if ((buttonCustomization.d() != null ? 1 : 0) == 1) {
                    int state = pd.b;
                    int colorStep = ((state | 0x25) << 1) - (state ^ 0x25);
                    pd.c = colorStep % 128;
                    int colorParity = colorStep % 2;
                    AssitHookUtil.setColor(drawable, Color.parseColor(buttonCustomization.d()));
                    int last = pd.c;
                    int lastStep = (last & 0x1b) + (last | 0x1b);
                    pd.b = lastStep % 128;
                    int lastParity = lastStep % 2;
                }
                // Corner radius is applied only when e() is positive, and the value is used as
                // pixels.
                if ((buttonCustomization.e() > 0 ? 0 : 1) == 0) {
                    int state = pd.b;
                    int radiusStep = (state ^ 0x5b) + ((state & 0x5b) << 1);
                    pd.c = radiusStep % 128;
                    int radiusParity = radiusStep % 2;
                    drawable.setCornerRadius(buttonCustomization.e());
                    int last = pd.c + 24 - 1;
                    pd.b = last % 128;
                    int lastParity = last % 2;
                }
                // Installed even when neither d() nor e() was set.
                cancelButton.setBackground(drawable);
                int closing = pd.c;
                int closingStep = ((closing ^ 0x63 | closing & 0x63) << 1) - (~closing & 0x63 | closing & ~0x63);
                pd.b = closingStep % 128;
                int closingParity = closingStep % 2;
            }
        }
        // Exit step: exit plus 63, stored in b; an odd result returns at once.
        int exit = pd.c;
        int exitStep = (exit & 0x3f) - ~(exit | 0x3f) - 1;
        pd.b = exitStep % 128;
        if ((exitStep % 2 != 0 ? 50 : 57) != 50) {
            return;
        }
        try {
            int quotient = 43 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Styles the toolbar and its cancel button. Without a ToolbarCustomization it falls back to
     * the secured_checkout title string and a cancel button whose text is the cancel string in
     * colorBlack, then returns. With one, it applies each of background color d(), title e(),
     * title text color b() and button text f() only when that value is non-null. The activity's
     * layout must hold a view with id toolbarButton of type setLineBreakWordStyle, because
     * findViewById's result is cast and used without a null check.
     */
    public static void a(Toolbar toolbar, UiCustomization customization, Activity activity) {
        int entry = pd.b;
        int common = entry & 0x7d;
        // evenFlag stays 1, so at the exit an even step returns directly.
        int evenFlag = 1;
        int entryStep = common - ~-(-(entry ^ 0x7d | common)) - 1;
        pd.c = entryStep % 128;
        int entryParity = entryStep % 2;
        // A null ToolbarCustomization takes the default branch below and returns without reaching
        // the customized settings.
        if ((customization.a() == null ? 0 : 1) != 1) {
            int state = pd.c;
            int shared = state & 0xf;
            int merged = state ^ 0xf | shared;
            int defaultStep = (shared ^ merged) + ((merged & shared) << 1);
            pd.b = defaultStep % 128;
            if ((defaultStep % 2 != 0 ? 7 : 35) != 35) {
                // The title comes from a string resource, and setCCAText receives the resolved
                // cancel text, not the resource id.
                toolbar.setTitle(R.string.secured_checkout);
                setLineBreakWordStyle cancelButton = (setLineBreakWordStyle) activity.findViewById(R.id.toolbarButton);
                cancelButton.setCCAText(activity.getResources().getString(R.string.cancel));
                cancelButton.setTextColor(activity.getResources().getColor(R.color.colorBlack));
                try {
                    int quotient = 84 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                toolbar.setTitle(R.string.secured_checkout);
                setLineBreakWordStyle cancelButton = (setLineBreakWordStyle) activity.findViewById(R.id.toolbarButton);
                cancelButton.setCCAText(activity.getResources().getString(R.string.cancel));
                cancelButton.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            }
            int afterDefault = pd.b + 71 - 1 - 1;
            pd.c = afterDefault % 128;
            if ((afterDefault % 2 == 0 ? 12 : 29) != 12) {
                return;
            }
            try {
                ((pd) null).super$hashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
        // From here a() is known to be non-null; it is fetched once and reused for every setting.
        ToolbarCustomization toolbarCustomization = customization.a();
        if ((toolbarCustomization.d() != null ? 1 : 0) != 0) {
            int state = pd.c;
            int shifted = (state ^ 0x3d | state & 0x3d) << 1;
            int negated = -(~state & 0x3d | state & ~0x3d);
            int colorStep = (shifted ^ negated) + ((negated & shifted) << 1);
            pd.b = colorStep % 128;
            int colorParity = colorStep % 2;
            // Colors here are parsed from strings, so a malformed value throws out of the method
            // and the later settings, such as the title, are skipped.
            toolbar.setBackgroundColor(Color.parseColor(toolbarCustomization.d()));
            int other = pd.b;
            int added = (other ^ 8) + ((other & 8) << 1);
            // added is other plus 8. Adding (added & ~0) to (added | 0xffffffff) gives added minus
            // 1, so c becomes other plus 7; for example, 20 becomes 27.
            int afterColor = (added & ~0) + (added | 0xffffffff);
            pd.c = afterColor % 128;
            int afterParity = afterColor % 2;
        }
        if ((toolbarCustomization.e() != null ? 10 : 17) != 17) {
            int state = pd.c;
            int shared = state & 0x39;
            int merged = state ^ 0x39 | shared;
            int titleStep = (shared ^ merged) + ((merged & shared) << 1);
            pd.b = titleStep % 128;
            if ((titleStep % 2 != 0 ? 3 : 76) != 76) {
                toolbar.setTitle(toolbarCustomization.e());
                try {
                    int quotient = 29 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                // Both arms set the title text from e().
                toolbar.setTitle(toolbarCustomization.e());
            }
        }
        if ((toolbarCustomization.b() != null ? 0 : 1) == 0) {
            int state = pd.c;
            int distinct = state & ~0x13 | ~state & 0x13;
            int carry = (state & 0x13) << 1;
            int textStep = (distinct & carry) + (carry | distinct);
            pd.b = textStep % 128;
            if ((textStep % 2 != 0 ? 27 : 76) != 76) {
                // The title text color is parsed from b().
                toolbar.setTitleTextColor(Color.parseColor(toolbarCustomization.b()));
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                toolbar.setTitleTextColor(Color.parseColor(toolbarCustomization.b()));
            }
        }
        // Looked up even when f() is null; in that case it is never used.
        setLineBreakWordStyle cancelButton = (setLineBreakWordStyle) activity.findViewById(R.id.toolbarButton);
        if ((toolbarCustomization.f() != null ? 60 : 23) != 23) {
            int state = pd.b;
            int buttonStep = ((state | 9) << 1) - (state ^ 9);
            pd.c = buttonStep % 128;
            if ((buttonStep % 2 == 0 ? 51 : 73) != 51) {
                // setCCAText receives f() as the button's text; the two arms differ only in
                // counter parity.
                cancelButton.setCCAText(toolbarCustomization.f());
            } else {
                cancelButton.setCCAText(toolbarCustomization.f());
                try {
                    ((pd) null).super$hashCode();
                } catch (Throwable e) {
                    throw e;
                }
            }
            int other = pd.c;
            int either = other | 9;
            // (either << 1) minus (other ^ 9) is other plus 9, stored in b.
            int afterButton = (either << 1) - (~(other & 9) & either);
            pd.b = afterButton % 128;
            int afterParity = afterButton % 2;
        }
        // c plus 71 is stored in b; with evenFlag at 1, an even result returns here.
        int exitStep = pd.c + 72 - 1;
        pd.b = exitStep % 128;
        if ((exitStep % 2 != 0 ? 0 : evenFlag) != 0) {
            return;
        }
        try {
            ((pd) null).super$hashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Styles a label from the setHorizontallyScrolling object returned by customization.b(). Text
     * size comes from c() when positive. Text color comes from b(), which also tints every
     * non-null compound drawable. The typeface comes from the font name in a(). A null
     * customization.b() skips all of it.
     */
    public static void b(setLineBreakWordStyle label, UiCustomization customization, Activity activity) {
        // c plus 7 goes into b before the null check.
        int entry = pd.c + 7;
        pd.b = entry % 128;
        int entryParity = entry % 2;
        styling: {
            if ((customization.b() != null ? 0 : 1) != 1) {
                int state = pd.b;
                int labelStep = ((state ^ 0x29 | state & 0x29) << 1) - ~-(~state & 0x29 | state & ~0x29) - 1;
                pd.c = labelStep % 128;
                setHorizontallyScrolling labelCustomization;
                textSize: {
                    if ((labelStep % 2 == 0 ? 1 : 0) != 1) {
                        labelCustomization = customization.b();
                        if ((labelCustomization.c() > 0 ? 1 : 0) == 0) {
                            break textSize;
                        }
                    } else {
                        labelCustomization = customization.b();
                        int size = labelCustomization.c();
                        int hasSize;
                        try {
                            int length = ((Object[]) null).length;
                            hasSize = size > 0 ? 95 : 5;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (hasSize != 95) {
                            break textSize;
                        }
                    }
                    // Reached from either arm only when c() is positive.
                    label.setTextSize(labelCustomization.c());
                    int other = pd.c;
                    int mixed = other ^ 0x67;
                    int shifted = (other & 0x67 | mixed) << 1;
                    int negated = -mixed;
                    int sizeStep = (shifted ^ negated) + ((shifted & negated) << 1);
                    pd.b = sizeStep % 128;
                    int sizeParity = sizeStep % 2;
                }
                // A null color string skips both the text color and the drawable tinting.
                if ((labelCustomization.b() != null ? 1 : 0) == 1) {
                    int other = pd.b;
                    int colorStep = (other & 0x39) + (other | 0x39);
                    pd.c = colorStep % 128;
                    Drawable[] drawables;
                    int count;
                    int index;
                    if ((colorStep % 2 == 0 ? 49 : 90) != 90) {
                        label.setTextColor(Color.parseColor(labelCustomization.b()));
                        // getCompoundDrawablesRelative returns the start, top, end and bottom
                        // drawables; empty slots are null and are skipped inside the loop.
                        drawables = label.getCompoundDrawablesRelative();
                        count = drawables.length;
                        index = 1;
                    } else {
                        label.setTextColor(Color.parseColor(labelCustomization.b()));
                        drawables = label.getCompoundDrawablesRelative();
                        count = drawables.length;
                        index = 0;
                    }
                    // Walks the drawable array, giving each non-null entry a color filter.
                    while ((index < count ? 1 : 0) == 1) {
                        int loopState = pd.b;
                        int loopStep = ((loopState | 0x4b) << 1) - (loopState ^ 0x4b);
                        pd.c = loopStep % 128;
                        tint: {
                            Drawable drawable;
                            if ((loopStep % 2 == 0 ? 8 : 41) != 41) {
                                drawable = drawables[index];
                                try {
                                    ((pd) null).super$hashCode();
                                } catch (Throwable e) {
                                    throw e;
                                }
                                if (drawable == null) {
                                    break tint;
                                }
                            } else {
                                drawable = drawables[index];
                                if (drawable == null) {
                                    break tint;
                                }
                            }
                            // SRC_IN keeps each drawable's shape and alpha but replaces its colors
                            // with the label color, so icons match the text. The color string is
                            // parsed again for every drawable.
                            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(labelCustomization.b()),
                                    PorterDuff.Mode.SRC_IN));
                            int afterTint = pd.b + 40 - 0 - 1;
                            pd.c = afterTint % 128;
                            int afterParity = afterTint % 2;
                        }
                        // Advances the index by one.
                        index += 59;
                        // These steps undo most of the 59: lowered is index plus 58, and the mask
                        // pair subtracts 57. So index 0 becomes 59, then 58, then 1.
                        int lowered = ((index | 0xffffffff) << 1) - ~index;
                        int masked = lowered & ~0x38;
                        int filled = lowered | 0xffffffc7;
                        index = (masked | filled) + (masked & filled);
                        int loopEnd = pd.b + 117;
                        pd.c = loopEnd % 128;
                        int loopParity = loopEnd % 2;
                    }
                }
                // A null typeface from the loader leaves the label's font as it is and exits the
                // styling block at once.
                if ((labelCustomization.a() != null ? 51 : 33) == 51) {
                    int other = pd.b;
                    int shifted = (other ^ 1 | other & 1) << 1;
                    int negated = -(~other & 1 | other & ~1);
                    int fontStep = (shifted ^ negated) + ((negated & shifted) << 1);
                    pd.c = fontStep % 128;
                    Typeface typeface;
                    if ((fontStep % 2 == 0 ? 0 : 1) != 0) {
                        typeface = a(labelCustomization.a(), activity);
                        if ((typeface != null ? 61 : 58) != 61) {
                            break styling;
                        }
                    } else {
                        typeface = a(labelCustomization.a(), activity);
                        int found;
                        try {
                            int quotient = 90 / 0;
                            found = typeface != null ? 86 : 31;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (found == 31) {
                            break styling;
                        }
                    }
                    // Reached only with a non-null typeface from either arm.
                    label.setTypeface(typeface);
                    int last = pd.b;
                    int common = last & 0xd;
                    int afterFont = ((last ^ 0xd | common) << 1) - ((last | 0xd) & ~common);
                    pd.c = afterFont % 128;
                    int afterParity = afterFont % 2;
                }
            }
        }
        // b plus 39 (0x27) goes into c.
        int exit = pd.b;
        int exitStep = (exit ^ 0x27) + ((exit & 0x27) << 1);
        pd.c = exitStep % 128;
        if ((exitStep % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int quotient = 88 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Styles a heading from the LabelCustomization returned by customization.b(). Text size comes
     * from f() when positive, text color from d(), and the typeface from the font name in e().
     * Unlike b(...) above, it reads those other getters and tints no drawables. A null
     * customization.b() skips everything.
     */
    public static void c(setLineBreakWordStyle heading, UiCustomization customization, Activity activity) {
        int entry = pd.b;
        // raised is entry plus 0x72, and the next line subtracts 1, so c becomes entry plus 113
        // modulo 128. For example, 20 gives 133, stored as 5.
        int raised = ((entry | 0x72) << 1) - (entry ^ 0x72);
        int entryStep = ((raised | 0xffffffff) << 1) - ~raised;
        pd.c = entryStep % 128;
        int entryParity = entryStep % 2;
        int evenFlag = 0;
        styling: {
            if ((entryParity == 0 ? 0 : 1) != 0) {
                if ((customization.b() != null ? 0 : 1) != 0) {
                    break styling;
                }
            } else {
                LabelCustomization labelCustomization = customization.b();
                int present;
                try {
                    ((pd) null).super$hashCode();
                    present = labelCustomization != null ? 1 : 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (present == 0) {
                    break styling;
                }
            }
            int state = pd.c;
            int mixed = state ^ 0x59;
            int doubled = -(-((state & 0x59) << 1));
            int headingStep = (mixed ^ doubled) + ((doubled & mixed) << 1);
            pd.b = headingStep % 128;
            int headingParity = headingStep % 2;
            // b() is fetched again here rather than reused from the check, so the later getters
            // rely on this call also returning non-null.
            LabelCustomization labelCustomization = customization.b();
            // Zero or negative f() leaves the heading's size unchanged.
            if ((labelCustomization.f() > 0 ? 1 : 0) != 0) {
                int other = pd.b;
                int mixedSize = other ^ 0x2f;
                int sizeStep = ((other & 0x2f | mixedSize) << 1) - mixedSize;
                pd.c = sizeStep % 128;
                if ((sizeStep % 2 == 0 ? 42 : 96) != 96) {
                    heading.setTextSize(labelCustomization.f());
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable e) {
                        throw e;
                    }
                } else {
                    heading.setTextSize(labelCustomization.f());
                }
                int raisedSize = pd.c + 58;
                // ~x plus 2x is x minus 1, so b ends as c plus 57.
                int afterSize = ~raisedSize + ((raisedSize & ~0) << 1);
                pd.b = afterSize % 128;
                int afterParity = afterSize % 2;
            }
            if ((labelCustomization.d() != null ? 57 : 61) != 61) {
                int other = pd.b;
                int raisedColor = ((other | 0x1a) << 1) - (other ^ 0x1a);
                int colorStep = ((raisedColor | 0xffffffff) << 1) - ~raisedColor;
                pd.c = colorStep % 128;
                int colorParity = colorStep % 2;
                // The color string comes from d(); malformed input throws IllegalArgumentException
                // out of the method before the font step.
                heading.setTextColor(Color.parseColor(labelCustomization.d()));
                int last = pd.b;
                int mixedColor = last ^ 0x3d;
                int doubledColor = -(-((last & 0x3d) << 1));
                int afterColor = (mixedColor & doubledColor) + (doubledColor | mixedColor);
                pd.c = afterColor % 128;
                int afterParity = afterColor % 2;
            }
            if ((labelCustomization.e() != null ? 0 : 1) == 0) {
                int other = pd.c;
                int either = other | 0x49;
                int doubledFont = either << 1;
                int negated = -(~(other & 0x49) & either);
                int fontStep = (doubledFont ^ negated) + ((negated & doubledFont) << 1);
                pd.b = fontStep % 128;
                int fontParity = fontStep % 2;
                // A null result from the loader means the heading keeps its current font.
                Typeface typeface = a(labelCustomization.e(), activity);
                if ((typeface != null ? 64 : 8) == 64) {
                    int afterFont = pd.b + 33 - 1 - 1;
                    pd.c = afterFont % 128;
                    if ((afterFont % 2 == 0 ? 0 : 1) != 0) {
                        heading.setTypeface(typeface);
                    } else {
                        heading.setTypeface(typeface);
                        try {
                            ((pd) null).super$hashCode();
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                }
            }
        }
        // b plus 110, then minus 1 on the next line, so c becomes b plus 109 modulo 128.
        int exit = pd.b + 110;
        int exitStep = ((exit | 0xffffffff) << 1) - ~exit;
        pd.c = exitStep % 128;
        if ((exitStep % 2 != 0 ? 1 : evenFlag) != 1) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Styles a radio button without touching the counters. Label text size, color and font come
     * from customization.b() when it is present. Then, on API 21 and above, the button tint uses
     * the d() color of the VERIFY button customization, or R.color.blue when there is none.
     */
    public static void a(setElegantTextHeight radioButton, UiCustomization customization, Activity activity) {
        if (customization.b() != null) {
            setHorizontallyScrolling labelCustomization = customization.b();
            // Only positive sizes are applied.
            if (labelCustomization.c() > 0) {
                radioButton.setTextSize(labelCustomization.c());
            }
            if (labelCustomization.b() != null) {
                radioButton.setTextColor(Color.parseColor(labelCustomization.b()));
            }
            if (labelCustomization.a() != null) {
                // A null typeface keeps the radio button's current font.
                Typeface typeface = a(labelCustomization.a(), activity);
                if (typeface != null) {
                    radioButton.setTypeface(typeface);
                }
            }
        }
        // setButtonTintList needs API 21, so older devices keep the default button tint.
        if (Build.VERSION.SDK_INT >= 21) {
            // The list maps the unchecked state (the negated attribute) and the checked state to
            // the same color, so the circle has one tint whether checked or not.
            radioButton.setButtonTintList(new ColorStateList(new int[][]{{-android.R.attr.state_checked},
                    {android.R.attr.state_checked}},
                    new int[]{customization.a(ButtonType.VERIFY) != null
                    ? Color.parseColor(customization.a(ButtonType.VERIFY).d())
                    : activity.getResources().getColor(R.color.blue),
                    customization.a(ButtonType.VERIFY) != null
                    ? Color.parseColor(customization.a(ButtonType.VERIFY).d())
                    : activity.getResources().getColor(R.color.blue)}));
        }
    }

    /**
     * Styles a check box the same way as the radio button above, then also tints the box drawable
     * itself.
     */
    public static void a(setTextLocales checkBox, UiCustomization customization, Activity activity) {
        if (customization.b() != null) {
            setHorizontallyScrolling labelCustomization = customization.b();
            // Only positive sizes are applied.
            if (labelCustomization.c() > 0) {
                checkBox.setTextSize(labelCustomization.c());
            }
            if (labelCustomization.b() != null) {
                checkBox.setTextColor(Color.parseColor(labelCustomization.b()));
            }
            if (labelCustomization.a() != null) {
                Typeface typeface = a(labelCustomization.a(), activity);
                if (typeface != null) {
                    checkBox.setTypeface(typeface);
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // The unchecked slot takes the VERIFY d() color or R.color.blue; the checked slot uses
            // the fixed literal.
            ColorStateList tintList = new ColorStateList(new int[][]{{-android.R.attr.state_checked},
                    {android.R.attr.state_checked}},
                    new int[]{customization.a(ButtonType.VERIFY) != null
                    ? Color.parseColor(customization.a(ButtonType.VERIFY).d())
                    : activity.getResources().getColor(R.color.blue), -12303292});
            checkBox.setButtonTintList(tintList);
            // CompoundButton.getButtonDrawable exists only from API 23, so older versions use
            // CompoundButtonCompat. DrawableCompat.wrap returns a drawable that
            // DrawableCompat.setTint can tint on any of these versions.
            Drawable drawable = DrawableCompat.wrap(Build.VERSION.SDK_INT >= 23 ? checkBox.getButtonDrawable()
                    : CompoundButtonCompat.getButtonDrawable(checkBox));
            // With a VERIFY entry, the drawable is tinted with its color, the tint list is set
            // again, and the method returns. Without one, the drawable is tinted with R.color.blue
            // instead.
            if (customization.a(ButtonType.VERIFY) != null) {
                DrawableCompat.setTint(drawable, Color.parseColor(customization.a(ButtonType.VERIFY).d()));
                checkBox.setButtonTintList(tintList);
                return;
            }
            DrawableCompat.setTint(drawable, activity.getResources().getColor(R.color.blue));
        }
    }

    // Loads a font from the assets; logs and returns null when it can't be loaded.
    private static Typeface a(String fontName, Activity activity) {
        // c plus 0x45 goes into b. An even result returns the typeface straight from
        // createFromAsset; an odd one goes through the second try.
        int state = pd.c;
        int common = state & 0x45;
        int merged = -(-(state ^ 0x45 | common));
        int step = ((common | merged) << 1) - (merged ^ common);
        b = step % 128;
        int branch = step % 2 != 0 ? 25 : 49;
        Throwable error;
        loading: {
            Typeface typeface;
            try {
                if (branch != 25) {
                    // createFromAsset throws a RuntimeException when the asset can't be read as a
                    // font; the catch below keeps it as error and leaves the block.
                    return Typeface.createFromAsset(activity.getAssets(), fontName);
                }
                typeface = Typeface.createFromAsset(activity.getAssets(), fontName);
            } catch (Exception e) {
                error = e;
                break loading;
            }
            try {
                try {
                    ((pd) null).super$hashCode();
                    return typeface;
                } catch (Exception e) {
                    error = e;
                }
            } catch (Throwable e) {
                throw e;
            }
        }
        // Reached only through a caught exception. The font name and the error's message are
        // joined with no separator and sent, with a code string and a null third argument, to the
        // helper in a. Returning null tells callers to keep their current typeface.
        a.a("13201", new StringBuilder("font not found: ").append(fontName).append(error.getMessage()).toString(), null);
        return null;
    }

    /**
     * Styles a text box. With a null customization or a null c(), it falls back to the
     * edit_text_border background resource and edit_text_default_color text. Otherwise it builds a
     * GradientDrawable border from the TextBoxCustomization: stroke width d() (1 when not
     * positive), stroke color e() (edit_text_border_unselected when null or empty) and corner
     * radius f() (2 when not positive). It then applies text color b(), size c() when positive,
     * and font a().
     */
    public static void a(setFallbackLineSpacing editText, UiCustomization customization, Activity activity) {
        // c plus 29 goes into b; its parity only picks which of two equal null checks runs.
        int entry = pd.c + 30 - 1;
        pd.b = entry % 128;
        int branch = entry % 2 != 0 ? 53 : 26;
        int fontFlag = 0;
        styling: {
            if (branch != 26) {
                int present;
                try {
                    ((pd) null).super$hashCode();
                    present = customization != null ? 8 : 32;
                } catch (Throwable e) {
                    throw e;
                }
                if (present != 8) {
                    break styling;
                }
            } else if ((customization != null ? 1 : 0) == 0) {
                break styling;
            }
            // c() is called again for textBoxCustomization, and the border is built from that
            // second result. If it is null, the method returns with neither a border nor the
            // fallback.
            if (customization.c() != null) {
                GradientDrawable drawable = new GradientDrawable();
                // Default stroke color, replaced only by a non-empty e().
                int color = activity.getResources().getColor(R.color.edit_text_border_unselected);
                TextBoxCustomization textBoxCustomization = customization.c();
                if ((textBoxCustomization != null ? 1 : 0) == 1) {
                    int state = pd.c;
                    int common = state & 0x6b;
                    int merged = state ^ 0x6b | common;
                    int borderStep = ((common | merged) << 1) - (merged ^ common);
                    pd.b = borderStep % 128;
                    int borderWidth;
                    stroke: {
                        if ((borderStep % 2 != 0 ? 63 : 99) != 99) {
                            int width = textBoxCustomization.d();
                            int hasWidth;
                            try {
                                int quotient = 76 / 0;
                                hasWidth = width > 0 ? 5 : 34;
                            } catch (Throwable e) {
                                throw e;
                            }
                            if (hasWidth == 34) {
                                // Width is 1 when d() is zero or negative;
                                // GradientDrawable.setStroke reads it as pixels.
                                borderWidth = 1;
                                break stroke;
                            }
                        } else if ((textBoxCustomization.d() > 0 ? 60 : 8) == 8) {
                            borderWidth = 1;
                            break stroke;
                        }
                        int other = pd.c;
                        int widthStep = ((other | 0x22) << 1) - (other ^ 0x22) - 1;
                        pd.b = widthStep % 128;
                        int widthParity = widthStep % 2;
                        // A positive d() is used as the stroke width unchanged.
                        borderWidth = textBoxCustomization.d();
                        int last = pd.c;
                        int either = last | 0x1f;
                        int doubled = either << 1;
                        int negated = -(~(last & 0x1f) & either);
                        int afterWidth = (doubled ^ negated) + ((negated & doubled) << 1);
                        pd.b = afterWidth % 128;
                        int afterParity = afterWidth % 2;
                    }
                    if ((textBoxCustomization.e() != null ? 0 : 1) == 0) {
                        int other = pd.b + 18 - 1;
                        pd.c = other % 128;
                        int otherParity = other % 2;
                        // An empty string keeps the default color, so Color.parseColor never sees
                        // an empty value here.
                        if ((!textBoxCustomization.e().isEmpty() ? 64 : 14) != 14) {
                            int last = pd.c;
                            int distinct = last & ~0x59 | ~last & 0x59;
                            int carry = (last & 0x59) << 1;
                            int colorStep = ((distinct | carry) << 1) - (carry ^ distinct);
                            pd.b = colorStep % 128;
                            if ((colorStep % 2 != 0 ? 27 : 86) != 86) {
                                color = Color.parseColor(textBoxCustomization.e());
                                try {
                                    int length = ((Object[]) null).length;
                                } catch (Throwable e) {
                                    throw e;
                                }
                            } else {
                                color = Color.parseColor(textBoxCustomization.e());
                            }
                        }
                    }
                    int cornerRadius;
                    if ((textBoxCustomization.f() > 0 ? 0 : 1) != 1) {
                        int other = pd.b;
                        int radiusStep = ((other ^ 0x29 | other & 0x29) << 1) - ~-(~other & 0x29 | other & ~0x29) - 1;
                        pd.c = radiusStep % 128;
                        if ((radiusStep % 2 == 0 ? 7 : 98) != 7) {
                            // A positive f() becomes the radius in pixels.
                            cornerRadius = textBoxCustomization.f();
                        } else {
                            cornerRadius = textBoxCustomization.f();
                            try {
                                ((pd) null).super$hashCode();
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        int last = pd.b;
                        int afterRadius = (last & 0x1b) + (last | 0x1b);
                        pd.c = afterRadius % 128;
                        int afterParity = afterRadius % 2;
                    } else {
                        // Default radius of 2 pixels when f() is zero or negative.
                        cornerRadius = 2;
                    }
                    // Stroke, radius and background are applied in this order once all three
                    // values are settled; the text settings that follow do not touch the drawable.
                    drawable.setStroke(borderWidth, color);
                    drawable.setCornerRadius(cornerRadius);
                    editText.setBackground(drawable);
                    if ((textBoxCustomization.b() != null ? 1 : 0) != 0) {
                        int other = pd.b;
                        int mixed = other ^ 0x6b;
                        int textStep = ((other & 0x6b | mixed) << 1) - mixed;
                        pd.c = textStep % 128;
                        int textParity = textStep % 2;
                        // A malformed color string throws here and skips the size and font
                        // settings below.
                        editText.setTextColor(Color.parseColor(textBoxCustomization.b()));
                        int afterText = pd.c + 32 - 1;
                        pd.b = afterText % 128;
                        int afterParity = afterText % 2;
                    }
                    // Only positive sizes are applied.
                    if ((textBoxCustomization.c() > 0 ? 81 : 57) != 57) {
                        int sizeStep = pd.c + 1;
                        pd.b = sizeStep % 128;
                        int sizeParity = sizeStep % 2;
                        editText.setTextSize(textBoxCustomization.c());
                        int other = pd.c;
                        int afterSize = (other ^ 0x5b) - ~((other & 0x5b) << 1) - 1;
                        pd.b = afterSize % 128;
                        int afterParity = afterSize % 2;
                    }
                    // fontFlag is 0, so the test passes exactly when a() is non-null.
                    if ((textBoxCustomization.a() == null ? 1 : fontFlag) != 1) {
                        int other = pd.c;
                        int distinct = other & ~0x25 | ~other & 0x25;
                        int carry = (other & 0x25) << 1;
                        int fontStep = ((distinct | carry) << 1) - (carry ^ distinct);
                        pd.b = fontStep % 128;
                        int fontParity = fontStep % 2;
                        // A null typeface leaves the text box's current font.
                        Typeface typeface = a(textBoxCustomization.a(), activity);
                        if ((typeface != null ? 18 : 55) == 18) {
                            int inner = pd.c;
                            int innerStep = (inner & ~7 | ~inner & 7) + ((inner & 7) << 1);
                            pd.b = innerStep % 128;
                            int innerParity = innerStep % 2;
                            editText.setTypeface(typeface);
                            int last = pd.b;
                            int shared = last & 0x3b;
                            int afterFont = shared + (last ^ 0x3b | shared);
                            pd.c = afterFont % 128;
                            int afterParity = afterFont % 2;
                        }
                    }
                }
                // b plus 76, minus 1 on the next line, gives c = b plus 75 modulo 128.
                int exit = pd.b + 76;
                int exitStep = ((exit | 0xffffffff) << 1) - ~exit;
                pd.c = exitStep % 128;
                int exitParity = exitStep % 2;
                return;
            }
        }
        // Fallback when the customization or its c() is null: the stock border drawable resource
        // and the default text color.
        editText.setBackgroundResource(R.drawable.edit_text_border);
        editText.setTextColor(activity.getResources().getColor(R.color.edit_text_default_color));
        int state = pd.c;
        int common = state & 0x6f;
        // state plus 0x6f goes into b; for example, 30 gives 141, stored as 13.
        int fallbackStep = common - ~(state ^ 0x6f | common) - 1;
        pd.b = fallbackStep % 128;
        if ((fallbackStep % 2 != 0 ? 42 : 2) != 2) {
            try {
                int quotient = 23 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Returns Object's hashCode for this instance through super, since pd does not override
     * hashCode.
     */
    private int super$hashCode() {
        return super.hashCode();
    }
}
