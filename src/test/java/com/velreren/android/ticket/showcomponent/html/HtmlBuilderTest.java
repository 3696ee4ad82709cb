/*
 * Renders HTML strings through HtmlBuilder into a fresh TextView under Robolectric and checks the
 * spans the view ends up holding: links, numbered and bulleted list items, nested lists, images
 * and empty input. Each test runs HtmlBuilder.of(html).setConfig(config).into(view) and then reads
 * the view's text back as a Spanned.
 */
package com.velreren.android.ticket.showcomponent.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.velreren.android.ticket.showcomponent.html.list.OrderedListSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The show detail's HTML introduction as HtmlBuilder puts it into its text view. */
@RunWith(RobolectricTestRunner.class)
public class HtmlBuilderTest {

    /**
     * A config whose loader answers inside the loadImage call itself, with a 100x50 bitmap or a
     * failure, and asks for 300 px wide images, so no network is needed.
     */
    private static HtmlConfig config(final boolean loads) {
        return new HtmlConfig() {
            public Drawable getLoadingDrawable() { return new ColorDrawable(1); }
            public Drawable getFailDrawable() { return new ColorDrawable(2); }
            public boolean isClickable() { return false; }
            public int getImageWidth() { return 300; }
            public void loadImage(String url, ImageResultListener2 listener, int placeHolder) {
                // The bitmap is 100 px wide, but the image test expects 300 px bounds, so the
                // span's size follows getImageWidth and not the bitmap.
                if (loads) listener.onImageLoaded(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
                else listener.onImageFailed();
            }
        };
    }

    @Test
    public void listsAreNumberedOrBulletedAndLinksArePlainText() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        HtmlBuilder.of("<p>Seats <a href=\"http://x\">here</a></p><ol><li>one</li><li>two</li></ol><ul><li>dot</li></ul>")
                .setConfig(config(true)).into(view);
        Spanned text = (Spanned) view.getText();
        // With this non-clickable config the anchor's text stays, but no URLSpan is made for it.
        assertEquals(0, text.getSpans(0, text.length(), URLSpan.class).length);
        OrderedListSpan[] numbered = text.getSpans(0, text.length(), OrderedListSpan.class);
        // One OrderedListSpan for each <li> of the <ol>; the <ul> item does not add to the count.
        assertEquals(2, numbered.length);
        // The span may take in the line break around its item, so the text is trimmed before it is
        // compared.
        assertEquals("two", text.subSequence(text.getSpanStart(numbered[1]), text.getSpanEnd(numbered[1])).toString().trim());
        // The single <ul> item is the only one that gets a BulletSpan.
        assertEquals(1, text.getSpans(0, text.length(), BulletSpan.class).length);
    }

    @Test
    public void anItemHoldingANestedListKeepsItsOwnBullet() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        HtmlBuilder.of("<ul><li>outer<ul><li>inner</li></ul></li></ul>").setConfig(config(true)).into(view);
        Spanned text = (Spanned) view.getText();
        BulletSpan[] bullets = text.getSpans(0, text.length(), BulletSpan.class);
        // Both the outer item and the inner item get their own bullet.
        assertEquals(2, bullets.length);
        // getSpans gives no set order, so the earlier start is taken; it must be where "outer"
        // begins, or else the outer item has lost its bullet to the nested list.
        assertEquals(text.toString().indexOf("outer"), Math.min(text.getSpanStart(bullets[0]), text.getSpanStart(bullets[1])));
    }

    @Test
    public void imagesTakeTheConfiguredWidthWhetherTheyLoadOrFail() {
        // Both loader outcomes, each with a fresh view, must give the same 300 px width and a
        // positive height.
        for (boolean loads : new boolean[]{true, false}) {
            TextView view = new TextView(RuntimeEnvironment.getApplication());
            HtmlBuilder.of("<img src=\"http://img\"/>").setConfig(config(loads)).into(view);
            Spanned text = (Spanned) view.getText();
            ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
            assertEquals(1, images.length);
            assertEquals(300, images[0].getDrawable().getBounds().width());
            assertTrue(images[0].getDrawable().getBounds().height() > 0);
        }
    }

    @Test
    public void emptyHtmlClearsTheView() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("old");
        // Null HTML with no config still replaces the old text with an empty one.
        HtmlBuilder.of(null).into(view);
        assertEquals("", view.getText().toString());
    }
}
