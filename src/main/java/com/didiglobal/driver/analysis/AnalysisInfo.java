/*
 * Holds the attributes of one order that the analysis code attaches to events and requests. It is
 * filled from AnalysisInfoBuilder, from the two-id constructor or directly through its public
 * fields. It leaves in three shapes: toSerializedMap builds a report map by reflection over the
 * @SerializedName fields, and toRequestMap builds a fixed set of short request keys. The
 * Parcelable methods write and read every field in one fixed order. Integer fields start at -1,
 * which the report map treats as not set.
 */
package com.didiglobal.driver.analysis;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.common.map.util.ListUtil;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AnalysisInfo implements Parcelable {

    /*------------------public字段，用于公共信息----------------------*/

    /**
     * 订单接收时间
     */
    @SerializedName("order_coming_date")
    public String orderComingDate;

    /**
     * 高位订单号
     */
    @SerializedName("pub_order_id")
    public String orderId;

    /**
     * 低位订单号
     */
    @SerializedName("pub_low_order_id")
    public String lowOrderId;

    /**
     * 推送透传字段
     */
    @SerializedName("pub_push_token")
    public String pushToken;

    /**
     * 订单请求类型
     */
    @SerializedName("pub_order_type_name")
    public String orderTypeName;

    /*------------------broad字段，用于播单信息----------------------*/


    /**
     * 是否抢单
     */
    @SerializedName("broad_is_grab")
    public int isGrab = -1;

    /**
     * 是否等待结果
     */
    @SerializedName("broad_is_wait")
    public int isWait = 1;

    /*------------------pub字段，用于发布信息----------------------*/

    /**
     * 是否指派
     */
    @SerializedName("pub_is_zhi_pai")
    public int isZhiPai = -1;

    /**
     * 合单类型
     */
    @SerializedName("pub_combo_type")
    public int comboType = -1;

    /**
     * 是否拼车
     */
    @SerializedName("pub_is_carpool")
    public int isCarpool = -1;

    /**
     * 拉单方式
     */
    @SerializedName("pub_pull_type")
    public int pullType = -1;

    /**
     * 是否串单
     */
    @SerializedName("pub_serial_order")
    public int serialOrder = -1;

    /**
     * Order status kept as a string with no marker default; it is reported only once set, and
     * toRequestMap sends it as it is, null included.
     */
    @SerializedName("pub_order_status")
    public String status;

    /**
     * 服务类型
     */
    @SerializedName("pub_require_level")
    public String requireLevel;

    /**
     *  行程ID
     */
    @SerializedName("pub_travel_id")
    public String travelId;

    /**
     * 不抹零
     */
    @SerializedName("pub_is_ignore_endcharge")
    public String isIgnoreEndCharge;

    /**
     * 是否线下支付
     */
    @SerializedName("pub_is_offline_pay")
    public String isOfflinePay;

    /*------------------ext字段，用于调度信息----------------------*/

    /**
     * 是否 anycar
     */
    @SerializedName("is_anycar")
    public String isAnyCar = "-1";

    /**
     * Minimal instance for an order with no stored info: only the two ids are set, and every other
     * field keeps its declared default.
     */
    public AnalysisInfo(String orderId, String lowOrderId) {
        this.orderId = orderId;
        this.lowOrderId = lowOrderId;
    }

    /**
     * Copies only the eleven values the builder carries; travelId, status, isGrab, isWait,
     * isAnyCar, isIgnoreEndCharge and isOfflinePay keep their declared defaults. The builder's int
     * fields start at 0, not -1, so an int left unset on the builder arrives here as 0 and is then
     * included by toSerializedMap.
     */
    public AnalysisInfo(AnalysisInfoBuilder builder) {
        orderComingDate = builder.orderComingDate;
        orderId = builder.orderId;
        lowOrderId = builder.lowOrderId;
        pushToken = builder.pushToken;
        isZhiPai = builder.isZhiPai;
        comboType = builder.comboType;
        isCarpool = builder.isCarpool;
        pullType = builder.pullType;
        serialOrder = builder.serialOrder;
        orderTypeName = builder.orderTypeName;
        requireLevel = builder.requireLevel;
    }

    /**
     * 序列化map，用于上报；跳过空值、值为-1的整型字段以及 order_coming_date 和 broad_is_wait
     * @return map
     */
    public Map<String, Object> toSerializedMap() {

        Map<String, Object> serializedMap = new HashMap<>();

        // getDeclaredFields also returns the static CREATOR, which has no @SerializedName and is
        // skipped by the annotation check below.
        Field[] fields = this.getClass().getDeclaredFields();

        if (!ListUtil.isEmpty(fields)) {

            for(Field field:fields){

                if(!field.isAnnotationPresent(SerializedName.class)) continue;

                String name = field.getAnnotation(SerializedName.class).value(); //获取字段的紧凑标示
                Object value = readField(this,field);   //获取字段值

                // A field is kept when its key is non-empty and its value is neither null nor the
                // Integer -1; the two named keys are always left out. The -1 test applies to
                // Integer only, so isAnyCar's string default "-1" is still reported, while
                // isWait's default 1 is never reported because of its key.
                if (!TextUtils.isEmpty(name)
                        && null != value
                        && !(value instanceof Integer && -1 == (Integer) value)
                        && !name.equals("order_coming_date")
                        && !name.equals("broad_is_wait")) {

                    serializedMap.put(name, value); //保存当前字段数据
                }
            }
        }

        return serializedMap;
    }

    /**
     * 获取请求参数用的字段map
     * @return
     */
    public Map<String, Object> toRequestMap() {
        // Unlike toSerializedMap, this always puts all ten keys, null strings and -1 ints
        // included, under short names that differ from the @SerializedName keys.
        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("pushToken", pushToken);
        requestParamMap.put("orderId", orderId);
        requestParamMap.put("lorderId", lowOrderId);
        requestParamMap.put("travelId", travelId);
        requestParamMap.put("pType", pullType);
        requestParamMap.put("reqLevel", requireLevel);
        requestParamMap.put("isAnyCar", isAnyCar);
        requestParamMap.put("isCarpool", isCarpool);
        requestParamMap.put("isSer", serialOrder);
        requestParamMap.put("status", status);
        return requestParamMap;
    }

    /**
     * 通过反射读取字段值，读取失败时返回null
     * @param obj
     * @param field
     * @return
     */
    private Object readField(Object obj, Field field){
        Object value = null;

        if (field != null) {

            // Access is opened only for the read and closed again afterwards; a failed read leaves
            // value null, which toSerializedMap then skips.
            field.setAccessible(true);
            try {
                value = field.get(obj);
            } catch (IllegalAccessException e) {
                // Should not happen.
            }
            field.setAccessible(false);
        }

        return value;

    }

    /**
     * Must read in exactly the order writeToParcel writes, with strings and ints interleaved
     * across all 18 fields, or values land in the wrong fields.
     */
    protected AnalysisInfo(Parcel in) {
        orderComingDate = in.readString();
        orderId = in.readString();
        lowOrderId = in.readString();
        pushToken = in.readString();
        isZhiPai = in.readInt();
        comboType = in.readInt();
        isCarpool = in.readInt();
        pullType = in.readInt();
        serialOrder = in.readInt();
        orderTypeName = in.readString();
        travelId = in.readString();
        isGrab = in.readInt();
        status = in.readString();
        isIgnoreEndCharge = in.readString();
        isOfflinePay = in.readString();
        requireLevel = in.readString();
        isWait = in.readInt();
        isAnyCar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field; changing this order or adding a field has to be mirrored in the
        // Parcel constructor above.
        dest.writeString(orderComingDate);
        dest.writeString(orderId);
        dest.writeString(lowOrderId);
        dest.writeString(pushToken);
        dest.writeInt(isZhiPai);
        dest.writeInt(comboType);
        dest.writeInt(isCarpool);
        dest.writeInt(pullType);
        dest.writeInt(serialOrder);
        dest.writeString(orderTypeName);
        dest.writeString(travelId);
        dest.writeInt(isGrab);
        dest.writeString(status);
        dest.writeString(isIgnoreEndCharge);
        dest.writeString(isOfflinePay);
        dest.writeString(requireLevel);
        dest.writeInt(isWait);
        dest.writeString(isAnyCar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so the platform can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<AnalysisInfo> CREATOR = new Creator<AnalysisInfo>() {
        @Override
        public AnalysisInfo createFromParcel(Parcel in) {
            return new AnalysisInfo(in);
        }

        @Override
        public AnalysisInfo[] newArray(int size) {
            return new AnalysisInfo[size];
        }
    };

    @Override
    public String toString() {
        // Debug text under the label OrderInfo; lowOrderId is not included.
        return "OrderInfo{" +
                "date='" + orderComingDate + '\'' +
                ", orderId='" + orderId + '\'' +
                ", pushToken='" + pushToken + '\'' +
                ", isZhiPai=" + isZhiPai +
                ", comboType=" + comboType +
                ", isCarpool=" + isCarpool +
                ", pullType=" + pullType +
                ", serialOrder=" + serialOrder +
                ", orderTypeName=" + orderTypeName +
                ", travelId='" + travelId + '\'' +
                ", isGrab='" + isGrab + '\'' +
                ", status='" + status + '\'' +
                ", isIgnoreEndCharge='" + isIgnoreEndCharge + '\'' +
                ", isOfflinePay='" + isOfflinePay + '\'' +
                ", require_level='" + requireLevel + '\'' +
                ", isWait='" + isWait + '\'' +
                ", isAnyCar='" + isAnyCar + '\'' +
                '}';
    }

    /**
     * Collects a subset of the fields for the AnalysisInfo(AnalysisInfoBuilder) constructor; each
     * setter returns the builder so calls can be chained before build().
     */
    public static class AnalysisInfoBuilder {
        private String orderComingDate;
        private String orderId;
        public String lowOrderId;
        private String pushToken;

        private int isZhiPai;
        private int comboType;
        private int isCarpool;
        private int pullType;
        private int serialOrder;

        private String orderTypeName;
        private String requireLevel;

        public AnalysisInfoBuilder setOrderComingDate(String orderComingDate) {
            this.orderComingDate = orderComingDate;
            return this;
        }

        public AnalysisInfoBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public AnalysisInfoBuilder setLowOrderId(String lowOrderId) {
            this.lowOrderId = lowOrderId;
            return this;
        }

        public AnalysisInfoBuilder setPushToken(String pushToken) {
            this.pushToken = pushToken;
            return this;
        }

        public AnalysisInfoBuilder setIsZhiPai(int isZhiPai) {
            this.isZhiPai = isZhiPai;
            return this;
        }

        public AnalysisInfoBuilder setComboType(int comboType) {
            this.comboType = comboType;
            return this;
        }

        public AnalysisInfoBuilder setIsCarpool(int isCarpool) {
            this.isCarpool = isCarpool;
            return this;
        }

        public AnalysisInfoBuilder setPullType(int pullType) {
            this.pullType = pullType;
            return this;
        }

        public AnalysisInfoBuilder setSerialOrder(int serialOrder) {
            this.serialOrder = serialOrder;
            return this;
        }

        public AnalysisInfoBuilder setRequireLevel(String requireLevel) {
            this.requireLevel = requireLevel;
            return this;
        }

        public AnalysisInfo build() {
            // Each call creates a new AnalysisInfo from the builder's current values, so one
            // builder can produce several instances.
            return new AnalysisInfo(this);
        }
    }
}
