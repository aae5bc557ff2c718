/*
 * Turns the @ApiParam fields of a BaseApi object into a request map. parseRequestMap reads each
 * annotated field by reflection. It skips empty values unless the annotation marks them required,
 * and runs String values through the HttpCore param parser when one is set. The form helper
 * returns the raw parameters if the target has a @FormUrlEncoded method, or a JSON string if not.
 */
package com.ralsadex.ff.component.core.http.api;

import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.core.http.core.annotation.ApiParam;
import com.ralsadex.ff.component.utils.common.ArrayUtils;
import com.ralsadex.ff.component.utils.common.GsonUtils;
import com.ralsadex.ff.component.utils.common.LogUtils;
import com.ralsadex.ff.component.utils.common.ObjectUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import retrofit2.http.FormUrlEncoded;

/**
 * <pre>
 *     desc   : 网络请求的参数转换器
 * </pre>
 */
public final class ApiParseFactory {
    private static final String TAG = ApiParseFactory.class.getSimpleName();
    /**
     * Maps each primitive class to its wrapper; void maps to itself.
     */
    private static final Map<Class<?>, Class<?>> primitiveWrapperMap = new HashMap<>();

    static {
        primitiveWrapperMap.put(Boolean.TYPE, Boolean.class);
        primitiveWrapperMap.put(Byte.TYPE, Byte.class);
        primitiveWrapperMap.put(Character.TYPE, Character.class);
        primitiveWrapperMap.put(Short.TYPE, Short.class);
        primitiveWrapperMap.put(Integer.TYPE, Integer.class);
        primitiveWrapperMap.put(Long.TYPE, Long.class);
        primitiveWrapperMap.put(Double.TYPE, Double.class);
        primitiveWrapperMap.put(Float.TYPE, Float.class);
        primitiveWrapperMap.put(Void.TYPE, Void.TYPE);
    }

    /**
     * Wrapper-to-primitive table built from the one above. It leaves out void because its entry
     * maps to itself, giving eight entries.
     */
    private static final Map<Class<?>, Class<?>> wrapperPrimitiveMap = new HashMap<>();

    static {
        for (Map.Entry<Class<?>, Class<?>> entry : primitiveWrapperMap.entrySet()) {
            Class<?> primitiveClass = entry.getKey();
            Class<?> wrapperClass = entry.getValue();
            if (!primitiveClass.equals(wrapperClass)) {
                wrapperPrimitiveMap.put(wrapperClass, primitiveClass);
            }
        }
    }

    /**
     * 根据注解判断参数是否以表单方式提交。
     *
     * @param target 对象
     * @param param  参数
     * @return 返回值
     * @throws NoSuchMethodException 未配置异常标识
     */
    private static Object form(BaseApi<?> target, Object param) throws NoSuchMethodException {
        // getMethods includes inherited public methods. A single one of them with @FormUrlEncoded
        // makes the target a form, and param comes back unchanged; otherwise param becomes JSON.
        Method[] methods = target.getClass().getMethods();
        for (Method method : methods) {
            Annotation[] annotations = method.getAnnotations();
            for (Annotation annotation : annotations) {
                if (FormUrlEncoded.class.isAssignableFrom(annotation.getClass())) {
                    return param;
                }
            }
        }
        return GsonUtils.toJson(param);
    }

    /**
     * 参数为空的处理。
     *
     * @param param 参数
     * @return 值
     */
    private static boolean handleRequired(Object param) {
        // True means ObjectUtils considers the value empty; parseRequestMap then drops it unless
        // the field is required.
        return ObjectUtils.isEmpty(param);
    }

    private static boolean isPrimitiveOrWrapper(Object object) {
        if (object == null) {
            return false;
        }
        // An object's runtime class is never primitive, so the wrapper lookup decides: 5 boxed as
        // Integer gives true, a String gives false.
        return object.getClass().isPrimitive() || wrapperPrimitiveMap.containsKey(object.getClass());
    }

    /**
     * 解析请求类型
     *
     * @param target 接口
     * @return 请求参数的集合
     */
    public static Map<String, Object> parseRequestMap(BaseApi<?> target) {
        Map<String, Object> map = new HashMap<>();
        Set<Field> targetSet = new HashSet<>();
        // Declared fields cover all of the class's own fields at any access; getFields adds
        // inherited public ones. The Set drops fields found by both, so private superclass fields
        // are never read.
        targetSet.addAll(ArrayUtils.asList(target.getClass().getDeclaredFields()));
        targetSet.addAll(ArrayUtils.asList(target.getClass().getFields()));

        for (Field field : targetSet) {
            ApiParam annotation = field.getAnnotation(ApiParam.class);
            if (annotation != null) {
                // Needed to read private fields.
                field.setAccessible(true);
                try {
                    Object value = field.get(target);
                    // A non-required field whose value is empty is left out. A required field is
                    // put in even when empty, possibly as null.
                    if (annotation.required() || !handleRequired(value)) {
                        if (value instanceof String) {
                            // Keys are the Java field names; only String values pass through the
                            // parser.
                            map.put(field.getName(), parseStrParam(annotation, String.valueOf(value)));
                        } else {
                            map.put(field.getName(), value);
                        }
                    }
                } catch (IllegalAccessException e) {
                    // A field that can't be read is logged and skipped, and the other fields still
                    // go into the map.
                    LogUtils.e(TAG, e.getMessage());
                }
            }
        }
        return map;
    }

    /**
     * 解析 参数,
     *
     * @param annotation ApiParam 注解字节
     * @param value      参数
     * @return 值
     */
    private static String parseStrParam(ApiParam annotation, String value) {
        // With no parser set the value passes through unchanged. If the parser throws, the error
        // is logged and the original value is used.
        if (ObjectUtils.isEmpty(HttpCore.getInstance().getParamParser())) {
            return value;
        }
        try {
            // The annotation goes along with the value, so the parser can treat each field
            // differently.
            return HttpCore.getInstance().getParamParser().apply(annotation, value);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return value;
    }
}
