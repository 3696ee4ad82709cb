package com.velreren.qyreact.core;

/**
 * Bundle ids the container itself knows: the base (framework) bundle.
 */
public enum BizId {
    base
}
