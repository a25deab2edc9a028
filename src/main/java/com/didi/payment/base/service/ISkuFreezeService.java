/*
 * Describes an asynchronous lookup of freeze information for a SKU, delivered as a dialog
 * description through a Kotlin callback. It also defines two serializable data holders.
 * SkuFreezeInfo pairs the ids of frozen SKUs with the dialog to show for them, and FreezeDialog
 * carries the dialog's title, description, button labels and confirm link. Both are mutable beans
 * with no validation, so every field stays null until it is set.
 */
package com.didi.payment.base.service;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ISkuFreezeService {

    /**
     * The result arrives through onResult, not as a return value. A Function1 returning Unit is
     * how a Kotlin lambda taking one FreezeDialog appears from Java.
     */
    void getFreezeInfo(int skuId, Function1<? super FreezeDialog, Unit> onResult);

    final class SkuFreezeInfo implements Serializable {

        /**
         * The setter stores the caller's list itself and the getter hands back that same list, so
         * changes made through either reference are shared.
         */
        private ArrayList<Integer> freezeSkuIds;

        private FreezeDialog freezeDialog;

        public final ArrayList<Integer> getFreezeSkuIds() {
            return this.freezeSkuIds;
        }

        public final void setFreezeSkuIds(ArrayList<Integer> freezeSkuIds) {
            this.freezeSkuIds = freezeSkuIds;
        }

        public final FreezeDialog getFreezeDialog() {
            return this.freezeDialog;
        }

        public final void setFreezeDialog(FreezeDialog freezeDialog) {
            this.freezeDialog = freezeDialog;
        }

    }

    final class FreezeDialog implements Serializable {

        /**
         * Held as a String, while getFreezeInfo takes an int and freezeSkuIds holds Integers, so
         * comparing them needs a conversion.
         */
        private String skuId;

        private String title;

        private String desc;

        private String cancelBtn;

        private String confirmBtn;

        private String confirmLink;

        public final String getSkuId() {
            return this.skuId;
        }

        public final void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final String getDesc() {
            return this.desc;
        }

        public final void setDesc(String desc) {
            this.desc = desc;
        }

        public final String getCancelBtn() {
            return this.cancelBtn;
        }

        public final void setCancelBtn(String cancelBtn) {
            this.cancelBtn = cancelBtn;
        }

        public final String getConfirmBtn() {
            return this.confirmBtn;
        }

        public final void setConfirmBtn(String confirmBtn) {
            this.confirmBtn = confirmBtn;
        }

        public final String getConfirmLink() {
            return this.confirmLink;
        }

        public final void setConfirmLink(String confirmLink) {
            this.confirmLink = confirmLink;
        }
    }

}
