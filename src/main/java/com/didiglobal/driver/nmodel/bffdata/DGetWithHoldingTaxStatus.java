/*
 * Says whether the withholding-tax flow should be shown and what each of its screens displays.
 * shouldShow gates the flow, originalPage names the screen the driver is currently on, and
 * pageData groups one section per screen. Two screens list TaxTypeItem choices whose go link leads
 * to a sub-page, and the two regulation screens share the RegulationPage shape. Unlike most
 * responses here, the JSON keys are camelCase.
 */
package com.didiglobal.driver.nmodel.bffdata;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.ArrayList;

/**
 * 获取代征状态
 */
public class DGetWithHoldingTaxStatus extends NBaseResponse {

    /**
     * 是否需要展示代征页面或弹窗
     */
    @SerializedName("shouldShow")
    public boolean shouldShow;

    /**
     * 驾驶员填选的当前所处的页面
     */
    @SerializedName("originalPage")
    public String originalPage;

    /**
     * 每个页面的所需要的数据
     */
    @SerializedName("pageData")
    public TaxPageData pageData;

    /**
     * A section missing from the payload leaves its field null, so readers should check each one
     * before use.
     */
    public class TaxPageData {
        /**
         * 驾驶员身份的页面-信息
         */
        @SerializedName("driverTypePage")
        public DriverTypePage driverTypePage;
        /**
         * 开启自主代征之前的说明页面-信息
         */
        @SerializedName("selfPayRegulationPage")
        public RegulationPage selfPayRegulationPage;
        /**
         * 基本信息核对页面-信息
         */
        @SerializedName("checkPage")
        public TaxTypePage checkPage;
        /**
         * 引导开启滴滴代征页面-信息
         */
        @SerializedName("didiPayRegulationPage")
        public RegulationPage didiPayRegulationPage;
    }

    /**
     * Identity choice screen; its types list uses TaxTypeItem, the same item shape as TaxTypePage.
     */
    public class DriverTypePage {
        /**
         * 驾驶员身份页面标题
         */
        @SerializedName("title")
        public String title;
        /**
         * 页面内容
         */
        @SerializedName("content")
        public String content;
        /**
         * 驾驶员身份选择
         */
        @SerializedName("types")
        public ArrayList<TaxTypeItem> types;
    }

    public class TaxTypePage {
        /**
         * 页面标题
         */
        @SerializedName("title")
        public String title;
        /**
         * 按钮描述
         */
        @SerializedName("buttonText")
        public String buttonText;
        /**
         * 类型列表
         */
        @SerializedName("types")
        public ArrayList<TaxTypeItem> types;
    }

    /**
     * One selectable option: type identifies it as an int, text is its label, and go holds a link
     * only when the option leads to a sub-page.
     */
    public class TaxTypeItem {
        /**
         * 类型
         */
        @SerializedName("type")
        public int type;
        /**
         * 选择的文案
         */
        @SerializedName("text")
        public String text;
        /**
         * 如果需要去子页面，跳转链接
         */
        @SerializedName("go")
        public String go;

    }

    /**
     * Shared by both regulation sections of TaxPageData; url backs the moreText link, and
     * checkItemUrl backs the checkbox text at the bottom.
     */
    public class RegulationPage {
        /**
         * 页面标题
         */
        @SerializedName("title")
        public String title;
        /**
         * 页面内容
         */
        @SerializedName("content")
        public String content;
        /**
         * 查看更多
         */
        @SerializedName("moreText")
        public String moreText;
        /**
         * 查看更多地址
         */
        @SerializedName("url")
        public String url;
        /**
         * 按钮描述
         */
        @SerializedName("buttonText")
        public String buttonText;
        /**
         * 页面底部勾选说明
         */
        @SerializedName("checkContent")
        public String checkContent;
        /**
         * 页面底部勾选item链接
         */
        @SerializedName("checkItemUrl")
        public String checkItemUrl;
        /**
         * 如果需要去子页面，跳转链接
         */
        @SerializedName("go")
        public String go;
    }
}
