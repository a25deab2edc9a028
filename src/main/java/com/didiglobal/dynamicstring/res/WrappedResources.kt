/*
 * A Resources subclass whose overrides forward to the Resources it wraps. When resource hooking is
 * enabled, it also records the entry name of each getString or getText lookup for statistics.
 * Unlike LocaleResources, it never substitutes text: it returns exactly what the base returns. The
 * superclass is built from the base's assets, metrics and configuration, but the overrides read
 * from the base object, so changes made through this wrapper land on the base.
 */
package com.didiglobal.dynamicstring.res

import android.content.res.AssetFileDescriptor
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.Movie
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import com.didiglobal.dynamicstring.DynamicString
import com.didiglobal.dynamicstring.statistics.StatisticsHolder
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.InputStream

internal class WrappedResources(base: Resources) :
        Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
    private val baseResources: Resources = base

    /**
     * Exposes the wrapped instance so that code holding this wrapper can reach the original
     * Resources.
     */
    fun getBaseResources(): Resources {
        return baseResources
    }

    /**
     * Records the access first, then returns the base text unchanged; locale and content come
     * entirely from the base.
     */
    override fun getString(id: Int): String {
        reportResourceAccess(id)
        return baseResources.getString(id)
    }

    /**
     * The arguments are spread back into the base's vararg; passing the array without * would
     * format it as a single argument.
     */
    override fun getString(id: Int, vararg formatArgs: Any): String {
        reportResourceAccess(id)
        return baseResources.getString(id, *formatArgs)
    }

    override fun getText(id: Int): CharSequence {
        reportResourceAccess(id)
        return baseResources.getText(id)
    }

    override fun getText(id: Int, def: CharSequence?): CharSequence? {
        reportResourceAccess(id)
        return baseResources.getText(id, def)
    }

    /**
     * getResourceEntryName here delegates to the base. An id without an entry name, or an
     * Exception thrown by the statistics recorder, is swallowed, so reporting failures of that
     * kind do not reach the caller of getString or getText.
     */
    private fun reportResourceAccess(id: Int) {
        if (DynamicString.isResourceHookEnabled) {
            try {
                StatisticsHolder.getStatistics().record(getResourceEntryName(id))
            } catch (e: Exception) {
                // Ignored
            }
        }
    }

    /**
     * Plurals, arrays and all other non-string resources pass through without statistics; among
     * the overrides, only getString and getText report.
     */
    override fun getQuantityText(id: Int, quantity: Int): CharSequence {
        return baseResources.getQuantityText(id, quantity)
    }

    override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any): String {
        return baseResources.getQuantityString(id, quantity, *formatArgs)
    }

    override fun getQuantityString(id: Int, quantity: Int): String {
        return baseResources.getQuantityString(id, quantity)
    }

    override fun getTextArray(id: Int): Array<CharSequence> {
        return baseResources.getTextArray(id)
    }

    override fun getStringArray(id: Int): Array<String> {
        return baseResources.getStringArray(id)
    }

    override fun getIdentifier(name: String?, defType: String?, defPackage: String?): Int {
        return baseResources.getIdentifier(name, defType, defPackage)
    }

    /**
     * Resources.getFont exists on the platform only from API 26; this override just forwards the
     * call.
     */
    override fun getFont(id: Int): Typeface {
        return baseResources.getFont(id)
    }

    override fun getIntArray(id: Int): IntArray {
        return baseResources.getIntArray(id)
    }

    override fun obtainTypedArray(id: Int): TypedArray {
        return baseResources.obtainTypedArray(id)
    }

    override fun getDimension(id: Int): Float {
        return baseResources.getDimension(id)
    }

    override fun getDimensionPixelOffset(id: Int): Int {
        return baseResources.getDimensionPixelOffset(id)
    }

    override fun getDimensionPixelSize(id: Int): Int {
        return baseResources.getDimensionPixelSize(id)
    }

    override fun getFraction(id: Int, base: Int, pbase: Int): Float {
        return baseResources.getFraction(id, base, pbase)
    }

    /**
     * The deprecated overloads without a theme are still forwarded to the base; the suppression
     * only silences the deprecation warning.
     */
    @Suppress("DEPRECATION")
    override fun getDrawable(id: Int): Drawable {
        return baseResources.getDrawable(id)
    }

    /**
     * The theme may be null; it is handed to the base as given.
     */
    override fun getDrawable(id: Int, theme: Theme?): Drawable {
        return baseResources.getDrawable(id, theme)
    }

    @Suppress("DEPRECATION")
    override fun getDrawableForDensity(id: Int, density: Int): Drawable? {
        return baseResources.getDrawableForDensity(id, density)
    }

    override fun getDrawableForDensity(id: Int, density: Int, theme: Theme?): Drawable? {
        return baseResources.getDrawableForDensity(id, density, theme)
    }

    override fun getMovie(id: Int): Movie {
        return baseResources.getMovie(id)
    }

    @Suppress("DEPRECATION")
    override fun getColor(id: Int): Int {
        return baseResources.getColor(id)
    }

    override fun getColor(id: Int, theme: Theme?): Int {
        return baseResources.getColor(id, theme)
    }

    @Suppress("DEPRECATION")
    override fun getColorStateList(id: Int): ColorStateList {
        return baseResources.getColorStateList(id)
    }

    override fun getColorStateList(id: Int, theme: Theme?): ColorStateList {
        return baseResources.getColorStateList(id, theme)
    }

    override fun getBoolean(id: Int): Boolean {
        return baseResources.getBoolean(id)
    }

    override fun getInteger(id: Int): Int {
        return baseResources.getInteger(id)
    }

    /**
     * The parsers returned by getLayout, getAnimation and getXml belong to the caller, who must
     * close them.
     */
    override fun getLayout(id: Int): XmlResourceParser {
        return baseResources.getLayout(id)
    }

    override fun getAnimation(id: Int): XmlResourceParser {
        return baseResources.getAnimation(id)
    }

    override fun getXml(id: Int): XmlResourceParser {
        return baseResources.getXml(id)
    }

    /**
     * The stream is opened by the base and must be closed by the caller.
     */
    override fun openRawResource(id: Int): InputStream {
        return baseResources.openRawResource(id)
    }

    override fun openRawResource(id: Int, value: TypedValue?): InputStream {
        return baseResources.openRawResource(id, value)
    }

    override fun openRawResourceFd(id: Int): AssetFileDescriptor {
        return baseResources.openRawResourceFd(id)
    }

    /**
     * Fills outValue in place; nothing is returned.
     */
    override fun getValue(id: Int, outValue: TypedValue?, resolveRefs: Boolean) {
        baseResources.getValue(id, outValue, resolveRefs)
    }

    override fun getValue(name: String?, outValue: TypedValue?, resolveRefs: Boolean) {
        baseResources.getValue(name, outValue, resolveRefs)
    }

    override fun getValueForDensity(id: Int, density: Int, outValue: TypedValue?, resolveRefs: Boolean) {
        baseResources.getValueForDensity(id, density, outValue, resolveRefs)
    }

    /**
     * The returned TypedArray must be recycled by the caller, as with any Resources.
     */
    override fun obtainAttributes(set: AttributeSet?, attrs: IntArray?): TypedArray {
        return baseResources.obtainAttributes(set, attrs)
    }

    override fun updateConfiguration(config: Configuration?, metrics: DisplayMetrics?) {
        // The Resources constructor calls this before baseResources is assigned
        if (baseResources == null) {
            super.updateConfiguration(config, metrics)
        } else {
            // After construction, configuration updates go to the base, so getConfiguration and
            // getDisplayMetrics, which also read the base, see them.
            baseResources.updateConfiguration(config, metrics)
        }
    }

    /**
     * Metrics and configuration come from the base, not from the superclass state set up at
     * construction.
     */
    override fun getDisplayMetrics(): DisplayMetrics {
        return baseResources.getDisplayMetrics()
    }

    override fun getConfiguration(): Configuration {
        return baseResources.getConfiguration()
    }

    override fun getResourceName(resId: Int): String {
        return baseResources.getResourceName(resId)
    }

    override fun getResourcePackageName(resId: Int): String {
        return baseResources.getResourcePackageName(resId)
    }

    override fun getResourceTypeName(resId: Int): String {
        return baseResources.getResourceTypeName(resId)
    }

    /**
     * Also used by reportResourceAccess, so statistics record the base's entry names.
     */
    override fun getResourceEntryName(resId: Int): String {
        return baseResources.getResourceEntryName(resId)
    }

    @Throws(XmlPullParserException::class, IOException::class)
    override fun parseBundleExtras(parser: XmlResourceParser?, outBundle: Bundle?) {
        baseResources.parseBundleExtras(parser, outBundle)
    }

    @Throws(XmlPullParserException::class)
    override fun parseBundleExtra(tagName: String?, attrs: AttributeSet?, outBundle: Bundle?) {
        baseResources.parseBundleExtra(tagName, attrs, outBundle)
    }
}
