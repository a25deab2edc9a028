/*
 * Builds attribute maps for home-banner and reward-reminder tracking events and passes them to
 * OmegaSDKAdapter.trackEvent, mostly echoing each map through LogUtils.d. Country, city, home
 * version and online status are read from SpiServiceLoader.getInfoService() on every property
 * access, with fallbacks when no service is available. Fixed keys are mostly written before caller
 * entries are copied in, so caller values override them. The two @JvmStatic methods instead hand a
 * map and an attribute generator to AdBannerOmegaExposeUtils for exposure tracking tied to a view.
 */
package com.didiglobal.homepage.widget.cardview.utils

import android.view.View
import com.didichuxing.omega.tracker.OmegaViewPresenter
import com.didiglobal.homepage.widget.cardview.model.CardData
import com.didiglobal.homepage.widget.cardview.spi.SpiServiceLoader
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

/**
 * Holds no stored state; every method builds its own map on each call, so calls never share
 * attribute maps.
 */
object OmegaUtils {

    /**
     * Empty string when the info service is missing or reports null; it is looked up again on each
     * read, never cached.
     */
    private val countryCode: String
        get() = SpiServiceLoader.getInfoService()?.countryIsoCode ?: ""

    /**
     * Same lookup and empty-string fallback as countryCode, applied to the city id.
     */
    private val cityId: String
        get() = SpiServiceLoader.getInfoService()?.cityId ?: ""

    // 无法获取服务时为 -3
    private val homeVersion: Int
        get() = SpiServiceLoader.getInfoService()?.homeVersion ?: -3

    /**
     * 上下班状态 ("Online" / "Offline")
     */
    private val onlineStatus: String
        get() = if (SpiServiceLoader.getInfoService()?.onlineStatus == true) {
            "Online"
        } else {
            "Offline"
        }

    /**
     * 通用参数获取
     */
    private val commonAttrsMap: HashMap<String, Any?>
        get() = hashMapOf(
            "driver_id" to SpiServiceLoader.getInfoService()?.driverId,
            "phone" to SpiServiceLoader.getInfoService()?.phone,
            "ticket" to SpiServiceLoader.getInfoService()?.ticket
        )

    /**
     * Seven fixed keys are written first, then the non-null entries of attrs, then those of
     * extraAttrs. A later write replaces an earlier one, so extraAttrs beats attrs and both beat
     * the fixed keys. For example, attrs {"Seat": "2"} replaces the seat argument, while a null
     * value leaves the fixed entry in place.
     */
    fun gd_HomeBanner_Show(id: String, seat: String, showWay: String, attrs: Map<String, Any?>?, extraAttrs: Map<String, Any?>?) {
        val attrsMap: HashMap<String, Any?> = HashMap(8)
        // 序列id
        attrsMap["ID"] = id
        // 位置编号
        attrsMap["Seat"] = seat
        // 显示方式
        attrsMap["ShowWay"] = showWay
        // 国家码
        attrsMap["CountryCode"] = countryCode
        // CityId
        attrsMap["CityId"] = cityId
        // 页面标志
        attrsMap["pub_page"] = "home"
        attrsMap["home_version"] = homeVersion

        attrs?.entries?.forEach {
            it.value?.let { value -> attrsMap[it.key] = value }
        }
        extraAttrs?.entries?.forEach {
            it.value?.let { value -> attrsMap[it.key] = value }
        }

        // The log text is the event name followed directly by the map's toString, with no
        // separator.
        OmegaSDKAdapter.trackEvent("gd_HomeBanner_Show", attrsMap)
        LogUtils.d("gd_HomeBanner_Show" + attrsMap)
    }

    /**
     * Uses the same merge order as the show event but has no ShowWay; the banner URL is sent under
     * the key style.
     */
    fun gd_HomeBanner_Click(id: String, seat: String, bannerUrl: String, attrs: Map<String, Any?>?, extraAttrs: Map<String, Any?>?) {
        // Capacity 4 is only a starting size; the map grows as the seven fixed keys and any extra
        // entries are added.
        val attrsMap: HashMap<String, Any?> = HashMap(4)
        // 序列id
        attrsMap["ID"] = id
        // 位置编号
        attrsMap["Seat"] = seat
        // 国家码
        attrsMap["CountryCode"] = countryCode
        // CityId
        attrsMap["CityId"] = cityId
        // 图片url
        attrsMap["style"] = bannerUrl
        // 页面标志
        attrsMap["pub_page"] = "home"
        attrsMap["home_version"] = homeVersion

        attrs?.entries?.forEach {
            it.value?.let { value -> attrsMap[it.key] = value }
        }
        extraAttrs?.entries?.forEach {
            it.value?.let { value -> attrsMap[it.key] = value }
        }

        OmegaSDKAdapter.trackEvent("gd_HomeBanner_Click", attrsMap)
        LogUtils.d("gd_HomeBanner_Click" + attrsMap)
    }

