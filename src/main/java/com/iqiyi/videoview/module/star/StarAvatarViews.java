/*
 * Builds a row of overlapping star avatar images inside a RelativeLayout parent, and reads the
 * star info map out of the player's video info. addStarAvatars splits a comma-separated id list
 * and looks up each id in the map. For each id it gets a fresh view and layout params from the
 * factory and anchors the previously added view to the left of the new one. It then starts an
 * image load for the avatar URL, which is stored as the view's tag.
 */
package com.iqiyi.videoview.module.star;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.velreren.baselib.util.ui.DimenUtils;

import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.StarInfoMap;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;

public class StarAvatarViews {
    /**
     * Any empty or null input makes this a no-op. The cast of the factory's params requires
     * RelativeLayout.LayoutParams, and the parent must be a RelativeLayout for the rules to apply.
     */
    public static void addStarAvatars(Context context, ViewGroup viewGroup, String starIdList, StarInfoMap starInfoMap, StarAvatarFactory factory) {
        if (TextUtils.isEmpty(starIdList) || starInfoMap == null || starInfoMap.getMap().isEmpty() || factory == null) {
            return;
        }

        String[] starIds = starIdList.split(",");
        QiyiDraweeView[] starAvatars = new QiyiDraweeView[starIds.length];
        for (int i = 0; i < starIds.length; i++) {
            StarInfo starInfo = starInfoMap.getMap().get(starIds[i]);
            // The loop stops at the first id with no info or no avatar URL, so later ids are
            // skipped even if present; for "a,b,c" with b missing, only a is added.
            if (starInfo == null || TextUtils.isEmpty(starInfo.getAvatarUrl())) {
                break;
            }

            QiyiDraweeView avatarView = factory.createAvatarView(context);
            ViewGroup.LayoutParams lp0 = factory.getLayoutParams();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lp0;
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // Each earlier avatar is placed left of the one added after it, so ids read left to
            // right and the last id sits at the right.
            if (i != 0) {
                QiyiDraweeView qiyiDraweeView = starAvatars[i - 1];
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) qiyiDraweeView.getLayoutParams();
                rlp.addRule(RelativeLayout.LEFT_OF, avatarView.getId());
                qiyiDraweeView.setLayoutParams(rlp);
            }

            // A negative 5dp right margin makes neighbours overlap; only the avatar for the last
            // id is pinned to the parent's right edge.
            if (i != starIds.length - 1) {
                lp.rightMargin = DimenUtils.dip2px(context, -5.0f);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
            // Inserting at index 0 puts each new avatar first in drawing order, so earlier avatars
            // draw over the ones added after them.
            viewGroup.addView(avatarView, 0, lp);
            // The avatar URL travels on the view's tag; loadImage gets only the view and a null
            // second argument.
            avatarView.setTag(starInfo.getAvatarUrl());
            ImageLoader.loadImage(avatarView, null);
            starAvatars[i] = avatarView;
        }
    }

    public interface StarAvatarFactory {
        QiyiDraweeView createAvatarView(Context context);

        ViewGroup.LayoutParams getLayoutParams();
    }

    /**
     * Returns null when either the player info or its video info is absent.
     */
    public static StarInfoMap getStarInfoMap(PlayerInfo playerInfo) {
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            return playerInfo.getVideoInfo().getStarInfoMap();
        }
        return null;
    }
}
