/*
 * Keeps a strip of cards on the host screen and refreshes it on a timer, driven by the host's
 * lifecycle calls. onResume schedules loadData every UPDATE_CYCLE seconds on a single-thread
 * scheduler. loadData fetches on an io thread and renders each entity on the main thread. It then
 * creates, shows or removes a CardsContainerView inside the parent given to setViewParent.
 * Entities go into cardList, and the changed, added and removed streams subscribed in onCreate
 * push them into the one shared cardAdapter. Results that arrive before setViewParent are dropped,
 * and onDestroy shuts the scheduler and clears the singleton.
 */
package com.didiglobal.homepage.widget.cardview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.didiglobal.homepage.widget.cardview.model.CardStatistics
import com.didiglobal.homepage.widget.cardview.model.CardsModel
import com.didiglobal.homepage.widget.cardview.model.HomeRes
import com.didiglobal.homepage.widget.cardview.utils.LogUtils
import com.didiglobal.homepage.widget.cardview.utils.resetFontScale
import com.didiglobal.homepage.widget.cardview.widget.IActivityLifecycle
import com.didiglobal.homepage.widget.cardview.widget.XCardsListViewAdapter
import com.didiglobal.xml2view.XCardViewManager
import com.didiglobal.xml2view.model.XCardEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * getInstance keeps one instance until onDestroy clears it, so the host must forward every
 * lifecycle call to that same instance.
 */
class CardViewManager(private val context: Context) : IActivityLifecycle {
    var viewHelper: ICardViewManagerHelper? = null
    private var containerView: CardsContainerView? = null

    private var viewGroup: ViewGroup? = null
    /**
     * Created once and reused by every container built later, so cards survive a container being
     * removed and rebuilt.
     */
    private var cardAdapter: XCardsListViewAdapter = XCardsListViewAdapter()
    private var cardList: CardListObservable = CardListObservable(CardStatistics(context))
    private val disposable = CompositeDisposable()
    /**
     * The delayed show or setCards step from the latest load, kept so a newer load or onDestroy
     * can cancel it before it runs.
     */
    private var mInitRunnable: Runnable? = null

    fun setViewParent(parent: ViewGroup) {
        this.viewGroup = parent
    }

    override fun onCreate() {
        context.resetFontScale()
        cardList.onCreate()
        // A dismiss click removes the entity from cardList, not from the adapter directly.
        cardAdapter.setOnClickDismissListener { entity ->
            cardList.remove(entity)
        }
        // Subscribed once per onCreate; all three subscriptions are disposed together in
        // onDestroy.
        registerCardEvent()
    }

    override fun onPause() {
        // Stops the periodic refresh while paused; cancel(true) may also interrupt a task that is
        // running, and onResume schedules a new one.
        if (null != repeatingUpdateScheduledFuture) {
            repeatingUpdateScheduledFuture!!.cancel(true)
        }
        cardList.onPause()
    }

    override fun onResume() {
        // The initial delay is zero, so every resume fetches at once instead of waiting a full
        // cycle.
        startFetchData()
        cardList.onResume()
    }

    override fun onDestroy() {
        // Drops the pending show or setCards step first, so it cannot touch the container after
        // destroy.
        containerView?.removeCallbacks(mInitRunnable)
        containerView = null
        mInitRunnable = null
        viewHelper = null
        viewGroup = null
        // After shutdown, the isShutdown check stops startFetchData from scheduling again.
        executorService.shutdown()
        cardList.onDestroy()
        disposable.dispose()
        XCardViewManager.getInstance(context).release()
        // The executor and disposable are finished now, so the next getInstance builds a fresh
        // manager instead of returning this one.
        instance = null
    }


    /* 定时更新配置 */
    private val executorService = Executors.newSingleThreadScheduledExecutor()
    private var repeatingUpdateScheduledFuture: ScheduledFuture<*>? = null


    /**
     * 开始更新
     */
    fun startFetchData() {
        // Cancels the previous schedule so that repeated resumes never stack several refresh
        // loops.
        if (null != repeatingUpdateScheduledFuture) {
            repeatingUpdateScheduledFuture!!.cancel(true)
        }
        if (!executorService.isShutdown) {
            // With UPDATE_CYCLE at 300, the first load runs now, then at 300 s, 600 s, and so on.
            repeatingUpdateScheduledFuture = executorService.scheduleAtFixedRate(
                updateCardTask,
                0,
                UPDATE_CYCLE.toLong(),
                TimeUnit.SECONDS
            )
        }
    }

    /**
     * Runs on the scheduler thread; loadData moves the real work to the io and main threads.
     */
    private val updateCardTask: () -> Unit = {
        LogUtils.d("updateCardTask", "timestamp " + System.currentTimeMillis())
        loadData()
    }


    private fun registerCardEvent() {
        // Drops change events while there is no container, since the indicator lives on it.
        val changedSubscription = cardList.cardsChangedEventObservable()
            .filter { containerView != null }
            .subscribe { xCardEntities ->

                // 更新card的数据显示，并更新指示器
                val size = cardAdapter.setCards(xCardEntities)
                containerView!!.indicator.initDataView(size)
            }
        val addedSubscription = cardList.cardAddedEventObservable()
            .filter { containerView != null }
            .subscribe { cardEntity: XCardEntity ->
                // 添加新卡片时，若处于收起状态则先展开，延迟后再插入卡片并滚动到首位
                val container = containerView!!
                // A left edge greater than 0 is taken as the collapsed state, so the container
                // expands before the card is inserted.
                if (container.recyclerView.getLeft() > 0) {
                    container.scrollLayout.expand()
                }
                // The insert waits 2000 ms after any expand, then scrolls so the new card at index
                // 0 is visible.
                container.postDelayed({
                    cardAdapter.pushCard(cardEntity)
                    container.recyclerView.scrollToPosition(0)
                }, 2000)
            }
        // Not filtered on the container, because removal only touches the adapter, which outlives
        // containers.
        val removedSubscription = cardList.cardRemovedEventObservable()
            .subscribe { cardEntity: XCardEntity -> cardAdapter.removeCard(cardEntity) }
        disposable.add(changedSubscription)
        disposable.add(addedSubscription)
        disposable.add(removedSubscription)
    }


