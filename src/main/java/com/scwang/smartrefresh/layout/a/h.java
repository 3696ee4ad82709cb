package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface h extends com.scwang.smartrefresh.layout.c.f_2 {

    int a(j layout, boolean success);

    void a(float fraction, int offset, int extent);

    void a(i kernel, int initial, int extraSpace);

    void a(j refreshLayout, int spinner, int height);

    void a(boolean isDragging, float fraction, int spinner, int height, int offset);

    void b(j refreshLayout, int spinner, int height);

    boolean b();

    com.scwang.smartrefresh.layout.b.c_2 getSpinnerStyle();

    View getView();

    /**
     * Varargs, so callers may pass any number of colors, including none. They arrive as an array.
     */
    void setPrimaryColors(int... primaryColors);

}
