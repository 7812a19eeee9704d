package app.function;

import app.base.FunctionBase;

/**
 * 五个参数函数接口
 * 继承自FunctionBase
 */
public interface Function5 extends FunctionBase {
    /**
     * 执行有参数的函数
     *
     * @param p1 第一个参数
     * @param p2 第二个参数
     * @param p3 第三个参数
     * @param p4 第四个参数
     * @param p5 第五个参数
     * @return Object
     */
    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5);
}
