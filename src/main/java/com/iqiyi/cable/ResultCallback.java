package com.iqiyi.cable;

/**
 * 执行结果回调
 */
public abstract class ResultCallback<ResultType> {
    /**
     * 方法执行的返回值
     * @param ret 返回值类型为ResultType的定义
     */
    public abstract void callback(ResultType ret);

    /**
     * 方法执行失败
     * @param err 错误对象
     */
    public void onFail(Object err) {}
}
