package com.didiglobal.dynamicstring

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didiglobal.dynamicstring.locale.DefaultLocaleProvider
import com.didiglobal.dynamicstring.locale.LocaleProvider
import com.didiglobal.dynamicstring.loader.DefaultStringsLoader
import com.didiglobal.dynamicstring.loader.StringsLoadTask
import com.didiglobal.dynamicstring.loader.StringsLoader
import com.didiglobal.dynamicstring.loader.StringsLoader.Config2
import com.didiglobal.dynamicstring.c.CompositeStringRepository
import com.didiglobal.dynamicstring.c.DatabaseStringRepository
import com.didiglobal.dynamicstring.c.MemoryStringRepository
import com.didiglobal.dynamicstring.c.StringRepository
import com.didiglobal.dynamicstring.d.DynamicLog
import com.didiglobal.dynamicstring.res.LocalizedContext
import com.didiglobal.dynamicstring.res.WrappedResources
import com.didiglobal.dynamicstring.statistics.StatisticsHolder
import com.didiglobal.dynamicstring.transform.CompoundTransformer
import com.didiglobal.dynamicstring.transform.TextTransformer
import com.didiglobal.dynamicstring.transform.ViewGroupTransformer
import com.didiglobal.dynamicstring.transform.ViewTransformRegistry
import java.util.Locale

/**
 * Entry of the whole lib
 *
 */
object DynamicString {

    /**
     * Loads strings by loader's conf
     */
    @JvmStatic
    lateinit var loaderConfig: Config2

    /**
     * called by init()
     */
    @JvmStatic
    var isInitialized = false
        private set

    /**
     * enable hook resources
     */
    @JvmStatic
    var isResourceHookEnabled = false


    var stringRepository: StringRepository? = null
        private set
    private var stringsLoader: StringsLoader? = null
    private var loadedLocale: Locale? = null


    var appContext: Context? = null
        private set
    private var localeProvider: LocaleProvider = DefaultLocaleProvider

    /**
     * Current locale
     */
    @JvmStatic
    val currentLocale: Locale
        get() = localeProvider.getLocale()


    /**
     * if debug mode
     */
    @JvmStatic
    var isDebugMode = false
        private set
    /**
     * if force refresh string
     */
    @JvmStatic
    var isForceUpdate: Boolean = false
        private set


    private var cachedResources: WrappedResources? = null


    /**
     * Get transform stack
     */
    private val viewTransformerManager: ViewTransformRegistry by lazy {
        ViewTransformRegistry().apply {
            addTransformer(ViewGroupTransformer)
            addTransformer(CompoundTransformer)
            addTransformer(TextTransformer)
        }
    }

    /**
     * init globals
     *
     * @param context app context
     * @param config fetch api config
     */
    @JvmStatic
    fun init(context: Context, config: Config2, localeProvider: LocaleProvider) {
        // Only the first call takes effect. Later calls with another config or locale provider are
        // ignored.
        if (!isInitialized) {
            isInitialized = true


            // The provider and config must be set before loadStrings, which reads loaderConfig and
            // currentLocale.
            this.localeProvider = localeProvider
            loaderConfig = config
            appContext = context.applicationContext
            loadStrings(context, config.forceUpdate)
            initStatistics()
        }
    }


    /**
     * when locale changed
     *
     * @param context
     * @param newLocale
     */
    @JvmStatic
    fun onLocaleChanged(context: Context, newLocale: Locale) {
        // newLocale is compared with the locale strings were last loaded for (or currentLocale before
        // any load). If they match, nothing is reloaded.
        if (newLocale == (loadedLocale ?: currentLocale)) {
            return
        }
        DynamicLog.debug("onLocaleChanged from $currentLocale"
                + " => $newLocale")

        // This reads lateinit loaderConfig, so calling it before init with a different locale
        // throws. Strings are loaded for currentLocale, not for the newLocale argument.
        loadStrings(context, loaderConfig.forceUpdate)
    }

