/*
 * Lets a view supply an AutoDispose converter that ties streams to its lifecycle.
 */
package com.elneria.common.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface IBaseViewCompatible {

    /**
     * 绑定生命周期 防止内存泄露
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
