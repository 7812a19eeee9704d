package app.function;

import app.base.FunctionBase;

/**
 * 无参数函数接口
 * 继承自FunctionBase
 */
public interface Function0 extends FunctionBase {
    /**
     * 执行无参数的函数
     *
     * @return Object
     */
    Object invoke();
}