    /**
     * Sends only the hide way and URL, without the country, city, page or version keys that the
     * show and click events carry.
     */
    fun gd_HomeBanner_Hide(hideWay: String, bannerUrl: String) {
        val attrsMap: HashMap<String, Any?> = HashMap(4)
        // 隐藏方式
        attrsMap["HideWay"] = hideWay
        // 图片url
        attrsMap["style"] = bannerUrl

        OmegaSDKAdapter.trackEvent("gd_HomeBanner_Hide", attrsMap)
        LogUtils.d("gd_HomeBanner_Hide" + attrsMap)
    }

    fun ibt_gd_element_ck_HomeBanner_Expand() {
        // commonAttrsMap returns a fresh map on each read, so adding k, v and tab here never
        // reaches later callers; driver_id, phone and ticket may be null when the service is
        // missing.
        val attrsMap = commonAttrsMap
        attrsMap["k"] = "click"
        attrsMap["v"] = "unfold_banner"
        attrsMap["tab"] = "homepage"
        // Unlike the other events, this one is not logged.
        OmegaSDKAdapter.trackEvent("ibt_gd_element_ck", attrsMap)
    }

    /**
     * 主页奖励提醒，卡片浮层出现事件
     */
    fun gd_RewardRemind_Show(id: String, type: String) {
        val attrsMap: HashMap<String, Any?> = HashMap(4)
        // 百卡Id
        attrsMap["ID"] = id
        // 卡片类型
        attrsMap["type"] = type
        attrsMap["OnlineStatus"] = onlineStatus

        OmegaSDKAdapter.trackEvent("gd_RewardRemind_Show", attrsMap)
        LogUtils.d("gd_RewardRemind_Show" + attrsMap)

        // The map is cleared and refilled for a second event with snake_case keys, which is sent
        // right after the first one.
        attrsMap.clear()
        attrsMap["campaign_id"] = id // 对应活动id
        attrsMap["card_type"] = type // 卡片类型
        attrsMap["online_status"] = onlineStatus // 上下班状态
        attrsMap["country_id"] = countryCode // 国家码
        attrsMap["city_id"] = cityId // cityId
        attrsMap["seat"] = "1" // 第一个位置
        attrsMap["show_type"] = "Automatic" // 显示类型
        // reward_type：奖励类型
        attrsMap["reward_type"] = type
        OmegaSDKAdapter.trackEvent("gd_homepagereward_show", attrsMap)
        LogUtils.d("gd_homepagereward_show $attrsMap")
    }

    /**
     * attrs goes only into the second event, after its fixed keys, so it can override any of them,
     * such as seat; the first event never receives it.
     */
    fun gd_RewardRemind_Click(id: String, type: String, attrs: Map<String, Any?>?) {
        val attrsMap: HashMap<String, Any?> = HashMap(4)
        // 百卡ID
        attrsMap["ID"] = id
        // 卡片类型
        attrsMap["type"] = type
        // 上下班状态
        attrsMap["OnlineStatus"] = onlineStatus
        OmegaSDKAdapter.trackEvent("gd_RewardRemind_Click", attrsMap)
        LogUtils.d("gd_RewardRemind_Click" + attrsMap)

        attrsMap.clear()
        attrsMap["campaign_id"] = id // 对应活动id
        attrsMap["card_type"] = type // 卡片类型
        attrsMap["online_status"] = onlineStatus // 上下班状态
        attrsMap["country_id"] = countryCode // 国家码
        attrsMap["city_id"] = cityId // cityId
        attrsMap["seat"] = "1" // 第一个位置
        attrsMap["show_type"] = "Automatic" // 显示类型
        // reward_type：奖励类型
        attrsMap["reward_type"] = type
        attrs?.entries?.forEach {
            it.value?.let { value -> attrsMap[it.key] = value }
        }
        OmegaSDKAdapter.trackEvent("gd_homepagereward_click", attrsMap)
        LogUtils.d("gd_homepagereward_click " + attrsMap)
    }