    private fun loadData() {
        disposable.add(
            CardsModel(context)
                .fetchCardData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 读取布局文件，分析layout层级关系
                .flatMap { homeRes: HomeRes ->
                    if (null == homeRes.cardList) {
                        // A null card list passes through unchanged and is treated below the same
                        // as an empty one.
                        Observable.just(homeRes)
                    } else {
                        // Copies the list and renders each entity before the result reaches the
                        // display code.
                        val xCardEntities =
                            ArrayList(homeRes.cardList)
                        for (cardEntity in xCardEntities) {
                            XCardViewManager.getInstance(context).render(cardEntity, null)
                        }
                        Observable.just(HomeRes(xCardEntities))
                    }
                }
                .subscribe(Consumer<HomeRes> { homeRes: HomeRes ->
                    if (viewGroup != null) {
                        // card渲染
                        val xCardEntities = homeRes.cardList
                        // An empty or null result detaches the container completely; the next
                        // non-empty load builds a new one.
                        if (xCardEntities == null || xCardEntities.isEmpty()) {
                            containerView?.visibility = View.GONE
                            containerView?.let { viewGroup!!.removeView(it) }
                            containerView = null
                        } else {
                            if (containerView == null) { // 新建
                                containerView =
                                    CardsContainerView(context)
                                val recyclerView = containerView!!.recyclerView
                                val adapter: XCardsListViewAdapter = cardAdapter
                                recyclerView.adapter = adapter
                                containerView!!.viewHelper = viewHelper
                                // 加入根布局中
                                viewGroup!!.addView(containerView)
                            }
                            // 收起动画状态 或 显示状态（第一次）
                            if (containerView != null) {
                                // Cancels the step left by an earlier load, so only the latest
                                // result gets applied.
                                if (mInitRunnable != null) {
                                    containerView!!.removeCallbacks(mInitRunnable)
                                }
                                // 第一次显示，是否需要先收起
                                if (viewHelper?.firstShowNeedCollapse() ?: false) {
                                    // 先隐藏，收起后展开动画再显示
                                    containerView!!.visibility = View.INVISIBLE
                                    // 现有业务逻辑，recyclerView有可能需要出现
                                    containerView!!.recyclerView.visibility = View.VISIBLE
                                    // Cards are set while the container is invisible, then it
                                    // collapses and is revealed 500 ms later.
                                    setCards(xCardEntities)
                                    // 自动收起
                                    collapsed()
                                    val view = containerView!!
                                    mInitRunnable = Runnable { view.visibility = View.VISIBLE }
                                    containerView!!.postDelayed(mInitRunnable, 500)
                                } else {
                                    // The container is shown at once, and the cards are delivered
                                    // 2000 ms later through mInitRunnable.
                                    containerView!!.visibility = View.VISIBLE

                                    containerView!!.recyclerView.visibility = View.VISIBLE
                                    mInitRunnable = Runnable { setCards(xCardEntities) }
                                    containerView!!.postDelayed(mInitRunnable, 2000)
                                }
                            }
                        }
                    }
                }, Consumer<Throwable> { throwable ->
                    containerView?.visibility =  View.GONE
                    // The container stays attached but hidden; the next successful load sets its
                    // visibility again.
                    LogUtils.e("CardsModel", "fetchCardData error", throwable)
                })
        )
    }

    /**
     * A null or empty list tears down the container and still forwards the list, so cardList is
     * cleared too.
     */
    fun setCards(xCardEntities: List<XCardEntity>?) {
        if (xCardEntities == null || xCardEntities.isEmpty()) {
            containerView?.visibility = View.GONE
            if (viewGroup != null) {
                containerView?.let { viewGroup!!.removeView(it) }
            }
            containerView = null
        }
        cardList.setCards(xCardEntities)
    }

    /**
     * 卡片容器收起
     */
    fun collapsed() {
        // Does nothing while no container exists, for example before the first non-empty load.
        containerView?.collapsed()
    }

    /**
     * 卡片容器展开
     */
    fun expand() {
        containerView?.expand()
    }

    fun setThemeStyle(styleCode: Int) {
        containerView?.setThemeStyle(styleCode)
    }

    interface ICardViewManagerHelper {
        fun firstShowNeedCollapse(): Boolean
        fun interceptTouchEvent(): Boolean
    }

    companion object {
        // 刷新周期5分钟
        private const val UPDATE_CYCLE = 60 * 5

        @Volatile
        private var instance: CardViewManager? = null
        /**
         * Double-checked locking: only the first caller's context is kept, and later contexts are
         * ignored until onDestroy.
         */
        fun getInstance(context: Context): CardViewManager {
            return instance ?: synchronized(this) {
                instance ?: CardViewManager(context).also { instance = it }
            }
        }
    }
}
