/*
 * Holds the player's current combined configuration and tells observers when one of its sections
 * changes. The config has six sections: control, ad, download, play-record, statistics and
 * function; only the first five have an observer list. A full-config update merges section by
 * section, keeping the current section wherever the incoming one is that section's unset sentinel.
 * The single-section update methods copy the current config and swap in one section. Every update
 * assigns a newly built config to the field, and observers of a section get its current value on
 * registration and again whenever an update brings a section that is not equal to the stored one.
 */
package com.iqiyi.video.qyplayersdk.player.config;

import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerDownloadConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerRecordConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.android.corejar.debug.DebugLog;

public class QYPlayerConfigRepertory implements IQYPlayerConfigRepertory {

    /**
     * Starts at the shared default and is only ever reassigned afterwards, since every update
     * method ignores a null argument.
     */
    private QYPlayerConfig mQYPlayerConfig = QYPlayerConfig.DEFAULT;
    /**
     * There is one list per observed section. Copy-on-write lists let an observer register or
     * unregister from inside notifyConfigChanged without disturbing the loop in progress, because
     * that loop walks a snapshot of the list.
     */
    private final List<IQYPlayerCtrlConfigObserver> mCtrlConfigObservers = new CopyOnWriteArrayList<>();
    private final List<IQYPlayerADConfigObserver> mAdConfigObservers = new CopyOnWriteArrayList<>();
    private final List<IQYPlayerDownloadConfigObserver> mDownloadConfigObservers = new CopyOnWriteArrayList<>();
    private final List<IQYPlayerRecordConfigObserver> mPlayerRecordConfigObservers = new CopyOnWriteArrayList<>();
    private final List<IQYPlayerStatisticsConfigObserver> mStaticsConfigObservers = new CopyOnWriteArrayList<>();


    @Override
    public QYPlayerConfig getQYPlayerConfig() {
        return mQYPlayerConfig;
    }

    /**
     * Merges an incoming full config into the stored one. For each section, a value that is not
     * the sentinel replaces the stored one, and the sentinel keeps the stored one. For example, an
     * incoming config with a new ad section and UNSET for everything else notifies only the ad
     * observers, and only if the new ad section differs from the stored one by equals. It then
     * stores a config with the new ad section and all other sections unchanged.
     */
    @Override
    public void updateQYPlayerConfig(QYPlayerConfig qyPlayerConfig) {
        if(qyPlayerConfig != null) {
            QYPlayerConfig.Builder builder = new QYPlayerConfig.Builder();
            // The sentinel check uses != on references, so only the exact UNSET_CTRL instance
            // means "keep current". An incoming section that is merely equal in content counts as
            // set, but it triggers no callbacks because the equals test below fails.
            if(qyPlayerConfig.getControlConfig() != QYPlayerConfig.UNSET_CTRL) {
                // Observers are called here, before the merged config is assigned to
                // mQYPlayerConfig. An observer that calls getQYPlayerConfig during this callback
                // still sees the old sections.
                if(!mQYPlayerConfig.getControlConfig().equals(qyPlayerConfig.getControlConfig())) {
                    for (IQYPlayerCtrlConfigObserver observer : mCtrlConfigObservers) {
                        observer.notifyConfigChanged(qyPlayerConfig.getControlConfig());
                    }
                }
                builder.controlConfig(qyPlayerConfig.getControlConfig());
            } else {
                builder.controlConfig(mQYPlayerConfig.getControlConfig());
            }
            // The ad, download, play-record and statistics blocks repeat the control pattern, each
            // with its own sentinel and observer list. Observers are notified in that section
            // order.
            if(qyPlayerConfig.getAdConfig() != QYPlayerConfig.UNSET_AD) {
                if(!mQYPlayerConfig.getAdConfig().equals(qyPlayerConfig.getAdConfig())) {
                    for (IQYPlayerADConfigObserver observer : mAdConfigObservers) {
                        observer.notifyConfigChanged(qyPlayerConfig.getAdConfig());
                    }
                }
                builder.adConfig(qyPlayerConfig.getAdConfig());
            } else {
                builder.adConfig(mQYPlayerConfig.getAdConfig());
            }

            if(qyPlayerConfig.getDownloadConfig() != QYPlayerConfig.UNSET_DOWNLOAD) {
                if(!mQYPlayerConfig.getDownloadConfig().equals(qyPlayerConfig.getDownloadConfig())) {
                    for (IQYPlayerDownloadConfigObserver observer : mDownloadConfigObservers) {
                        observer.notifyConfigChanged(qyPlayerConfig.getDownloadConfig());
                    }
                }
                builder.downloadConfig(qyPlayerConfig.getDownloadConfig());
            } else {
                builder.downloadConfig(mQYPlayerConfig.getDownloadConfig());
            }

            if(qyPlayerConfig.getPlayerRecordConfig() != QYPlayerConfig.UNSET_PLAYER_RECORD) {
                if(!mQYPlayerConfig.getPlayerRecordConfig().equals(qyPlayerConfig.getPlayerRecordConfig())) {
                    for (IQYPlayerRecordConfigObserver observer : mPlayerRecordConfigObservers) {
                        observer.notifyConfigChanged(qyPlayerConfig.getPlayerRecordConfig());
                    }
                }
                builder.playerRecordConfig(qyPlayerConfig.getPlayerRecordConfig());
            } else {
                builder.playerRecordConfig(mQYPlayerConfig.getPlayerRecordConfig());
            }

            if(qyPlayerConfig.getStatisticsConfig() != QYPlayerConfig.UNSET_STATISTICS) {
                if(!mQYPlayerConfig.getStatisticsConfig().equals(qyPlayerConfig.getStatisticsConfig())) {
                    for (IQYPlayerStatisticsConfigObserver observer : mStaticsConfigObservers) {
                        observer.notifyConfigChanged(qyPlayerConfig.getStatisticsConfig());
                    }
                }
                builder.statisticsConfig(qyPlayerConfig.getStatisticsConfig());
            } else {
                builder.statisticsConfig(mQYPlayerConfig.getStatisticsConfig());
            }
            // The function section has no observer list, so it is merged without any notification.
            if(qyPlayerConfig.getFunctionConfig() != QYPlayerConfig.UNSET_FUNCTION) {
                builder.functionConfig(qyPlayerConfig.getFunctionConfig());
            } else {
                builder.functionConfig(mQYPlayerConfig.getFunctionConfig());
            }

            // The field is assigned only after all six sections are chosen, so every callback
            // above ran against the previous config.
            mQYPlayerConfig = builder.build();
        }
    }

