/*
 * Keeps two de-duplicated, in-process lists, one of business nodes and one of track points, behind
 * a single store switch. The switch starts from an A/B experiment parameter or a push-loss
 * treatment flag. requisition can force it on, and resetAllow restores it. While it is off, every
 * save, remove and clear does nothing, and every read returns an empty list, zero or null, so the
 * lists keep whatever was stored while it was on. Track points are read oldest first by count, or
 * newest first as recent locations.
 */
package com.didi.trackupload.sdk.storage;

import com.didi.trackupload.sdk.util.LossByPushSwitch;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 1. 负责保存车主轨迹和业务节点信息 <br>
 * 2. 提供获取车主轨迹和业务节点信息的内存缓存方法
 */
public class TrackMemoryStorage {

    /**
     * Wrapped as synchronized lists so that single calls from several threads do not corrupt them;
     * insertion order is kept.
     */
    private final List<BizNodeEntity> mBizNodeList;
    private final List<TrackNodeEntity> mTrackNodeList;

    private static final TrackMemoryStorage sInstance = new TrackMemoryStorage();

    /**
     * The switch value is decided once in the constructor, and resetAllow returns to it.
     */
    private boolean mOriginalAllow = false;

    private boolean mAllowStore = false;

    public static TrackMemoryStorage getInstance() {
        return sInstance;
    }

    private TrackMemoryStorage() {
        // The experiment enables storage only when it is valid and its "open" parameter is 1; a
        // missing parameter counts as 0.
        ApolloExperiment experiment = ApolloSdk.getExperiment("map_driver_track_store_AB");
        if(experiment != null && experiment.isValid()) {
            int open = experiment.getParams().get("open", 0);
            mOriginalAllow = open == 1;
        }

        // 实验组同样开启内存存储
        if(!mOriginalAllow && LossByPushSwitch.getInstance().isTreatment()){
            mOriginalAllow = true;
        }
        // Copied into a separate field so that requisition can override it for a while without
        // losing the decided value.
        mAllowStore = mOriginalAllow;
        mBizNodeList = Collections.synchronizedList(new ArrayList<BizNodeEntity>());
        mTrackNodeList = Collections.synchronizedList(new ArrayList<TrackNodeEntity>());
    }

    /**
     * 使用预设开关
     */
    public void requisition() {
        // Turns storage on regardless of the experiment until resetAllow is called.
        mAllowStore = true;
    }

    /**
     * 释放预设开关
     */
    public void resetAllow() {
        mAllowStore = mOriginalAllow;
    }

    /**
     * 保存业务节点到内存 <br/>
     * 去重处理
     *
     * @param bizNode 业务节点
     */
    public void saveBizNodeEntity(BizNodeEntity bizNode) {
        if (!mAllowStore) {
            return;
        }
        // Null nodes are dropped, and nodes equal by equals are stored once, so a single remove
        // clears a value.
        if (bizNode != null && !mBizNodeList.contains(bizNode)) {
            mBizNodeList.add(bizNode);
        }
    }

    public void saveBizNodeEntities(List<BizNodeEntity> bizNodeList) {
        if (!mAllowStore) {
            return;
        }

        if (bizNodeList != null) {
            for (BizNodeEntity bizNodeEntity : bizNodeList) {
                saveBizNodeEntity(bizNodeEntity);
            }
        }
    }

    public List<BizNodeEntity> getAllBizNodeEntities() {
        if (!mAllowStore) {
            return new ArrayList<>();
        }
        // Returns a copy, so callers can iterate over it or change it without touching the store.
        return new ArrayList<>(mBizNodeList);
    }

    public void removeBizNodeEntities(List<BizNodeEntity> bizNodeList) {
        if (!mAllowStore) {
            return;
        }

        if (bizNodeList == null) {
            return;
        }

        for (BizNodeEntity bizNodeEntity : bizNodeList) {
            // remove takes out the first equal element; because saves de-duplicate, that is the
            // only one.
            mBizNodeList.remove(bizNodeEntity);
        }
    }

    public void removeAllBizNodeEntities() {
        if (!mAllowStore) {
            return;
        }
        mBizNodeList.clear();
    }

