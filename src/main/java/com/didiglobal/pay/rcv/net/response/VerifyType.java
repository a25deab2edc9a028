package com.didiglobal.pay.rcv.net.response;

/**
 * @描述 验证类型
 */
public enum VerifyType {
    SMS_VERIFY, //短信
    EMAIL_VERIFY, //邮件
    FULL_KYC_VERIFY, //KYC
    /**
     * Gson matches enum constants by name, so renaming a constant changes which values parse.
     */
    CARD_VERIFY,
    FACE_REC_VERIFY, //人脸识别
    CPF_VERIFY
}
