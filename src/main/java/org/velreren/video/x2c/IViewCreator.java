/*
 * Contract for building a View from a layout id within a given context.
 */
package org.velreren.video.x2c;

import android.content.Context;
import android.view.View;

public interface IViewCreator {
    View createView(Context context, int layoutId);
}
