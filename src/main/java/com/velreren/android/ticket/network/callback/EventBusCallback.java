/*
 * Posts each network result to the EventBus default bus, normal or sticky as chosen at
 * construction, so every subscriber to that result type receives it. A blank instance of the type,
 * made once by reflection, is posted in place of any result that fails.
 */
package com.velreren.android.ticket.network.callback;

import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.TkBaseData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * EventBusCallback: 将数据放入EventBus总线，所有订阅该类型事件的订阅者可接收到推送的消息
 *
 */

public class EventBusCallback<T> implements Observer<T> {


    /**
     * Left null when reflection fails, because the two exceptions are only printed.
     */
    private T entity;

    //是否为粘性事件
    protected boolean sticky = false;

    /**
     * 实例化一个callback
     * @param sticky true-粘性事件
     */
    public EventBusCallback(Class<T> classType, boolean sticky){
        createInstance(classType);
        this.sticky = sticky;
    }

    /**
     * 反射创建对象
     * @param classType   类型
     */
    private void createInstance(Class<T> classType) {
        try {
            // Needs an accessible no-argument constructor on the class passed in.
            entity = classType.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSubscribe(Disposable d) {
        RxNetwork.getInstance().addDisposable(d);
    }

    @Override
    public void onNext(T data) {

        // Only A00000 counts as success here, so the real body is posted; any other code posts the
        // blank entity instead.
        String code = ((TkBaseData)data).getCode();

        if(code.equals("A00000")){
            // A sticky post is also kept by EventBus for subscribers that register later.
            if (sticky) {
                EventBus.getDefault().postSticky(data);
            } else {
                EventBus.getDefault().post(data);
            }
        }else {
            if (sticky) {
                EventBus.getDefault().postSticky(entity);
            } else {
                EventBus.getDefault().post(entity);
            }
        }

    }

    /**
     * Errors also post the blank entity, so subscribers learn of a failure from the reflected
     * instance rather than from a response.
     */
    @Override
    public void onError(Throwable e) {
        if (sticky) {
            EventBus.getDefault().postSticky(entity);
        } else {
            EventBus.getDefault().post(entity);
        }
    }

    @Override
    public void onComplete() {

    }

}
