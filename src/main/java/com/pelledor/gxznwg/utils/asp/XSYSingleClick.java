package com.pelledor.gxznwg.utils.asp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @des 防止view的双击，由使用谁就加在那个类的方法上,不能加在类上面
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface XSYSingleClick {
    /**
     * 默认间隔时间为 1000
     * @return
     */
    long value() default 1000L;
}
