/*
 * An interface whose setters return j so calls can be chained, and which exposes its ViewGroup.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

public interface j {

    j f(float rate);

    j f(boolean enabled);

    ViewGroup getLayout();

    j h(boolean enabled);
}
