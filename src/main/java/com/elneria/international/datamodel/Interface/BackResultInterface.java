/*
 * No-op generic callback: T carries a success result, A a failure.
 */
package com.elneria.international.datamodel.Interface;

public class BackResultInterface<T, A> {

    public void result(T ta){};//正确结果

    public void error(A aT){};//失败的结果

}