    /**
     * Membership is guarded by contains, so registering twice adds no duplicate. The current
     * control section is still pushed on every call, including repeats, so an observer needs no
     * separate initial read.
     */
    @Override
    public void registerCtrlConfigObserver(IQYPlayerCtrlConfigObserver observer) {
        if (observer != null) {
            if(!mCtrlConfigObservers.contains(observer)) {
                mCtrlConfigObservers.add(observer);
            }
            observer.notifyConfigChanged(mQYPlayerConfig.getControlConfig());
        }
    }

    /**
     * Same membership check and immediate push as registerCtrlConfigObserver, with the ad section.
     */
    @Override
    public void registerADConfigObserver(IQYPlayerADConfigObserver observer) {
        if (observer != null) {
            if (!mAdConfigObservers.contains(observer)) {
                mAdConfigObservers.add(observer);
            }
            observer.notifyConfigChanged(mQYPlayerConfig.getAdConfig());
        }
    }

    @Override
    public void registerDownloadConfigObserver(IQYPlayerDownloadConfigObserver observer) {
        if (observer != null) {
            if (!mDownloadConfigObservers.contains(observer)) {
                mDownloadConfigObservers.add(observer);
            }
            observer.notifyConfigChanged(mQYPlayerConfig.getDownloadConfig());
        }
    }

    @Override
    public void registerPlayerRecordConfigObserver(IQYPlayerRecordConfigObserver observer) {
        if (observer != null) {
            if (!mPlayerRecordConfigObservers.contains(observer)) {
                mPlayerRecordConfigObservers.add(observer);
            }
            observer.notifyConfigChanged(mQYPlayerConfig.getPlayerRecordConfig());
        }
    }

    @Override
    public void registerStaticsConfigObserver(IQYPlayerStatisticsConfigObserver observer) {
        if (observer != null) {
            if (!mStaticsConfigObservers.contains(observer)) {
                mStaticsConfigObservers.add(observer);
            }
            observer.notifyConfigChanged(mQYPlayerConfig.getStatisticsConfig());
        }
    }

    /**
     * An observer that is not in the list causes an IllegalArgumentException only when
     * DebugLog.isDebug() is true. Otherwise the call does nothing, just as it does for a null
     * observer.
     */
    @Override
    public void unregisterCtrlConfigObserver(IQYPlayerCtrlConfigObserver observer) {
        if (observer != null) {
            if (!mCtrlConfigObservers.contains(observer)) {
                if (DebugLog.isDebug()) {
                    throw new IllegalArgumentException("observer is not registed!");
                }
            } else {
                mCtrlConfigObservers.remove(observer);
            }
        }
    }

    @Override
    public void unregisterADConfigObserver(IQYPlayerADConfigObserver observer) {
        if(observer != null) {
            if(!mAdConfigObservers.contains(observer)) {
                if(DebugLog.isDebug()) {
                    throw new IllegalArgumentException("observer is not registed!");
                }
            } else {
                mAdConfigObservers.remove(observer);
            }
        }
    }

    @Override
    public void unregisterDownloadConfigObserver(IQYPlayerDownloadConfigObserver observer) {
        if(observer != null) {
            if(!mDownloadConfigObservers.contains(observer)) {
                if(DebugLog.isDebug()) {
                    throw new IllegalArgumentException("observer is not registed!");
                }
            } else {
                mDownloadConfigObservers.remove(observer);
            }
        }
    }

