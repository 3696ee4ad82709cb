/*
 * Declares a callback interface that extends OnStateChangedListener. It is driven by a j layout, a
 * RefreshKernel, fractions and pixel offsets, and it exposes its View, a SpinnerStyle and a setter
 * for primary colors.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface h extends OnStateChangedListener {

    int a(j layout, boolean success);

    void a(float fraction, int offset, int extent);

    void a(RefreshKernel kernel, int initial, int extraSpace);

    void a(j refreshLayout, int spinner, int height);

    void a(boolean isDragging, float fraction, int spinner, int height, int offset);

    void b(j refreshLayout, int spinner, int height);

    boolean b();

    SpinnerStyle getSpinnerStyle();

    View getView();

    void setPrimaryColors(int... primaryColors);

}
