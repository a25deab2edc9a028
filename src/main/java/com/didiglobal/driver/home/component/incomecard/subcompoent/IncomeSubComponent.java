/*
 * Contract for an income-card sub component: bind takes one FunctionItem together with its card
 * list data, and refresh asks the component to update.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent;

import com.didiglobal.driver.home.component.incomecard.model.FunctionItem;
import com.didiglobal.driver.home.component.incomecard.model.IncomeCardResponse;

public interface IncomeSubComponent {
    public void bind(FunctionItem func, IncomeCardResponse.IncomeCardListData cardData);
    public void refresh();
}
