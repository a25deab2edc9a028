/*
 * Holds two lookup tables indexed by ElvishRuleType ordinal, each sized to the number of enum
 * values, for switching over rule types. The static block sets ElvishRuleTypeCurrency to 1 in both
 * tables, and every other ordinal stays 0.
 */
package com.global.didi.elvish.currency;

public final class ElvishRuleTypeSwitchMap {
    public static final int[] $SwitchMap$com$global$didi$elvish$currency$ElvishRuleType = new int[ElvishRuleType.values().length];
    public static final int[] $SwitchMap$com$global$didi$elvish$currency$ElvishRuleType$;

    static {
        $SwitchMap$com$global$didi$elvish$currency$ElvishRuleType[ElvishRuleType.ElvishRuleTypeCurrency.ordinal()] = 1;
        $SwitchMap$com$global$didi$elvish$currency$ElvishRuleType$ = new int[ElvishRuleType.values().length];
        $SwitchMap$com$global$didi$elvish$currency$ElvishRuleType$[ElvishRuleType.ElvishRuleTypeCurrency.ordinal()] = 1;
    }
}
