/*
 * Lists the credential kinds an operation can require: full KYC, card, face, CPF and money-in info
 * checks, old or current password, or NO_VERIFY for none.
 */
package com.didiglobal.driver.gsui.paysecure;

/**
 * 需要验证的凭据类型。
 */
public enum PaySecureCertType {
    FULL_KYC_VERIFY,
    /**
     * 银行卡相关操作需要此凭据
     */
    CARD_VERIFY,
    /**
     * 人脸识别相关操作需要此凭据
     */
    FACE_REC_VERIFY,
    /**
     * CPF相关操作需要此凭据
     */
    CPF_VERIFY,
    /**
     * 收款信息设定相关操作需要此凭据
     */
    MONEY_IN_INFO_VERIFY,
    /**
     * 验证旧密码
     */
    OLD_PASSWORD,
    /**
     * 不要任何凭据
     */
    NO_VERIFY,
    /**
     * 验证密码
     */
    PASSWORD
}
