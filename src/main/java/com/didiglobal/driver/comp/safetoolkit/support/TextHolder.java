/*
 * Holds one string from the constructor and exposes it only through getText.
 */
package com.didiglobal.driver.comp.safetoolkit.support;

public final class TextHolder {

    private String text;

    public final String getText() {
        return text;
    }

    public TextHolder(String text) {
        this.text = text;
    }
}
