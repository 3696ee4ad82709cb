/*
 * Receives ad payloads for each ad kind, parses them with the matching parser, and passes the
 * result to callback.onCupidADLoaded. The result is wrapped in a QYAdDataSource with an integer
 * type code. The class holds no state, and each call builds a fresh parser. Empty input or an
 * empty parse result leaves the callback uncalled. The two pre-roll paths do not parse the
 * creative from the given input. They fetch it with Cupid.getAdExtraInfo using an ad id.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.source;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.ICupidAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.WholeCornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.BannerCommonADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.CommonOverlayParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.CommonPauseADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.CornerADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.PreADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.RateADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.RenderTabADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.ViewPointADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.WholeCornerADParser;
import com.norvabex.cupid.Cupid;
import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class CupidADRepository implements ICupidAdDataSource {

    @Override
    public void onPreAdDataSourceReady(String adJson, ICupidAdDataSource.ILoadCupidADCallback callback) {
        String cupidJson = null;
        int cupidAdId;
        int cupidAdType;
        int cupidSlotType;
        CupidAD<PreAD> cupidPreAD;
        if (!TextUtils.isEmpty(adJson)) {
            PreADParser parser = new PreADParser();
            try {
                JSONObject root = new JSONObject(adJson);
                cupidAdId = root.optInt("ad_id", -1);
                cupidAdType = root.optInt("ad_type", -1);
                cupidSlotType = root.optInt("slot_type", -1);
                cupidJson = Cupid.getAdExtraInfo(cupidAdId);
                DebugLog.log("PLAY_SDK_AD-PreAd", " onPreAdDataSourceReady. cupidJson: ", cupidJson);
                cupidPreAD = parser.getCupidPreAd(cupidJson);
                if (cupidPreAD != null && cupidPreAD.getCreativeObject() != null) {
                    cupidPreAD.getCreativeObject().setAdType(cupidAdType);
                    cupidPreAD.getCreativeObject().setSlotType(cupidSlotType);
                    // Template type 6 is wrapped with code 3, and any other template type, such as
                    // 1, with code 0.
                    callback.onCupidADLoaded(new QYAdDataSource(cupidPreAD.getTemplateType() == 6 ? 3 : 0, cupidPreAD));
                }
            } catch (JSONException e) {
                // Malformed adJson ends here silently, without a callback.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdReady(int cupidPrerAdId, ILoadCupidADCallback callback) {
        PreADParser parser = new PreADParser();
        String cupidJson = Cupid.getAdExtraInfo(cupidPrerAdId);
        DebugLog.log("PLAY_SDK_AD-PreAd", " onAdReady. cupidJson: ", cupidJson);
        CupidAD<PreAD> cupidPreAD = parser.getCupidPreAd(cupidJson);
        if (cupidPreAD != null && cupidPreAD.getCreativeObject() != null) {
            callback.onCupidADLoaded(new QYAdDataSource(cupidPreAD.getTemplateType() == 6 ? 3 : 0, cupidPreAD));
        }
    }

    @Override
    public void onCommonOverlayerAdDataSourceReady(String adJson, ICupidAdDataSource.ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(adJson)) {
            CommonOverlayParser parser = new CommonOverlayParser();
            List<CupidAD<CommonOverlay>> ads = parser.getCupidAds(adJson);
            if (!StringUtils2.hasAtLeast(ads, 1)) {
                // Only the first parsed ad is forwarded, under code 21. Any further ads are
                // dropped.
                callback.onCupidADLoaded(new QYAdDataSource(21, ads.get(0)));
            }
        }
    }

    @Override
    public void onWholeCornerAdDataSourceReady(String adJson, ICupidAdDataSource.ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(adJson)) {
            DebugLog.d("PLAY_SDK_AD", "cupid data ready whole corner json = ", adJson);
            WholeCornerADParser adManager = new WholeCornerADParser();
            List<CupidAD<WholeCornerAD>> cupidAds = adManager.getCupidAds(adJson);
            if (!StringUtils2.hasAtLeast(cupidAds, 1)) {
                // The first whole-corner ad goes out under code 32.
                callback.onCupidADLoaded(new QYAdDataSource(32, cupidAds.get(0)));
            }
        }
    }

    @Override
    public void onPauseAdDataSourceReady(String adJson, ICupidAdDataSource.ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(adJson)) {
            CommonPauseADParser parser = new CommonPauseADParser();
            List<CupidAD<CommonPauseAD>> ads = parser.getCupidAds(adJson);
            if (!StringUtils2.hasAtLeast(ads, 1)) {
                // The first pause ad goes out under code 22.
                callback.onCupidADLoaded(new QYAdDataSource(22, ads.get(0)));
            }
        }
    }

    @Override
    public void onCornerAdDataSourceReady(String adJson, ICupidAdDataSource.ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(adJson)) {
            CornerADParser parser = new CornerADParser();
            List<CupidAD<CornerAD>> cornerList = parser.getCupidAds(adJson);
            // The first corner ad is forwarded under code 10, but only when the list is non-empty.
            if (!cornerList.isEmpty()) {
                callback.onCupidADLoaded(new QYAdDataSource(10, cornerList.get(0)));
            }
        }
    }

    @Override
    public void onViewPointAdDataSourceReady(String adJson, ICupidAdDataSource.ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(adJson)) {
            HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> viewPointAds = null;
            ViewPointADParser viewPointADParser = new ViewPointADParser();
            try {
                // The method declares JSONException, so the call needs a try. Its own catch
                // already turns parse errors into null.
                viewPointAds = viewPointADParser.getCupidAdsViewPoint(adJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null means malformed JSON or no "slots", and then nothing is sent. An empty map,
            // from slots without ads, is still forwarded whole under code 17.
            if (viewPointAds != null) {
                callback.onCupidADLoaded(new QYAdDataSource(17, viewPointAds));
            }
        }
    }

    @Override
    public void onRenderAdDataSourceReady(String adJson, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(adJson)) {
            Object ads = null;
            RenderTabADParser renderTabADParser = new RenderTabADParser();
            try {
                // Malformed adJson throws from the JSONObject constructor and is caught here.
                // getCreativeObject itself returns null on failure.
                ads = renderTabADParser.getCreativeObject(new JSONObject(adJson));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-null map may still be empty when the big-core check fails. It is forwarded
            // under code 13 either way.
            if (ads != null) {
                callback.onCupidADLoaded(new QYAdDataSource(13, ads));
            }
        }
    }

    @Override
    public void onRateAdDataSourceReady(String ads, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(ads)) {
            RateADParser parser = new RateADParser();
            List adList = parser.getCupidAdsRateAD(ads);
            if (!StringUtils2.hasAtLeast(adList, 1)) {
                // The first rate ad goes out under code 23.
                callback.onCupidADLoaded(new QYAdDataSource(23, adList.get(0)));
            }
        }
    }

    @Override
    public void onBannerCacheAdDataSourceReady(String ads, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(ads)) {
            BannerCommonADParser parser = new BannerCommonADParser();
            List adList = parser.getCupidAdsBannerCacheAD(ads);
            if (!StringUtils2.hasAtLeast(adList, 1)) {
                // Cache and episode banners share the same parser call. They differ only in the
                // code passed on: 25 here and 27 below.
                callback.onCupidADLoaded(new QYAdDataSource(25, adList.get(0)));
            }
        }
    }

    @Override
    public void onBannerEpisodeAdDataSourceReady(String ads, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(ads)) {
            BannerCommonADParser parser = new BannerCommonADParser();
            List adList = parser.getCupidAdsBannerCacheAD(ads);
            if (!StringUtils2.hasAtLeast(adList, 1)) {
                callback.onCupidADLoaded(new QYAdDataSource(27, adList.get(0)));
            }
        }
    }

}
