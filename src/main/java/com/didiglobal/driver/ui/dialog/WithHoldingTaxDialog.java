/*
 * Runs a multi-step withholding-tax flow in one bottom-anchored, non-cancelable dialog, where each
 * step is a page taken from the TaxPageData passed in. showPage(name) is the single navigation
 * entry: it hides the window, then either dispatches by name to the driver-type, regulation or
 * check page builder, sends the collected choices on "FINISH", or closes the dialog for any other
 * name. Each builder fills the shared views, wires its buttons to call showPage with the next page
 * name, and re-shows the window. Because the same instance is reused, the fields driverType,
 * payTaxType, agreeTerm and nextPage carry the user's choices from page to page. OrderSetting's
 * home government dialog flag is set to 1 when the dialog is constructed and back to 0 when
 * showPage closes it.
 */
package com.didiglobal.driver.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.util.DensityUtil;
import com.didi.sdk.util.ThreadUtil;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.nmodel.bffdata.DGetWithHoldingTaxStatus;
import com.didiglobal.driver.nmodel.bffdata.DSetWithHoldingTaxStatus;
import com.didiglobal.driver.order.setting.OrderSetting;
import com.didiglobal.driver.util.HtmlColorUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

public class WithHoldingTaxDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private LinearLayout driverTypeLayout;
    private LinearLayout checkPageLayout;
    private TextView confirmButton;
    private LinearLayout moreLayout;
    private LinearLayout regulationLayout;
    private int driverType;
    private int payTaxType;
    /**
     * Stays 0 until the agreement checkbox on a regulation page is ticked, which sets it to 1;
     * unticking sets it back to 0.
     */
    private int agreeTerm = 0;

    /**
     * The delay between hiding one page and showing the next, used by the driver-type and check
     * page buttons.
     */
    private static int delayMillis = 500;

    private DGetWithHoldingTaxStatus.TaxPageData taxStatus;
    private String nextPage;
    private Context context;

    static int getDelayMillis() {
        return delayMillis;
    }


    /**
     * findViewById in initViews needs the content view set first, so setContentView must come
     * before it. The flag is set here, so merely constructing the dialog marks it, even if no page
     * is ever shown.
     */
    public WithHoldingTaxDialog(Context context, DGetWithHoldingTaxStatus.TaxPageData taxStatus) {
        super(context, R.style.TravelDialog);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.TravelDialog);
        }
        setCancelable(false);
        setContentView(R.layout.with_holding_tax_dialog);
        this.context=context;
        this.taxStatus=taxStatus;
        initViews();
        OrderSetting.getInstance().setHomeGovernmentDialog(1);
    }

    private void initViews() {
        titleView=findViewById(R.id.holding_tax_title);
        contentView=findViewById(R.id.holding_tax_content);
        driverTypeLayout=findViewById(R.id.holding_tax_driver_type);
        checkPageLayout=findViewById(R.id.holding_tax_check_page);
        confirmButton=findViewById(R.id.holding_tax_confirm);
        moreLayout=findViewById(R.id.pay_regulation_page_more);
        regulationLayout=findViewById(R.id.holding_tax_regulation_button);
    }

    public void showPage(String page){
        // When the host activity is finishing, no page is shown and no field or flag changes.
        if(getContext() instanceof Activity) {
            boolean isFinish = ((Activity) getContext()).isFinishing();
            if(isFinish) {
                return;
            }
        }

        try {
            // The window is hidden before the shared views are rebuilt; each page builder shows it
            // again via super.show().
            if (isShowing()) {
                cancel();
            }

            // The width is reset to full screen on every navigation, while the height follows the
            // content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Switching on a null page name throws NullPointerException, which the catch below
            // only prints; the dialog stays hidden if cancel already ran.
            switch (page) {
                case "driverTypePage":
                    showDriverTypePage(taxStatus.driverTypePage);
                    break;
                case "didiPayRegulationPage":
                    // This page fixes payTaxType to 1, while the self-pay page leaves it at
                    // whatever value it already holds.
                    payTaxType=1;
                    showRegulationPage(taxStatus.didiPayRegulationPage);
                    break;
                case "selfPayRegulationPage":
                    showRegulationPage(taxStatus.selfPayRegulationPage);
                    break;
                case "checkPage":
                    showCheckPage(taxStatus.checkPage);
                    break;
                case "FINISH":
                    // Both callbacks are empty, so the request is sent and the dialog closes right
                    // away through the fall-through, without waiting for the response.
                    BffCaller.getInstance().callWithParams("driver/dSetWithHoldingTaxStatus", new ResponseListener<DSetWithHoldingTaxStatus>() {
                            @Override
                            public void onSuccess(String requestId, DSetWithHoldingTaxStatus response) {
                            }

                            @Override
                            public void onError(String requestId, NBaseResponse error) {
                            }
                        }, new BffCaller.Param("driverType", driverType),
                            new BffCaller.Param("payTaxType", payTaxType),new BffCaller.Param("agreeTerm", agreeTerm));
                    // fall through: any page other than the known ones closes the dialog
                default:
                    // Clears the flag that the constructor set to 1.
                    OrderSetting.getInstance().setHomeGovernmentDialog(0);
                    dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showDriverTypePage(final DGetWithHoldingTaxStatus.DriverTypePage driverTypePage){
        titleView.setText(driverTypePage.title);
        titleView.setVisibility(View.VISIBLE);

        contentView.setText(driverTypePage.content);
        contentView.setVisibility(View.VISIBLE);

        // Clearing the old buttons first keeps repeat visits to this page from adding duplicates.
        driverTypeLayout.removeAllViews();
        for (int i = 0; i < driverTypePage.types.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.with_holding_tax_dialog_type_button, driverTypeLayout,false);
            // Only a TextView root from the inflated layout becomes a button; any other root is
            // skipped.
            if (view instanceof TextView) {
                final DGetWithHoldingTaxStatus.TaxTypeItem item=driverTypePage.types.get(i);
                TextView button = (TextView) view;
                button.setText(item.text);
                driverTypeLayout.addView(button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click hides the window and, after the delay, hides this page's views
                        // so the next page starts from a blank shared layout, stores the chosen
                        // type and navigates to the item's go page.
                        cancel();
                        ThreadUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                titleView.setVisibility(View.GONE);
                                contentView.setVisibility(View.GONE);
                                driverTypeLayout.removeAllViews();
                                driverTypeLayout.setVisibility(View.GONE);
                                driverType = item.type;
                                nextPage = item.go;
                                showPage(nextPage);
                            }
                        }, WithHoldingTaxDialog.getDelayMillis());
                    }
                });

            }
        }

        driverTypeLayout.setVisibility(View.VISIBLE);
        super.show();
    }

    private void showCheckPage(final DGetWithHoldingTaxStatus.TaxTypePage taxTypePage){
        titleView.setText(taxTypePage.title);
        titleView.setVisibility(View.VISIBLE);

        checkPageLayout.removeAllViews();
        for (int i = 0; i < taxTypePage.types.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.with_holding_tax_dialog_check_button, checkPageLayout,false);
            // Only rows whose inflated root is a LinearLayout are added; others are skipped.
            if (view instanceof LinearLayout) {
                final DGetWithHoldingTaxStatus.TaxTypeItem item=taxTypePage.types.get(i);
                TextView content=view.findViewById(R.id.holding_tax_check_content);
                content.setText(item.text);
                final ImageView checkIcon=view.findViewById(R.id.holding_tax_check_button);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected row deselects it, sets payTaxType to -1 and
                        // disables confirm; nextPage keeps the last chosen go value.
                        if(v.isSelected())
                        {
                            v.setSelected(false);
                            checkIcon.setImageResource(R.drawable.holding_tax_dirver_icon_noselected);
                            v.setBackgroundResource(R.drawable.with_holding_tax_dialog_button_check_bg);
                            payTaxType = -1;
                            confirmButton.setSelected(false);
                            confirmButton.setClickable(false);
                        }
                        else
                        {
                            // Resetting every row before selecting the tapped one keeps at most
                            // one row selected, like a radio group. For example, tapping B while A
                            // is selected clears A and selects B.
                            for (int i=0;i<checkPageLayout.getChildCount();i++)
                            {
                                checkPageLayout.getChildAt(i).setSelected(false);
                                checkPageLayout.getChildAt(i).setBackgroundResource(R.drawable.with_holding_tax_dialog_button_check_bg);
                                ((ImageView)checkPageLayout.getChildAt(i).findViewById(R.id.holding_tax_check_button)).setImageResource(R.drawable.holding_tax_dirver_icon_noselected);
                            }
                            v.setSelected(true);
                            // The chosen row sets both the tax type to be sent on FINISH and the
                            // page that confirm navigates to.
                            payTaxType=item.type;
                            nextPage = item.go;
                            checkIcon.setImageResource(R.drawable.holding_tax_dirver_icon_selected);
                            // The selected row's background is a rectangle with 4dp radii on all
                            // four corners (eight x/y values) and a 1dp stroke, with both sizes
                            // converted to pixels for this context.
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setShape(GradientDrawable.RECTANGLE);
                            float radius= DensityUtil.dpToPx(context, 4.0f);
                            drawable.setCornerRadii(new float[] { radius,radius,
                                    radius,radius,
                                    radius,radius,
                                    radius,radius });
                            AssitHookUtil.setColor(drawable, 0x0aff7123);
                            drawable.setStroke((int)DensityUtil.dpToPx(context, 1.0f),0xffff7123);
                            v.setBackground(drawable);
                            confirmButton.setSelected(true);
                            confirmButton.setClickable(true);
                        }
                    }
                });
                checkPageLayout.addView(view);
            }
        }
        checkPageLayout.setVisibility(View.VISIBLE);

        // Confirm stays disabled until a row is selected.
        confirmButton.setText(taxTypePage.buttonText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hide, delay, reset and navigate pattern as the driver-type buttons, going
                // to the nextPage chosen by the selected row.
                cancel();
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setVisibility(View.GONE);
                        checkPageLayout.removeAllViews();
                        checkPageLayout.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                        showPage(nextPage);
                    }
                }, WithHoldingTaxDialog.getDelayMillis());
            }
        });
        confirmButton.setClickable(false);
        confirmButton.setSelected(false);
        confirmButton.setVisibility(View.VISIBLE);
        super.show();
    }

    private void showRegulationPage(final DGetWithHoldingTaxStatus.RegulationPage regulationPage){
        titleView.setText(regulationPage.title);
        titleView.setVisibility(View.VISIBLE);

        contentView.setText(regulationPage.content);
        contentView.setVisibility(View.VISIBLE);

        // The "more" link opens the page's url in a web view without leaving the dialog.
        TextView moreButton = moreLayout.findViewById(R.id.pay_regulation_page_more_text);
        moreButton.setText(regulationPage.moreText);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUtils.openWebView(context,regulationPage.url,false);
            }
        });
        moreLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.pay_regulation_page_line).setVisibility(View.VISIBLE);

        final ImageView regulationImage=regulationLayout.findViewById(R.id.holding_tax_regulation_image);

        // The image works as the agreement checkbox: ticking it sets agreeTerm to 1 and enables
        // confirm, and unticking reverses both.
        regulationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.isSelected()){
                    v.setSelected(false);
                    regulationImage.setImageResource(R.drawable.holding_tax_dirver_icon_noselected);
                    confirmButton.setSelected(false);
                    confirmButton.setClickable(false);
                    agreeTerm = 0;
                }
                else{
                    v.setSelected(true);
                    regulationImage.setImageResource(R.drawable.holding_tax_dirver_icon_selected);
                    confirmButton.setSelected(true);
                    confirmButton.setClickable(true);
                    agreeTerm = 1;
                }
            }
        });

        TextView regulationContext=regulationLayout.findViewById(R.id.holding_tax_regulation_context);
        // The colour tags in the check content are rewritten by HtmlColorUtil with the given
        // colour and then parsed as HTML; tapping the text opens checkItemUrl.
        regulationContext.setText(Html.fromHtml(HtmlColorUtil.replaceBigColorTags(regulationPage.checkContent,"#FF7A06")));
        regulationContext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUtils.openWebView(context,regulationPage.checkItemUrl,false);
            }
        });
        regulationLayout.setVisibility(View.VISIBLE);

        confirmButton.setText(regulationPage.buttonText);
        // Unlike the other pages, confirm navigates at once with no delay and no view reset;
        // showPage's cancel hides the window first.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(nextPage);
            }
        });
        // Confirm stays disabled until the agreement is ticked.
        confirmButton.setClickable(false);
        confirmButton.setSelected(false);
        confirmButton.setVisibility(View.VISIBLE);
        // The next page comes from the page data here instead of a user choice, so confirm always
        // goes to regulationPage.go.
        nextPage = regulationPage.go;
        super.show();
    }
}
