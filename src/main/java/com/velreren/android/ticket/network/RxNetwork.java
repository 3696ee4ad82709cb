/*
 * Holds the global Application and the environment switching for the network layer. init must run
 * first: it stores the Application that getContext returns and registers the API maps, and
 * getContext throws ExceptionInInitializerError until it has. updateBaseUrl derives
 * AppConfig.ycApiUrl from AppConfig.serverUrl and, for test servers, swaps the request
 * credentials. applySchedulers and the disposable methods help callers run and cancel requests.
 */
package com.velreren.android.ticket.network;

import android.app.Application;
import android.content.Context;

import com.velreren.android.ticket.network.env.ApiNetMap;
import com.velreren.android.ticket.network.env.ApiParams;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RxNetwork {
    private static Application application;
    private static List<Disposable> disposables;
    private static RxNetwork instance;

    private RxNetwork () {

    }

    /**
     * Created lazily without locking; the instance holds no state of its own, since every field is
     * static.
     */
    public static RxNetwork getInstance () {
        if (instance == null) {
            instance = new RxNetwork();
        }
        return instance;
    }

    public static void init (Application app) {
        application = app;
        ApiNetMap.registerAll();
    }

    /**
     * 获取全局上下文
     */
    public static Context getContext() {
        checkInitialized();
        return application;
    }


    /**
     * 检测是否已经在全局Application中初始化
     */
    private static void checkInitialized() {
        if (application == null) {
            throw new ExceptionInInitializerError("请先在全局Application中调用 RxHttpUtils.init() 初始化！");
        }
    }

    public TicketApi getApiService () {
        return RxHttp.getInstance().getApiService();
    }

    public RxHttp getRxHttp () {
        return RxHttp.getInstance();
    }

    public static void updateBaseUrl () {
        // Compares serverUrl with equals, so serverUrl must be non-null, and a URL that matches no
        // branch leaves ycApiUrl unchanged. The production case is serverUrl equal to
        // AppConfig.baseUrl. The staging branch sets only ycApiUrl, while every test branch also
        // calls applyTestHosts.
        if (com.velreren.android.ticket.AppConfig.serverUrl.equals(com.velreren.android.ticket.AppConfig.baseUrl)){
            // 线上环境
            com.velreren.android.ticket.AppConfig.ycApiUrl = "https://ycapi.company.example";
        } else if (com.velreren.android.ticket.AppConfig.serverUrl.equals("https://staging-ticket.company.example")) {
            // 预上线环境
            com.velreren.android.ticket.AppConfig.ycApiUrl = "https://staging-ycapi.company.example";
        } else if (com.velreren.android.ticket.AppConfig.serverUrl.equals("http://test1.ticket.internal.example")) {
            // 测试环境1
            com.velreren.android.ticket.AppConfig.ycApiUrl = "http://test1-ycapi.company.example";
            applyTestHosts();
        } else if (com.velreren.android.ticket.AppConfig.serverUrl.equals("https://test2-ticket.company.example")) {
            // 测试环境2
            com.velreren.android.ticket.AppConfig.ycApiUrl = "http://test2-ycapi.company.example";
            applyTestHosts();
        } else if (com.velreren.android.ticket.AppConfig.serverUrl.equals("http://test3.ticket.internal.example")) {
            // 测试环境3
            com.velreren.android.ticket.AppConfig.ycApiUrl = "http://test3-ycapi.company.example";
            applyTestHosts();
        } else if (com.velreren.android.ticket.AppConfig.serverUrl.equals("http://test4.ticket.internal.example")) {
            // 测试环境4
            com.velreren.android.ticket.AppConfig.ycApiUrl = "http://test4-ycapi.internal.example";
            applyTestHosts();
        } else if (com.velreren.android.ticket.AppConfig.serverUrl.equals("http://test5.ticket.internal.example")) {
            // 测试环境5
            com.velreren.android.ticket.AppConfig.ycApiUrl = "http://test5-ycapi.internal.example";
            applyTestHosts();
        }
    }

    private static void applyTestHosts () {
        // Copies clientId into appId and appSecret into appKey; these static fields stay changed
        // for the rest of the process.
        ApiParams.appId = ApiParams.clientId;
        ApiParams.appKey = ApiParams.appSecret;
    }

    public <T> Observable<T> applySchedulers (Observable<T> observable) {
        // Wraps the stream with SchedulerTransformer, so work subscribes on the IO scheduler and
        // results arrive on the Android main thread.
        return observable.compose(SchedulerTransformer.<T>create());
    }

    // 添加至
    public void addDisposable(Disposable disposable) {
        if (disposables != null)
            disposables.add(disposable);
    }

    public void clearDisposables() {
        if (disposables != null) {
            // Disposes every tracked subscription, then clears the list so a later call does not
            // dispose the same ones again; when the list is null, nothing happens.
            for (Disposable disposable : disposables) {
                disposable.dispose();          // 取消订阅（传递事件流给下游的动作会被忽)
            }
            disposables.clear();
        }
    }

}