    /**
     * Wrap context to hook view factory
     *
     * @see LocalizedContext.FACTORY
     *
     * @param base
     * @return localized base context
     */
    @JvmStatic
    fun wrapContext(base: Context): ContextWrapper {
        // Only a context that is not yet a LocalizedContext is wrapped. An already localized one
        // gets a plain theme wrapper, so the factory is not wrapped twice.
        if (base !is LocalizedContext) {
            DynamicLog.debug("wrapContext called")
            return LocalizedContext.create(base)
        }
        return ContextThemeWrapper(base, base.getApplicationInfo().theme)
    }

    /**
     * Wrap base resources for sub context
     *
     * @param baseResources base resources
     * @return wrapped resources or the same base
     */
    @JvmStatic
    fun wrapResources(baseResources: Resources): Resources {

        // This stays false until initStatistics finds a valid experiment, so base resources are
        // returned unchanged until then.
        if (!isResourceHookEnabled) {
            // donot break
            return baseResources
        }

        if (baseResources !is WrappedResources) {
            var resources = cachedResources
            // There is only one cache slot. A different base Resources replaces the cached wrapper
            // rather than adding a second one.
            if (resources == null || baseResources != resources.getBaseResources()) {
                resources = WrappedResources(baseResources)
                cachedResources = resources

            }
            return resources
        }

        return baseResources
    }

    /**
     * return string
     * @param key
     * @return string
     */
    @JvmStatic
    fun getString(key:String):CharSequence?{
        // The repository is null before init, so callers get null.
        stringRepository?:return null
        return stringRepository?.getString(currentLocale,key)
    }
    // region private funcs

    /**
     *
     * load string
     *
     * @param context Context
     * @param forceUpdate flag
     */
    private fun loadStrings(context: Context, forceUpdate: Boolean?) {
        // Each call replaces the repository and loader, which drops strings held by the previous
        // repository.
        stringRepository = createStringRepository(context)
        stringsLoader = DefaultStringsLoader(context, loaderConfig)
        loadedLocale = currentLocale
        // When forceUpdate is null or false, nothing is fetched. An empty map is saved for the
        // current locale instead.
        if (forceUpdate == true) {
            StringsLoadTask(stringsLoader!!, stringRepository!!).load()
        } else {
            stringRepository?.saveStrings(currentLocale, HashMap())
        }
    }


    /**
     * creare StringRepository
     * @param context Context
     * @return StringRepository
     */
    private fun createStringRepository(context: Context): StringRepository {
        return CompositeStringRepository(
                MemoryStringRepository(), DatabaseStringRepository(
                context
        )
        )
    }

    /**
     * Init statics
     *
     */
    private fun initStatistics() {

        // The resource hook is only enabled if the experiment is valid and has params. Missing
        // params default to 180000, 86400000 and 100.
        ApolloSdk.getExperiment("ibt_copy_collect", false)
                ?.let { experiment ->
                    if (experiment.isValid()) {
                        // Because let is inline, this return leaves initStatistics and keeps the
                        // hook disabled.
                        val param = experiment.params ?: return
                        val saveToDbTs = param.getInt(
                                "save_to_db_ts",
                                180000
                        )
                        val saveToOmgTs = param.getInt(
                                "save_to_omg_ts",
                                86400000
                        )
                        val keyNumPerOmg = param.getInt(
                                "key_num_per_omg",
                                100
                        )
                        StatisticsHolder.getStatistics().configure(
                                saveToDbTs,
                                saveToOmgTs,
                                keyNumPerOmg
                        )
                        isResourceHookEnabled = true
                    }
                }
    }


    // endregion

    /**
     * Transform view's atrributes
     * @param view View instance
     * @param attrs AttributeSet
     * @return view processed by the transformers
     */
    @JvmStatic
    fun createView(view: View, attrs: AttributeSet): View? {
        // The result may be null.
        return viewTransformerManager.transform(view, attrs)

    }

}
