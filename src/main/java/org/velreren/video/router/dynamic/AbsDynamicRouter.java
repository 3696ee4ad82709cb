package org.velreren.video.router.dynamic;

/**
 * 远程动态注册路由注册表<br>
 * 负责从远程拉去路由注册表，然后动态更新到本地
 */
public abstract class AbsDynamicRouter {
    /**
     * 读取本地缓存（或内置）的路由表，向服务器校验并在需要时更新，然后注册到路由中<br>
     * <p>
     * 更新流程：
     * <ol>
     * <li>返回的schemes版本与缓存中一致：继续使用缓存</li>
     * <li>返回的schemes版本与缓存中不一致：下载新的schemes并更新缓存</li>
     * <li>请求或下载失败：使用缓存的schemes</li>
     * </ol>
     *
     * @param callback 更新完后回调，可以为null
     * @see DynamicSchemeCallback
     */
    public abstract void fetch(DynamicSchemeCallback<Void> callback);

    /**
     * 更新本地动态路由表（无论何时都请求服务器最新更新）<br>
     * <p>
     * 更新流程：
     * <ol>
     * <li>调用onSuccess：下载到新的schemes并更新到缓存</li>
     * <li>调用onError：请求或下载失败</li>
     * </ol>
     *
     * <b>注意：每次都请求服务器数据</b>
     *
     * @param callback 更新完后回调，可以为null
     * @see DynamicSchemeCallback
     */
    public abstract void fetchRemoteData(DynamicSchemeCallback<Void> callback);

    /**
     * T is the result type. The fetch methods use Void, so their onSuccess always receives null.
     */
    public interface DynamicSchemeCallback<T> {
        /**
         * This no-op instance lets callers avoid null checks. DynamicSchemeFetcher.fetch
         * substitutes it when given a null callback.
         */
        DynamicSchemeCallback<Void> DEFAULT = new DynamicSchemeCallback<Void>() {

            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onError() {
            }
        };

        /**
         * 动态scheme生效回调
         *
         * @param result 加载的scheme数据
         */
        void onSuccess(T result);

        /**
         * 发生错误（比如返回错误信息，下载错误等等）时回调
         */
        void onError();
    }
}
