package app.function;

import app.base.FunctionBase;

/**
 * 一个参数函数接口
 * 继承自FunctionBase
 */
public interface Function1 extends FunctionBase {
    /**
     * 执行有参数的函数
     *
     * @param p1 第一个参数
     * @return Object
     */
    Object invoke(Object p1);
}
