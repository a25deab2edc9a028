/*
 * Gson-mapped pick response that adds the order entries, a timeout flag and the express code
 * explanation to the network base response.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm.model;

import com.didichuxing.driver.orderflow.common.net.model.NFinishOrderResponse;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrdersPickResponse extends NBaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so the list is empty rather than null when the JSON has no orders key. An
     * explicit null in the JSON still replaces it with null.
     */
    @SerializedName("orders")
    public List<OrdersPickItem> orders = new ArrayList<OrdersPickItem>();

    @SerializedName("timeout")
    public boolean timeout;

    @SerializedName("express_code_explain")
    public NFinishOrderResponse.ExpressCodeExplain codeExplain;


}
