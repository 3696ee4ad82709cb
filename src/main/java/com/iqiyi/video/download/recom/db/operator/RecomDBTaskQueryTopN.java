/*
 * Asks the operator for the top N records and delivers only their names as a List<String>
 * response, in the order queryTopN returns them. For example, records named a, b, c become the
 * list [a, b, c].
 */
package com.iqiyi.video.download.recom.db.operator;

import android.content.Context;

import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.recom.db.RecomDBFactory;
import com.iqiyi.video.download.recom.db.bean.RecomBean;
import com.iqiyi.video.download.recom.db.task.AbstractRecomDBTask;

import java.util.ArrayList;
import java.util.List;

public class RecomDBTaskQueryTopN extends AbstractRecomDBTask {
    private Context context=null;
    private int topN=1;
    public RecomDBTaskQueryTopN(Context context,int topN,DBCallback callback){
        super(callback);
        this.context=context;
        this.topN=topN;
    }
    @Override
    protected void doInBackground() {
        try {
            List<RecomBean> reList=RecomDBFactory.getInstance(context).getOperator().queryTopN(topN);
            List<String> reStringList=new ArrayList<String>();
            // A null list from queryTopN throws here; the catch then logs it and sets the response
            // data to null.
            for(RecomBean bean:reList){
                reStringList.add(bean.getBizName());
            }
            mResponseData=reStringList;
        }catch (Exception e){
            DlException.printStackTrace(e);
            mResponseData = null;
        }
    }

}