    /**
     * 主页奖励提醒，卡片浮层消失事件
     * reason 消失原因
     */
    fun gd_RewardRemind_Disappear(id: String, type: String, reason: String) {
        val attrsMap: HashMap<String, Any?> = HashMap(4)
        // 百卡Id
        attrsMap["ID"] = id
        // 卡片类型
        attrsMap["type"] = type
        attrsMap["OnlineStatus"] = onlineStatus
        attrsMap["reason"] = reason
        OmegaSDKAdapter.trackEvent("gd_RewardRemind_Disappear", attrsMap)
        LogUtils.d("gd_RewardRemind_Disappear" + attrsMap)

        // This second event carries only the four keys below; it drops the country, city, seat,
        // show_type and reward_type that the show and click variants send.
        attrsMap.clear()
        attrsMap["campaign_id"] = id
        attrsMap["card_type"] = type
        attrsMap["online_status"] = onlineStatus
        attrsMap["reason"] = reason
        OmegaSDKAdapter.trackEvent("gd_homepagereward_Disappear", attrsMap)
        LogUtils.d("gd_homepagereward_Disappear $attrsMap")
    }

    /**
     * Sends the error details as given, with no common attributes added.
     */
    fun gd_HomeBanner_card_error(data: String, xml: String, cause: String) {
        val attrsMap: HashMap<String, Any?> = HashMap(4)
        attrsMap["data"] = data
        attrsMap["xml"] = xml
        attrsMap["cause"] = cause

        OmegaSDKAdapter.trackEvent("gd_HomeBanner_card_error", attrsMap)
        LogUtils.d("gd_HomeBanner_card_error" + attrsMap)
    }

    /**
     * B端百卡活动曝光时长相关
     */
    @JvmStatic
    fun gd_HomeBanner_Show(view: View?, data: CardData?, s: String?) {
        // Values must be non-null because of the map's type, so null entries from data are
        // skipped; a null data gives an empty ID.
        val eventMap = HashMap<String, Any>()
        val id = data?.activityId ?: ""
        eventMap["ID"] = id
        eventMap["pub_page"] = "home"
        eventMap["ShowWay"] = "Manual"
        // eventData is copied before logData, so logData wins on shared keys, and both can
        // overwrite ID, pub_page and ShowWay.
        data?.eventData?.entries?.forEach {
            it.value?.let { value -> eventMap[it.key] = value }
        }
        data?.logData?.entries?.forEach {
            it.value?.let { value -> eventMap[it.key] = value }
        }
        // seat is written last, so the argument always beats a seat key from data; the key is
        // lowercase here, unlike Seat in the other gd_HomeBanner_Show.
        eventMap["seat"] = s ?: ""
        // Country, city and home version are not put into eventMap. The generator reads those
        // properties whenever generatorAttrs is invoked, so the values reflect the service at that
        // moment, not at this call.
        AdBannerOmegaExposeUtils.trackEffectiveExpose(view, "gd_HomeBanner_Show", eventMap,
                object : OmegaViewPresenter.CommonAttrsGeneratorBuilder {
                    override fun generatorAttrs(): HashMap<String?, Any?> {
                        val generatorAttrs = HashMap<String?, Any?>()
                        generatorAttrs["CountryCode"] = countryCode
                        generatorAttrs["CityId"] = cityId
                        generatorAttrs["home_version"] = homeVersion
                        return generatorAttrs
                    }
                })
    }

    /**
     * B端百卡活动曝光时长相关
     */
    @JvmStatic
    fun ibt_gd_home_one_banner_time_sw(view: View?, data: CardData?, s: String?) {
        // Builds the same map as the view-based gd_HomeBanner_Show but passes it to
        // trackExposeDuration, with a true flag, under its own event name.
        val eventMap = HashMap<String, Any>()
        val id = data?.activityId ?: ""
        eventMap["ID"] = id
        eventMap["pub_page"] = "home"
        eventMap["ShowWay"] = "Manual"
        data?.eventData?.entries?.forEach {
            it.value?.let { value -> eventMap[it.key] = value }
        }
        data?.logData?.entries?.forEach {
            it.value?.let { value -> eventMap[it.key] = value }
        }
        eventMap["seat"] = s ?: ""
        AdBannerOmegaExposeUtils.trackExposeDuration(view, "ibt_gd_home_one_banner_time_sw", eventMap, true,
                object : OmegaViewPresenter.CommonAttrsGeneratorBuilder {
                    override fun generatorAttrs(): HashMap<String?, Any?> {
                        val generatorAttrs = HashMap<String?, Any?>()
                        generatorAttrs["CountryCode"] = countryCode
                        generatorAttrs["CityId"] = cityId
                        generatorAttrs["home_version"] = homeVersion
                        return generatorAttrs
                    }
                })
    }

}
