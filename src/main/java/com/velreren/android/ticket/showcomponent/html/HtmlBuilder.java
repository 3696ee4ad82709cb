/*
 * Renders an HTML string into a TextView through a small builder: of(html), an optional setConfig,
 * then into(). into() wires an HtmlImageGetter and an HtmlTagHandler to the target view,
 * preprocesses the markup, parses it with Html.fromHtml, strips every URLSpan so anchors lose
 * their link spans, and sets the result, passing it through a SpanTransformer first when one is
 * present.
 */
package com.velreren.android.ticket.showcomponent.html;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.widget.TextView;

public class HtmlBuilder {
    private String html;
    private HtmlConfig config;
    private SpanTransformer transformer;

    /**
     * Private, so instances come only from of().
     */
    private HtmlBuilder(String html) {
        this.html = html;
    }

    public static HtmlBuilder of(String html) {
        return new HtmlBuilder(html);
    }

    public HtmlBuilder setConfig(HtmlConfig config) {
        this.config = config;
        return this;
    }

    public void into(TextView textView) {
        // Null or empty input clears the view and skips parsing.
        if (TextUtils.isEmpty(html)) {
            textView.setText("");
            return;
        }
        HtmlImageGetter imageGetter = new HtmlImageGetter();
        HtmlTagHandler htmlTagHandler = new HtmlTagHandler();

        imageGetter.setTextView(textView);
        imageGetter.setConfig(config);
        imageGetter.setSource(html);
        htmlTagHandler.setTextView(textView);

        // The preprocessed markup replaces the html field and is what fromHtml parses.
        html = htmlTagHandler.preprocess(html);
        final Spanned spannedText = Html.fromHtml(html, imageGetter, htmlTagHandler);


        //移除URLSpan
        SpannableStringBuilder ssb;
        // fromHtml's result is reused when it is already mutable. Otherwise it is copied so that
        // spans can be removed.
        if (spannedText instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder) spannedText;
        } else {
            ssb = new SpannableStringBuilder(spannedText);
        }
        URLSpan[] urlSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
        if (urlSpans != null) {
            for (URLSpan urlSpan : urlSpans) {
                ssb.removeSpan(urlSpan);
            }
        }

        // The transformer is optional. When it is null, the span-stripped text is set as is.
        final CharSequence output = transformer != null ? transformer.transform(ssb) : ssb;
        textView.setText(output);
    }

    public interface SpanTransformer {
        CharSequence transform(SpannableStringBuilder ssb);
    }
}
