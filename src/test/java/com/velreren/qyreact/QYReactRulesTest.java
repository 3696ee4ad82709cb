/*
 * Checks three rules of the RN container: how start-up failure flags reduce to one error code, how
 * the comment API signature is built, and which of several image sources the blurring image view
 * requests. Each test drives the real class through something it controls: a recording monitor, a
 * plain parameter map, and a Drawee builder that captures the image request instead of building a
 * controller.
 */
package com.velreren.qyreact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.velreren.baselib.crypto.Md5Utils;
import com.velreren.qyreact.modules.ThirdPartyModule;
import com.velreren.qyreact.utils.IQYReactMonitor;
import com.velreren.qyreact.utils.QYReactPerfMonitor;
import com.velreren.qyreact.view.image.QYReactImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QYReactRulesTest {

    @Test
    public void startUpFailureFlagsBecomeOneErrorCode() {
        // Holds the errorCode of each postStartUpInfo call, in call order, so the test can count
        // the reports and check each code.
        final List<Integer> codes = new ArrayList<>();
        // The monitor is static, process-wide state; it is set back to null after the calls so
        // later tests do not report into this list.
        QYReactPerfMonitor.setMonitor(new IQYReactMonitor() {
            @Override
            public void start(String name) {
            }

            @Override
            public void end(String name) {
            }

            @Override
            public void postStartUpInfo(Context context, boolean success, String bundleVersion, int errorCode, String msg) {
                codes.add(errorCode);
            }

            @Override
            public void postBundleDownloadInfo(Context context, String bundleVersion) {
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        // With only the first flag false the single reported code is 8.
        QYReactPerfMonitor.postStartUpFail(context, "1044", false, true, true, true);
        // With the last two flags false, one report with code 3 is posted, not one report per
        // failed flag.
        QYReactPerfMonitor.postStartUpFail(context, "1044", true, true, false, false);
        // all checks passed: nothing is reported
        QYReactPerfMonitor.postStartUpFail(context, "1044", true, true, true, true);
        QYReactPerfMonitor.setMonitor(null);
        // Two reports, not three: the call with every flag true posts nothing.
        assertEquals(2, codes.size());
        assertEquals(8, (int) codes.get(0));
        assertEquals(3, (int) codes.get(1));
    }

    @Test
    public void commentApiSignSortsKeysSkipsEmptiesAndTakesTheGivenSalt() {
        // A HashMap keeps no key order, so the sorted order in the expected string must come from
        // createSign itself.
        Map<String, Object> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("empty", "");
        params.put("_saltKey", "salt");
        // The lower-case method "post" is upper-cased into the signed text.
        String sign = ThirdPartyModule.createSign("post", "comment.example/v1/list", params);
        // Traced input: "POST", then the URL, then "?" and the non-empty parameters sorted by key
        // ("a=1&b=2", with "empty" left out), then the salt value appended directly with no
        // separator.
        assertEquals(Md5Utils.md5("POSTcomment.example/v1/list?a=1&b=2salt"), sign);
        // the salt is taken out of the parameters
        assertTrue(!params.containsKey("_saltKey"));
    }

    @Test
    public void ofSeveralSourcesTheBlurLoadsTheOneThatFitsTheViewsSize() {
        // Collects each image request the view builds, in order; only the first is checked.
        final List<ImageRequest> requests = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // The overrides return null or this so no image pipeline runs; build records the request
        // the view configured on the builder.
        AbstractDraweeControllerBuilder builder = new AbstractDraweeControllerBuilder(context, Collections.emptySet()) {
            @Override
            public AbstractDraweeController build() {
                requests.add((ImageRequest) getImageRequest());
                return null;
            }

            @Override
            public AbstractDraweeControllerBuilder setUri(android.net.Uri uri) {
                return this;
            }

            @Override
            public AbstractDraweeControllerBuilder setUri(String uri) {
                return this;
            }

            @Override
            protected AbstractDraweeController obtainController() {
                return null;
            }

            @Override
            protected com.facebook.datasource.DataSource getDataSourceForRequest(com.facebook.drawee.interfaces.DraweeController controller,
                    String id, Object request, Object callerContext, CacheLevel cacheLevel) {
                return null;
            }
        };
        // Laying the view out at 100x100 fixes its size before it chooses among the sources.
        QYReactImageView view = new QYReactImageView(context, builder, null);
        view.layout(0, 0, 100, 100);
        // One source is 400x400 and one is 100x100; the 100x100 one matches the view exactly.
        view.setSource(JavaOnlyArray.of(JavaOnlyMap.of("uri", "http://img.example/big.png", "width", 400.0, "height", 400.0),
                JavaOnlyMap.of("uri", "http://img.example/small.png", "width", 100.0, "height", 100.0)));
        // With blur parameters set, the request is built through the blur path that the test name
        // refers to.
        view.setBlurParams(JavaOnlyMap.of(QYReactImageView.BLUR_RADIUS, 20, QYReactImageView.BLUR_SCALE, 0.1,
                QYReactImageView.BLUR_TINT_COLOR, 0));
        // Builds the request synchronously, so nothing waits for a layout or draw pass.
        view.maybeUpdateView();
        assertEquals("http://img.example/small.png", requests.get(0).getSourceUri().toString());
    }
}