    @Override
    public void unregisterPlayerRecordConfigObserver(IQYPlayerRecordConfigObserver observer) {
        if(observer != null) {
            if(!mPlayerRecordConfigObservers.contains(observer)) {
                if(DebugLog.isDebug()) {
                    throw new IllegalArgumentException("observer is not registed!");
                }
            } else {
                mPlayerRecordConfigObservers.remove(observer);
            }
        }
    }

    @Override
    public void unregisterStaticsConfigObserver(IQYPlayerStatisticsConfigObserver observer) {
        if(observer != null) {
            if(!mStaticsConfigObservers.contains(observer)) {
                if(DebugLog.isDebug()) {
                    throw new IllegalArgumentException("observer is not registed!");
                }
            } else {
                mStaticsConfigObservers.remove(observer);
            }
        }
    }

    /**
     * Empties all five observer lists without notifying anyone; the stored config is left as it
     * is.
     */
    @Override
    public void unregisterAll() {
        mStaticsConfigObservers.clear();
        mDownloadConfigObservers.clear();
        mAdConfigObservers.clear();
        mCtrlConfigObservers.clear();
        mPlayerRecordConfigObservers.clear();
    }

    /**
     * Unlike updateQYPlayerConfig, this stores the rebuilt config first and notifies afterwards,
     * so a callback reading getQYPlayerConfig sees the new control section. A section equal to the
     * stored one causes neither a rebuild nor any callbacks.
     */
    @Override
    public void updateQYPlayerCtrlConfig(QYPlayerControlConfig qyPlayerCtrlConfig) {
        if(qyPlayerCtrlConfig != null) {
            if(!mQYPlayerConfig.getControlConfig().equals(qyPlayerCtrlConfig)) {
                // copyFrom carries over the other five sections, so only the control section
                // changes.
                mQYPlayerConfig = new QYPlayerConfig.Builder().copyFrom(mQYPlayerConfig).controlConfig(qyPlayerCtrlConfig).build();
                for(IQYPlayerCtrlConfigObserver observer : mCtrlConfigObservers) {
                    observer.notifyConfigChanged(mQYPlayerConfig.getControlConfig());
                }
            }
        }
    }

    /**
     * Same compare, rebuild and then notify order as updateQYPlayerCtrlConfig, applied to the ad
     * section. The download, play-record and statistics methods below follow the same order.
     */
    @Override
    public void updateQYPlayerAdConfig(QYPlayerADConfig qyPlayerAdConfig) {
        if(qyPlayerAdConfig != null) {
            if(!mQYPlayerConfig.getAdConfig().equals(qyPlayerAdConfig)) {
                mQYPlayerConfig = new QYPlayerConfig.Builder().copyFrom(mQYPlayerConfig).adConfig(qyPlayerAdConfig).build();
                for(IQYPlayerADConfigObserver observer : mAdConfigObservers) {
                    observer.notifyConfigChanged(mQYPlayerConfig.getAdConfig());
                }
            }
        }
    }

    @Override
    public void updateQYPlayerDownloadConfig(QYPlayerDownloadConfig qyPlayerDownloadConfig) {
        if(qyPlayerDownloadConfig != null) {
            if(!mQYPlayerConfig.getDownloadConfig().equals(qyPlayerDownloadConfig)) {
                mQYPlayerConfig = new QYPlayerConfig.Builder().copyFrom(mQYPlayerConfig).downloadConfig(qyPlayerDownloadConfig).build();
                for(IQYPlayerDownloadConfigObserver observer : mDownloadConfigObservers) {
                    observer.notifyConfigChanged(mQYPlayerConfig.getDownloadConfig());
                }
            }
        }
    }

    @Override
    public void updatePlayerRecordConfig(QYPlayerRecordConfig qyPlayerRecordConfig) {
        if(qyPlayerRecordConfig != null) {
            if(!mQYPlayerConfig.getPlayerRecordConfig().equals(qyPlayerRecordConfig)) {
                mQYPlayerConfig = new QYPlayerConfig.Builder().copyFrom(mQYPlayerConfig).playerRecordConfig(qyPlayerRecordConfig).build();
                for(IQYPlayerRecordConfigObserver observer : mPlayerRecordConfigObservers) {
                    observer.notifyConfigChanged(mQYPlayerConfig.getPlayerRecordConfig());
                }
            }
        }
    }

    @Override
    public void updateQYPlayerStatisticsConfig(QYPlayerStatisticsConfig qyPlayerStatisticsConfig) {
        if(qyPlayerStatisticsConfig != null) {
            if(!mQYPlayerConfig.getStatisticsConfig().equals(qyPlayerStatisticsConfig)) {
                mQYPlayerConfig = new QYPlayerConfig.Builder().copyFrom(mQYPlayerConfig).statisticsConfig(qyPlayerStatisticsConfig).build();
                for(IQYPlayerStatisticsConfigObserver observer : mStaticsConfigObservers) {
                    observer.notifyConfigChanged(mQYPlayerConfig.getStatisticsConfig());
                }
            }
        }
    }
}
