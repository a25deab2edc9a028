package com.didiglobal.driver.invoice.nmodel;

import com.garvidor.didi.tnet.NBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to registering the driver's invoice data; on refusal its invoice block says why.
 */
public class NLatinInvoiceModel extends NBaseResponse {

    @SerializedName("invoice_data")
    public InvoiceModel invoiceModel;

    public static class InvoiceModel {
        @SerializedName("hintMessage")
        public String hintMessage;
    }
}
