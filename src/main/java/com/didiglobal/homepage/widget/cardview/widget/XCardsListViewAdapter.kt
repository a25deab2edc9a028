/*
 * Keeps the ordered list of cards shown in a RecyclerView and renders each one by handing its
 * XCardEntity to XCardViewManager, which calls back with a view or a failure. Whole lists go
 * through setCards, which diffs against the current list; pushCard adds to the top and may speak
 * the card's notice text, and removeCard drops a single card. ViewHolder stores the bound entity
 * as a tag on itemView so that click handlers can read it later. Dismissal by click or by the
 * close icon is passed to the listener set through setOnClickDismissListener, and clicks, shows,
 * dismissals and render errors are reported through OmegaUtils.
 */
package com.didiglobal.homepage.widget.cardview.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R
import com.didiglobal.homepage.widget.cardview.model.clickDismissible
import com.didiglobal.homepage.widget.cardview.model.closeDismissible
import com.didiglobal.homepage.widget.cardview.model.getCardData
import com.didiglobal.homepage.widget.cardview.model.isNormalCard
import com.didiglobal.homepage.widget.cardview.model.shouldPlayTts
import com.didiglobal.homepage.widget.cardview.spi.SpiServiceLoader
import com.didiglobal.homepage.widget.cardview.utils.LogUtils
import com.didiglobal.homepage.widget.cardview.utils.OmegaUtils
import com.didiglobal.homepage.widget.cardview.utils.ResUtils
import com.didiglobal.xml2view.CardLoadCallback
import com.didiglobal.xml2view.XCardViewManager
import com.didiglobal.xml2view.model.XCardEntity
import com.didiglobal.xml2view.view.XPanelYogaLayout

class XCardsListViewAdapter : RecyclerView.Adapter<XCardsListViewAdapter.ViewHolder>() {

    /**
     * Set by the owner and called with the card the user dismissed; while it is null, dismiss
     * clicks still log but change nothing.
     */
    private var onClickDismissListener: ((XCardEntity) -> Unit)? = null

    private var cardArray: MutableList<XCardEntity> = mutableListOf()

    /**
     * Subtracted once for each side of the item width in onCreateViewHolder.
     */
    private val horizontalSpaceDimen = ResUtils.dp2Px(8)

    fun setOnClickDismissListener(listener: ((XCardEntity) -> Unit)) {
        onClickDismissListener = listener
    }

    /**
     * The diff has to be computed against the old list before cardArray is replaced, and
     * dispatched after, so the adapter already reports the new size when RecyclerView applies the
     * updates. The incoming list is copied, so later changes by the caller do not reach the
     * adapter. Returns the new card count.
     */
    fun setCards(data: List<XCardEntity>): Int {
        val diffUtilResult = DiffUtil.calculateDiff(CardDiffCallback(cardArray, data))
        cardArray = data.toMutableList()
        diffUtilResult.dispatchUpdatesTo(this)
        LogUtils.d("=====", "XCardAdapter setCards $cardArray")
        return cardArray.size
    }

    /**
     * indexOf matches by equals; a card that is not in the list gives -1 + 1 = 0.
     */
    fun getCardPosition(entity: XCardEntity): Int {
        //indexOf从0 开始, 界面要求从1开始， 所以加1
        return cardArray.indexOf(entity) + 1
    }

    /**
     * New cards go to the top, which shifts every existing card's displayed position by one.
     */
    fun pushCard(entity: XCardEntity) {
        cardArray.add(0, entity)
        notifyItemInserted(0)
        LogUtils.d("=====", "XCardAdapter pushCard $cardArray")

        val ttsText = getTtsText(entity)
        if (!TextUtils.isEmpty(ttsText)) {
            ttsPlay(ttsText)
        }
    }

    /**
     * Does nothing when the card is absent, for example when the delayed removal after a render
     * failure runs after the card was already dismissed; the log line is written either way.
     */
    fun removeCard(entity: XCardEntity) {
        val index = cardArray.indexOf(entity)
        if (index != -1) {
            cardArray.removeAt(index)
            notifyItemRemoved(index)
        }
        LogUtils.d("=====", "XCardAdapter removeCard $entity")
    }

