/*
 * Turns an income-goal section into progress measured in thousandths.
 */
package com.didiglobal.driver.component.bottomsheet.entity

/**
 *
 * 进度条计算（最大精度的千分位）
 * 进度条进度（千分位）=目标完成率x1000
 */
fun IncomeGoalSection.calculateProgressPercent(): Int{
    // A null detail or zero goal gives 0. Otherwise, for example, income 350 over goal 1000 gives
    // 350.
    if(this.incomeGoal == null || this.incomeGoal.goal.toDouble() == 0.0) return 0

    // 千分位
    return (1.0 * this.incomeGoal.income / this.incomeGoal.goal * 1000).toInt()
}
