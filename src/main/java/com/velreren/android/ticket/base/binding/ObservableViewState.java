/*
 * Observable view state for data binding. Each setter stores its value and calls
 * notifyPropertyChanged with the matching BindingKeys id so bound views refresh. setText and
 * setHint also recompute hasText and hasHint, true only when the new string is not blank, and
 * notify those too. setHasText and setHasHint change the flags without touching the strings.
 */
package com.velreren.android.ticket.base.binding;

import android.databinding.BaseObservable;

import com.velreren.android.ticket.module.BindingKeys;
import com.velreren.android.ticket.utils.StringUtils2;

public class ObservableViewState extends BaseObservable {
    private boolean loading = false;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean hasText = false;
    private boolean hasHint = false;
    private boolean focusable = true;
    private String hint = "";
    private String text = "";
    /**
     * Unlike hint and text, which start as empty strings, query starts null.
     */
    private String query;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
        notifyPropertyChanged(BindingKeys.query);
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
        notifyPropertyChanged(BindingKeys.focusable);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(BindingKeys.loading);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPropertyChanged(BindingKeys.visible);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyPropertyChanged(BindingKeys.enabled);
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String text) {
        this.hint = text;
        notifyPropertyChanged(BindingKeys.hint);
        // Notifications fire in order: hint, then hasHint. A non-blank hint such as "Search"
        // leaves hasHint true.
        setHasHint(!StringUtils2.isBlank(text));
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        notifyPropertyChanged(BindingKeys.text);
        // Same pattern as setHint: text is notified first, then hasText is recomputed from the new
        // value and notified.
        setHasText(!StringUtils2.isBlank(text));
    }

    public boolean isHasText() {
        return hasText;
    }

    public void setHasText(boolean hasText) {
        this.hasText = hasText;
        notifyPropertyChanged(BindingKeys.hasText);
    }

    public boolean isHasHint() {
        return hasHint;
    }

    public void setHasHint(boolean hasHint) {
        this.hasHint = hasHint;
        notifyPropertyChanged(BindingKeys.hasHint);
    }
}
