/*
 * Background service that, for an intent with action start_analysis_task, runs OomAnalyzer on the
 * heap dump named by the path extra. System.exit then ends the whole process once the service is
 * destroyed.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker;

import android.app.IntentService;
import android.content.Intent;

import com.velreren.qyapm.agent.android.log.LogUtil;

import java.io.File;

public class AnalysisService extends IntentService {

    public AnalysisService() {
        super("AnalysisService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("start_analysis_task".equals(action)) {
                // The path extra must be present, because new File(null) throws
                // NullPointerException.
                String path = intent.getStringExtra("path");
                OomAnalyzer.getInstance().analyze(new File(path));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.trace("service 结束");
        System.exit(0);
    }
}
