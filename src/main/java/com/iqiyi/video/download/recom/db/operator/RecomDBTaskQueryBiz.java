/*
 * Looks up stored information for one business id through the operator's queryBizInfo and keeps
 * the result as response data, or null after a logged exception.
 */
package com.iqiyi.video.download.recom.db.operator;

import android.content.Context;

import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.recom.db.RecomDBFactory;
import com.iqiyi.video.download.recom.db.task.AbstractRecomDBTask;

/**
 * 
 * 
 *业务数据库基本操作task(query)
 *
 */
public class RecomDBTaskQueryBiz extends AbstractRecomDBTask{
    private Context context=null;
    /**
     * -1 is only the field's initial value; the constructor always overwrites it with the caller's
     * id.
     */
    private int bizId=-1;
    public RecomDBTaskQueryBiz(Context context,int bizId,DBCallback callback){
        super(callback);
        this.context=context;
        this.bizId=bizId;
    }

    @Override
    protected void doInBackground() {
        try {
            mResponseData=RecomDBFactory.getInstance(context).getOperator().queryBizInfo(bizId);
        }catch (Exception e){
            DlException.printStackTrace(e);
            mResponseData = null;
        }
    }
}