    /**
     * Returns null instead of throwing when the position is outside the list.
     */
    fun getEntityAt(position: Int): XCardEntity? = cardArray.getOrNull(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.global_homepage_cardview_item, parent, false)
        // Example: with a 1080 px screen and a 24 px space, each item is 1080 - 48 = 1032 px wide,
        // and its height follows the rendered card.
        val width = (ResUtils.getScreenWidth() - horizontalSpaceDimen * 2)
        view.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view, this)
    }

    override fun getItemCount(): Int = cardArray.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(cardArray[position])
    }

    private fun ttsPlay(text: String) {
        SpiServiceLoader.getTtsPlayService()?.play(text)
    }

    /**
     * Returns "" when the card should not speak, has no card data or award info, or has no notice
     * text, so pushCard then skips playback.
     */
    private fun getTtsText(entity: XCardEntity): String {
        if (entity.shouldPlayTts()) {
            entity.getCardData()?.awardInfo?.let {
                return it.noticeDesc ?: ""
            }
        }
        return ""
    }

    class ViewHolder(view: View, val adapter: XCardsListViewAdapter) : RecyclerView.ViewHolder(view) {

        private val context: Context = view.context

        internal val closeIcon: View = view.findViewById(R.id.close)

        internal val cardContainer: FrameLayout = view.findViewById(R.id.cardview)

        internal val cardPlaceholder: ImageView = view.findViewById(R.id.card_placeholder)

        /**
         * Reads the entity from the itemView tag, so it relies on bindView having run for this
         * holder first.
         */
        internal val onCardClickListener = object : OnCardClickListener() {
            override fun onCardClick(onTouchUrl: String) {
                val entity = itemView.getTag(R.id.global_homepage_cardview_entity) as XCardEntity

                SpiServiceLoader.getUriDispatcherServices()?.handleUri(onTouchUrl)
                // Opening the link always comes first; dismissal is only reported for cards marked
                // click-dismissible.
                if (entity.clickDismissible()) {
                    adapter.onClickDismissListener?.invoke(entity)
                    OmegaHelper.gd_RewardRemind_Disappear(entity, "Click")
                }

                // Normal cards log a banner click with their 1-based position and link, and all
                // other cards log a reward click.
                if (entity.isNormalCard()) {
                    val cardData = entity.getCardData()
                    val cardId = cardData?.activityId ?: ""
                    val cardPosition = adapter.getCardPosition(entity).toString()
                    val remindDetailUrl = cardData?.link ?: ""
                    OmegaUtils.gd_HomeBanner_Click(cardId, cardPosition, remindDetailUrl, cardData?.eventData, cardData?.logData)
                } else {
                    OmegaHelper.gd_RewardRemind_Click(entity)
                }
            }
        }

        fun bindView(entity: XCardEntity) {
            itemView.setTag(R.id.global_homepage_cardview_entity, entity)

            // Show events are sent on every bind, before rendering finishes and even if it later
            // fails.
            val cardPosition = adapter.getCardPosition(entity).toString()
            OmegaUtils.gd_HomeBanner_Show(itemView, entity.getCardData(), cardPosition)
            OmegaUtils.ibt_gd_home_one_banner_time_sw(itemView, entity.getCardData(), cardPosition)
            XCardViewManager.getInstance(context).render(entity, object : CardLoadCallback {
                override fun onLoadFailed(throwable: Throwable) {
                    // The placeholder stays visible in place of the failed card until the removal
                    // runs.
                    resetCardContainerView()
                    cardPlaceholder.alpha = 1f

                    // Drop the card shortly after its layout failed to render
                    itemView.postDelayed({
                        // removeCard looks the entity up again when it runs, so the position may
                        // differ from the one at bind time.
                        adapter.removeCard(entity)
                    }, 2000)

                    val cardData = entity.toString()
                    val xmlUrl = entity.xmlUrl ?: "null"
                    OmegaUtils.gd_HomeBanner_card_error(cardData, xmlUrl, "renderAsync fail " + throwable.message)
                    LogUtils.e("CardsFactory", "renderAsync failed : ${throwable.message} $entity ${entity.xmlUrl}", throwable)
                }

                override fun onLoaded(xmlView: View) {
                    // The placeholder is hidden and old layouts are cleared before the new view is
                    // attached.
                    cardPlaceholder.alpha = 0f
                    resetCardContainerView()

                    // Only a rendered view tagged with a touch URL gets a click listener;
                    // otherwise a listener left from an earlier bind is cleared.
                    val onTouchUrl = xmlView.getTag(R.id.cardOnTouchUrl) as String?

                    if (onTouchUrl != null) {
                        itemView.setOnClickListener {
                            onCardClickListener.onCardClick(onTouchUrl)
                        }
                    } else {
                        itemView.setOnClickListener(null)
                    }

                    (xmlView.parent as ViewGroup?)?.removeView(xmlView)
                    // A View that still has a parent cannot be added to another one, which is why
                    // it is detached on the line above first.
                    cardContainer.addView(xmlView)

                    if (entity.closeDismissible()) {
                        closeIcon.visibility = View.VISIBLE
                        closeIcon.setOnClickListener {
                            adapter.onClickDismissListener?.invoke(entity)

                            OmegaHelper.gd_RewardRemind_Disappear(entity, "ClickClose")
                        }
                    } else {
                        // INVISIBLE keeps the icon's space, so the layout is the same for cards
                        // with and without a close button.
                        closeIcon.visibility = View.INVISIBLE
                        closeIcon.setOnClickListener(null)
                    }
                }
            })
        }

        /**
         * Walks the container from index 0 and removes XPanelYogaLayout children, leaving the
         * placeholder and close icon in place.
         */
        internal fun resetCardContainerView() {
            val childCount = cardContainer.childCount
            for (index in 0 until childCount) {
                if (cardContainer.getChildAt(index) is XPanelYogaLayout) {
                    cardContainer.removeViewAt(index)
                }
            }
        }
    }

    object OmegaHelper {

        /**
         * Missing card data or award info gives "" for the activity id and type, so the event is
         * still sent.
         */
        fun gd_RewardRemind_Disappear(entity: XCardEntity, reason: String) {
            val actId = entity.getCardData()?.awardInfo?.awardActivityId ?: ""
            val type = entity.getCardData()?.awardInfo?.finalType ?: ""

            OmegaUtils.gd_RewardRemind_Disappear(actId, type, reason)
        }

        fun gd_RewardRemind_Click(entity: XCardEntity) {
            val cardData = entity.getCardData()
            val actId = cardData?.awardInfo?.awardActivityId ?: ""
            val type = cardData?.awardInfo?.finalType ?: ""

            OmegaUtils.gd_RewardRemind_Click(actId, type, cardData?.logData)
        }
    }

    /**
     * Cards count as the same item when uniqueKey matches and as unchanged when xmlUrl also
     * matches. Example: going from [A, B] to [B, C] removes A and inserts C, while B is moved and
     * kept. If B keeps its key but gets a new xmlUrl, it is reported as changed and bound again.
     */
    class CardDiffCallback(private val oldData: List<XCardEntity>, private val newData: List<XCardEntity>) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition].uniqueKey == newData[newItemPosition].uniqueKey
        }

        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition].xmlUrl == newData[newItemPosition].xmlUrl
        }

    }

}
