package com.global.didi.elvish.currency;

/**
 * The kinds of formatting rule the localization library applies.
 */
public enum ElvishRuleType {
    ElvishRuleTypeCurrency
}
