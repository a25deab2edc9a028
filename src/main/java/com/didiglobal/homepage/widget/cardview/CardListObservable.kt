/*
 * Keeps the current card list and publishes add, change and remove events to observers on the
 * Android main thread. Incoming data is filtered through the statistics object so that a card is
 * processed only once. Normal cards are appended at once and announced as one full-list change.
 * Other cards go through the render queue as a show task, which inserts them at the front, plus a
 * hide task timed by their exposure time, and each of those is announced as a single add or
 * remove. Lifecycle calls are forwarded to the render queue so it can follow the screen's state.
 */
package com.didiglobal.homepage.widget.cardview

import com.didiglobal.homepage.widget.cardview.model.IStatistics
import com.didiglobal.homepage.widget.cardview.model.exposureTime
import com.didiglobal.homepage.widget.cardview.model.getCardData
import com.didiglobal.homepage.widget.cardview.model.isNormalCard
import com.didiglobal.homepage.widget.cardview.utils.LogUtils
import com.didiglobal.homepage.widget.cardview.utils.OmegaUtils
import com.didiglobal.homepage.widget.cardview.widget.IActivityLifecycle
import com.didiglobal.xml2view.model.XCardEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class CardListObservable(private val cardStatistics: IStatistics) : IActivityLifecycle {

    companion object {
        const val TAG = "cards"
    }

    private var cards: MutableList<XCardEntity> = ArrayList()
    /**
     * PublishSubjects do not replay, so a subscriber only receives events emitted after it
     * subscribes.
     */
    private val cardsAddedStream: PublishSubject<XCardEntity> = PublishSubject.create()
    private val cardsChangedStream: PublishSubject<List<XCardEntity>> = PublishSubject.create()
    private val cardsRemovedStream: PublishSubject<XCardEntity> = PublishSubject.create()
    private val renderQueue = RenderOperationQueue()
    /**
     * Fire time used for show tasks and for front-of-queue hide tasks.
     */
    private val minimumFireTime = 200L

    override fun onCreate() {
        renderQueue.onCreate()
    }

    override fun onResume() {
        renderQueue.onResume()
    }

    override fun onPause() {
        renderQueue.onPause()
    }

    override fun onDestroy() {
        renderQueue.onDestroy()
    }

    fun cardAddedEventObservable(): Observable<XCardEntity> {
        return cardsAddedStream.observeOn(AndroidSchedulers.mainThread())
    }

    fun cardsChangedEventObservable(): Observable<List<XCardEntity>> {
        return cardsChangedStream.observeOn(AndroidSchedulers.mainThread())
    }

    fun cardRemovedEventObservable(): Observable<XCardEntity> {
        return cardsRemovedStream.observeOn(AndroidSchedulers.mainThread())
    }

    fun setCards(data: List<XCardEntity>?) {
        LogUtils.d(TAG, "setCards data: $data, cards: $cards")
        // An empty or null list clears every held card, scheduled ones included, and emits an
        // empty change event.
        if (data.isNullOrEmpty()) {
            clearCards()
        } else {
            processDataSet(data)
        }
    }

    fun remove(entity: XCardEntity) {
        // Normal cards leave at once; other cards get a hide task placed ahead of queued tasks.
        if (entity.isNormalCard()) {
            removeCard(entity)
        } else {
            addHideTaskToRenderQueueAtFirst(entity, minimumFireTime)
        }
    }

    private fun clearCards() {
        cards = ArrayList()
        // Emits a copy, so subscribers never hold the mutable list itself.
        cardsChangedStream.onNext(ArrayList(cards))
    }

    private fun addCardsAll(entities: ArrayList<XCardEntity>) {
        // Drops entities already held, compared by equals; if nothing new remains, no event is
        // emitted.
        entities.removeAll(cards)
        if (entities.isEmpty()) {
            return
        }
        cards.addAll(entities)
        cardsChangedStream.onNext(ArrayList(cards))
    }

    /**
     * Scheduled cards are inserted at the front and announced individually rather than through a
     * full-list change.
     */
    private fun addCardAtFirst(entity: XCardEntity) {
        if (cards.contains(entity)) return
        cards.add(0, entity)
        cardsAddedStream.onNext(entity)
        LogUtils.d(TAG, "addCardAtFirst card: $entity, cards: $cards")

        OmegaHelper.gd_RewardRemind_Show(entity)
    }

    private fun removeCard(entity: XCardEntity) {
        // Absent cards are ignored, so a hide task that fires after the card was cleared or
        // already removed emits nothing.
        if (!cards.contains(entity)) return
        cards.remove(entity)
        cardsRemovedStream.onNext(entity)
        LogUtils.d(TAG, "removeCard card: $entity, cards: $cards")

        OmegaHelper.gd_RewardRemind_Disappear(entity)
    }

    private fun processDataSet(data: List<XCardEntity>) {
        val normalCards = ArrayList<XCardEntity>()
        data.forEach { entity ->
            if (!cardStatistics.hasAppeared(entity) && !hasContains(entity)) {
                if (entity.isNormalCard()) {
                    normalCards.add(entity)
                } else {
                    addShowTaskToRenderQueue(entity, minimumFireTime)
                }
                cardStatistics.setAppeared(entity)
            }
        }
        cardStatistics.apply()

        if (!normalCards.isEmpty()) {
            addCardsAll(normalCards)
        }
    }

    /**
     * Matches on uniqueKey, unlike the equals-based checks in addCardsAll and addCardAtFirst.
     */
    private fun hasContains(entity: XCardEntity): Boolean {
        cards.forEach {
            if (it.uniqueKey == entity.uniqueKey) return true
        }
        return false
    }

    private fun addShowTaskToRenderQueue(entity: XCardEntity, fireTime: Long) {
        renderQueue.addShowRenderTask(fireTime, entity) {
            addCardAtFirst(entity)
        }
        // The hide task is queued together with the show task, so every scheduled card has its
        // removal set up from the start.
        addHideTaskToRenderQueue(entity, entity.exposureTime())
    }

    private fun addHideTaskToRenderQueue(entity: XCardEntity, fireTime: Long) {
        renderQueue.addHideRenderTask(fireTime, entity) {
            removeCard(entity)
        }
    }

    private fun addHideTaskToRenderQueueAtFirst(entity: XCardEntity, fireTime: Long) {
        renderQueue.addHideRenderTaskAtFirst(fireTime, entity) {
            removeCard(entity)
        }
    }

    object OmegaHelper {

        fun gd_RewardRemind_Disappear(entity: XCardEntity) {
            // Missing card data or award info is reported as empty strings; the disappear event
            // always gives "TimeOver" as its reason.
            val awardActivityId = entity.getCardData()?.awardInfo?.awardActivityId ?: ""
            val finalType = entity.getCardData()?.awardInfo?.finalType ?: ""
            OmegaUtils.gd_RewardRemind_Disappear(awardActivityId, finalType, "TimeOver")
        }

        fun gd_RewardRemind_Show(entity: XCardEntity) {
            val awardActivityId = entity.getCardData()?.awardInfo?.awardActivityId ?: ""
            val finalType = entity.getCardData()?.awardInfo?.finalType ?: ""
            OmegaUtils.gd_RewardRemind_Show(awardActivityId, finalType)
        }
    }
}
