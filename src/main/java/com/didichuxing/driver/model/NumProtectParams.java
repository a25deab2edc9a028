/*
 * Carries the call parameters for an order as public serializable fields, including extra carpool
 * passenger details; isCaller turns the integer caller flag into a boolean.
 */
package com.didichuxing.driver.model;

import java.io.Serializable;

public class NumProtectParams implements Serializable {
    public String mCustomerServiceNum;
    //服务时的分机号
    public int mSid;
    //服务时的订单id
    public String mOrderId;
    public int mStatus;
    //是否主叫，1 为主叫
    public int mIsCaller;
    //乘客手机号
    public String mPhone;
    public String mCallerDrvBindData;
    public String mDrvBindData;
    //拼车相关参数
    //主乘人oid
    public String mCallerOid;
    //主乘人电话
    public String mCallerPhone;
    //拼车乘客昵称
    public String mCarPoolPsgNickName;
    //拼车乘客头像
    public String mCarPoolPsgHeadUrl;
    //是否准乘客
    public boolean mIsProspect;
    //是否付费用户
    public boolean isPay;


    /**
     * Only the value 1 means caller; 0, the default, or any other value returns false.
     */
    public boolean isCaller(){
        if(mIsCaller == 1){
            return true;
        }else {
            return false;
        }
    }
}