    // ************************************************************
    // **                 Track Node                             **
    // ************************************************************

    /**
     * 保存一个位置点到内存
     * 去重处理
     *
     * @param node 轨迹点
     */
    public void saveTrackNodeEntity(TrackNodeEntity node) {
        if (!mAllowStore) {
            return;
        }

        // Unlike business nodes, null is not filtered here, so one null entry can be stored.
        if (!mTrackNodeList.contains(node)) {
            mTrackNodeList.add(node);
        }
    }

    /**
     * 保存位置点列表到内存
     * 去重处理
     *
     * @param lsNode 轨迹点列表
     */
    public void saveTrackNodeEntities(List<TrackNodeEntity> lsNode) {
        if (!mAllowStore) {
            return;
        }

        if (lsNode == null) {
            return;
        }

        for (TrackNodeEntity loc : lsNode) {
            saveTrackNodeEntity(loc);
        }
    }

    /**
     * 获取内存中指定数量的轨迹点
     *
     * @param count 最大获取数量
     * @return 查询结果
     */
    public List<TrackNodeEntity> getTrackNodeEntities(int count) {
        if (!mAllowStore) {
            return new ArrayList<>();
        }
        List<TrackNodeEntity> results = new ArrayList<>();
        if (mTrackNodeList.size() > 0) {
            try {
                // Takes the oldest count points: with 5 stored and count 3, items 0 to 2 are
                // returned. A negative count makes subList throw, and the catch then returns an
                // empty list.
                if (mTrackNodeList.size() > count) {
                    results.addAll(mTrackNodeList.subList(0, count));
                } else {
                    results.addAll(mTrackNodeList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * 获取所有的轨迹点
     */
    public List<TrackNodeEntity> getAllTrackNodeEntities() {
        if (!mAllowStore) {
            return new ArrayList<>();
        }
        return new ArrayList<>(mTrackNodeList);
    }

    /**
     * 从内存中删除指定轨迹点列表
     *
     * @param lsNode 删除列表点
     */
    public void removeTrackNodeEntities(List<TrackNodeEntity> lsNode) {
        if (!mAllowStore) {
            return;
        }

        if (lsNode == null) {
            return;
        }

        for (TrackNodeEntity node : lsNode) {
            mTrackNodeList.remove(node);
        }
    }

    /**
     * 获取内存中的轨迹点总数
     */
    public long getTrackNodeEntitySize() {
        // Reports zero while storage is off, even if points remain stored.
        if (!mAllowStore) {
            return 0;
        }

        return mTrackNodeList.size();
    }

    public TrackLocationInfo getLastEffectiveLoc() {
        if (!mAllowStore) {
            return null;
        }

        if (mTrackNodeList.isEmpty()) {
            return null;
        }

        TrackNodeEntity node;
        // size and get run under the list's own lock, so no other call can change the list between
        // them. The index check covers the list being emptied after the isEmpty test.
        synchronized (mTrackNodeList) {
            int index = mTrackNodeList.size() - 1;
            node = index >= 0 ? mTrackNodeList.get(index) : null;
        }
        if (node != null) {
            return node.getLocationInfo();
        }
        return null;
    }

    /**
     * 获取内存中最近 size 个位置点，按倒序返回
     */
    public List<TrackLocationInfo> getRecentLocations(int size) {
        // Reads the last size points in insertion order and returns them newest first: with 5
        // stored and size 3, items 4, 3, 2 come back. A size of zero or less gives an empty list.
        // A null stored entry throws in the loop and the catch returns only the locations gathered
        // before it.
        if (!mAllowStore) {
            return new ArrayList<>();
        }

        List<TrackLocationInfo> list = new ArrayList<>();
        try {
            if (mTrackNodeList.size() > 0) {
                int total = mTrackNodeList.size();
                int maxColumn = Math.min(total, size);
                for (int i = total - 1; i >= total - maxColumn; i--) {
                    TrackNodeEntity item = mTrackNodeList.get(i);
                    list.add(item.getLocationInfo());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return list;
    }
}
