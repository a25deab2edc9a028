/*
 * Mutable holder for an empty-state screen's title, subtitle, action text and code. Every field
 * starts null, and each getter returns what its setter last stored.
 */
package com.didiglobal.driver.comp.empty;

public final class EmptyStateInfo {

    private String title;
    private String subtitle;
    private String actionText;
    /**
     * Boxed, so it may be null. Callers that unbox it to int must check for null first.
     */
    private Integer code;

    public EmptyStateInfo() {
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setActionText(String actionText)  {
        this.actionText = actionText;
    }

    public final void setCode(Integer code)  {
        this.code = code;
    }

    public final String getTitle() { return title; }

    public final String getSubtitle() { return subtitle; }

    public final String getActionText() { return actionText; }

    public final Integer getCode() { return code; }


}
