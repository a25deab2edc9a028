/*
 * Supplies the minimum and maximum input length bounds for prepaid-card entry.
 */
package com.didiglobal.pay.paysecure.prepaidcard;

public interface PrepaidCardLimits {
    int getMinLength();

    int getMaxLength();
}
