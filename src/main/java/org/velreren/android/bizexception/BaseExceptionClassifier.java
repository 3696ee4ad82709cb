/*
 * Base classifier: abandoned always returns false, so nothing is dropped unless overridden;
 * subclasses supply match and newException.
 */
package org.velreren.android.bizexception;

/**
 * 基类分类器，绝大部分分类器无需直接实现接口，继承此类即可
 * 个性化定制
 */
public abstract class BaseExceptionClassifier<T extends IQYExceptionMessageBuilder> implements IQYExceptionClassifier<T> {
    /**
     * 是否废弃，如果废弃就不再进入抛出逻辑
     * @param builder
     * @return
     */
    @Override
    public boolean abandoned(T builder) {
        return false;
    }
}
