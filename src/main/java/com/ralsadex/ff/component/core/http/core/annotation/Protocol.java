/*
 * Method annotation holding one required format string. Runtime retention lets converter code read
 * it reflectively from the interface method.
 */
package com.ralsadex.ff.component.core.http.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *     desc   : 接口方法的数据格式，"json" 或 "xml"，由 ConverterFactory 选择转换器。
 * </pre>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Protocol {

    String value();
}
