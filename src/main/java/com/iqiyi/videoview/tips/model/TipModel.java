/*
 * Defines the tip models the holders render: Tip carries a type code and a display duration, while
 * TipType carries just a code for center tips. Each abstract tip class fixes its code with a final
 * getTipType, which TipsManager uses to choose and cache the view, and declares the data its
 * holder reads. ViewTip instead carries its own view and reports 1000 through an overridable
 * method.
 */
package com.iqiyi.videoview.tips.model;

import android.view.View;

import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.TrialWatchingData;

public interface TipModel {

    interface Tip {
        int getTipType();
        /**
         * Milliseconds before the bottom tip hides; zero or less keeps it until something else
         * hides it.
         */
        long getDuration();
    }

    interface TipType {
        int getType();
    }

    interface TextTip extends Tip {
        String getText();
    }

    abstract class TryWatchTip implements Tip {

        @Override
        public final int getTipType() {
            return TipTypes.TRY_WATCH;
        }

        public abstract String getTitle();

        public abstract String getAlbumId();

        public abstract String getFr();

        public abstract String getFc();

        /**
         * True when the tip reports itself hidden 10 s after it is shown.
         */
        public abstract boolean isAutoHide();

        public abstract TrialWatchingData getTrialWatchingData();
    }

    abstract class LanguageTip implements Tip {

        @Override
        public final int getTipType() {
            return TipTypes.LANGUAGE;
        }

        public abstract boolean isChanging();

        public abstract int getLanguageId();

    }

    abstract class DolbyTip implements Tip {

        @Override
        public final int getTipType() {
            return TipTypes.DOLBY;
        }

        public abstract boolean isOpening();

        public abstract int getFromType();

        public abstract int getToType();

        /**
         * Trial length in milliseconds; the Dolby holder compares it with the playback position
         * and converts it to minutes.
         */
        public abstract long getTrialDuration();
    }

    abstract class SubtitleTip implements Tip {

        @Override
        public final int getTipType() {
            return TipTypes.SUBTITLE;
        }

    }

    abstract class ChangeRateTip implements Tip {

        @Override
        public final int getTipType() {
            return TipTypes.CHANGE_RATE;
        }

        public abstract PlayerRate getFromRate();

        public abstract PlayerRate getToRate();

        public abstract boolean isAutoRate();

        public abstract int getReason();
    }

    abstract class SpeedTip implements Tip {
        @Override
        public final int getTipType() {
            return TipTypes.CHANGE_SPEED;
        }

        public abstract int getSpeed();
    }

    abstract class ViewTip implements Tip {

        /**
         * Unlike the other tips this is not final; 1000 matches no TipTypes code, so createTipView
         * would give that type the default layout.
         */
        @Override
        public int getTipType() {
            return 1000;
        }

        public abstract View getView();

    }
}
