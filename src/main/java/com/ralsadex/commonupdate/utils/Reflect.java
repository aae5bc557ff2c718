/*
 * Reflection helpers that look up declared members, private ones included, through a class and its
 * superclass chain. They also pick out methods or fields carrying a given annotation type, and
 * call methods or create instances from class names. The single-member searches stop at the first
 * name match, while metheds and fields merge each level's array with concat. Almost every failure
 * is caught, printed and turned into a null return, so callers must check for null.
 */
package com.ralsadex.commonupdate.utils;

import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Reflect {
	/**
	 * 获取类包括私有方法在内的所有方法
	 * @param name
	 * @param obj
	 * @return
	 */
	public static Method methed(String name, Class obj) {
		Method searchMethod = null;
	
		try {
			Method[] objMethods = obj.getDeclaredMethods();
			
			
			if (objMethods != null) {
				for (Method method: objMethods) {
					Log.i("",method.getName());
					if (method.getName().equals(name)) {
						searchMethod = method;
						return searchMethod;
					}
				}
				
				if (obj.getSuperclass() != null) {
					searchMethod = methed(name, obj.getSuperclass());
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return searchMethod;
	}
	
	
	/**
	 * 获取类包括私有方法在内的所有方法
	 * @param obj
	 * @return
	 */
	public static Method[] metheds(Class obj) {
		Method[] searchMethod = null;
		
		try {
			Method[] objMethods = obj.getDeclaredMethods();

			// The array is stored only when a superclass exists, so Object's own methods never
			// enter the result, and passing Object or an interface returns null. For a direct
			// subclass of Object, concat with the null parent array returns objMethods itself.
			if (obj.getSuperclass() != null) {
				Method[] parentMethods = metheds(obj.getSuperclass());
				searchMethod = concat(objMethods, parentMethods);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
		return searchMethod;
	}
	

	/**
	 * When either input is null or empty, the other array is returned as is rather than copied.
	 * Otherwise a new array with a's component type is filled, e.g. lengths 3 and 2 give a
	 * 5-element array with b starting at index 3.
	 */
	private static <T> T[] concat(T[] a, T[] b) {
	    if (a == null && b == null) {
	        return null;
	    }
	    if (a == null) {
	        return b;
	    }
	    if (b == null) {
	        return a;
	    }

	    final int alen = a.length;
	    final int blen = b.length;
    
	    if (alen == 0) {
	        return b;
	    }
	    if (blen == 0) {
	        return a;
	    }

	    @SuppressWarnings("unchecked")
	    final T[] result = (T[]) Array.
	            newInstance(a.getClass().getComponentType(), alen + blen);
	    System.arraycopy(a, 0, result, 0, alen);
	    System.arraycopy(b, 0, result, alen, blen);

	    return result;
	}
	
	
	/**
	 * 获取指定类的所有成员变量，包括其父类
	 * @param obj
	 * @return
	 */
	public static Field[] fields(Class obj) {
		Field[] searchField = null;
		
		try {
			Field[] objFields = obj.getDeclaredFields();
			// Same shape as metheds: Object's fields are left out, and the result is null for a
			// class without a superclass.
			if (obj.getSuperclass() != null) {
			    Field[] parentFields = fields(obj.getSuperclass());
				searchField = concat(objFields, parentFields);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	    return searchField;
	}
	
	/**
	 * 获取类包括私有类型在内的所有字段
	 * @param name
	 * @param obj
	 * @return
	 */	
	public static Field field(String name, Class obj) {
		Field searchField = null;
		
		try {
			Field[] objFields = obj.getDeclaredFields();
			if (objFields != null) {
				for (Field field: objFields) {
					Log.i("",field.getName());
					if (field.getName().equals(name)) {
						searchField = field;
						return searchField;
					}
				}
				if (obj.getSuperclass() != null) {
					searchField = field(name, obj.getSuperclass());
				}
			}				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchField;
	}	
	
	
	/**
	 * get all annotations of    field or method 
	 * field or method must extend from  java.lang.reflect.AccessibleObject
	 * @param T extend from  java.lang.reflect.AccessibleObject
	 * @param obj, is an type of "field" or "method"
	 * @return annotation[]
	 */
	public static <T extends AccessibleObject> Annotation[] annotation(T obj) {
		Annotation[] allAnnotion = null;		
		
		try {
			allAnnotion = obj.getAnnotations();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return allAnnotion;
	}
	
	
	/**
	 * get all annotations of  a classs;
	 * @param obj, is an class
	 * @return annotation[]
	 */
	public static Annotation[] annotation(Class obj) {
		Annotation[] allAnnotion = null;		
		
		try {
			allAnnotion = obj.getAnnotations();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return allAnnotion;
	}	
	
	/**
	 * @param obj the of class which to the method annotation
	 * @param annotationClass
	 * @return   a list of method with the annotation
	 */
	public static ArrayList<Method> annotationOfMethed(Class obj, Class annotationClass)
	{
		Method[] classMethods = Reflect.metheds(obj);
	    ArrayList<Method> annatationMethod = new ArrayList<Method>();
	    
	    if (classMethods  != null) {
	    	for (Method method: classMethods) {
	    	    Annotation[] methodAnnotations = Reflect.annotation(method);
	    	    if (methodAnnotations != null && methodAnnotations.length > 0) {
	    	    	for (Annotation annotation: methodAnnotations) {
	    	    		if (annotation.annotationType() == annotationClass) {
	    	    			annatationMethod.add(method);
	    	    			break;
	    	    		}	    	    		
	    	    	}
	    	    }    	    	    	    	
	    	} 
	    }
	    
	    return annatationMethod;
	    
	}
	
	/**
	 * @param obj the of class which to the method annotation
	 * @param annotationClass
	 * @return   a list of field with the annotation
	 */	
	public static ArrayList<Field> annotationOfField(Class obj, Class annotationClass)
	{
		Field[] classFields = Reflect.fields(obj);		
	    ArrayList<Field> annatationMethod = new ArrayList<Field>();
	    
	    if (classFields != null) {
	    	for (Field field: classFields) {
	    		Annotation[] fieldAnnotations = Reflect.annotation(field);
	    	    if (fieldAnnotations  != null && fieldAnnotations.length > 0) {
	    	    	for (Annotation annotation: fieldAnnotations) {
	    	    		if (annotation.annotationType() == annotationClass) {
	    	    			annatationMethod.add(field);
	    	    			break;
	    	    		}	    	    		
	    	    	}
	    	    }    	    	    	    	
	    	} 
	    }
	    
	    return annatationMethod;
	}
	

	/**
	 * Finds the method by name only, via methed, so params must fit the first match; object is the
	 * receiver and may be null for a static method. Any failure, including an exception thrown by
	 * the called method, is printed and yields null, just as a method returning null or void does.
	 */
	public static Object invoke( String classname, String mehtod_name, Object object, Object...params)
	{
		try {
			Class invoke_class = null;

			invoke_class = Class.forName(classname);
		
			if (invoke_class != null) {
				Method find_method = methed(mehtod_name, invoke_class);
				
				if (find_method != null) { 
					return find_method.invoke(object,params);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}	
	
	

	
	public static Object createInstance( String classname)
	{
		try {
			Class cls = null;
			cls = Class.forName(classname);
			if (cls != null) {	
				// newInstance needs an accessible no-argument constructor; otherwise the exception
				// is caught and null is returned.
				return cls.newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	
	
	public static void setFieldNull(Object target, Class<?> clazz )
	{
		try {
			// Only fields declared by clazz itself are cleared, not inherited ones; a target of
			// another type makes each set fail, and that field is skipped.
			Field[] classFieldMemberList = clazz.getDeclaredFields();
    		if (classFieldMemberList != null) {
    			for (Field field: classFieldMemberList) {
    				field.setAccessible(true);
    				Log.i("dabao2",field.getName());
    				// int, boolean and float fields are skipped because they cannot hold null.
    				// Other primitive fields make set throw, which is caught per field so the loop
    				// goes on to the next one.
    				if (field.getType() != Integer.TYPE&&
    	       				field.getType() != Boolean.TYPE &&
    	       				field.getType() != Float.TYPE) {
    	       			try { 
    	        			field.set(target, null);
    	        		} catch (Exception e) {
    	        			e.printStackTrace();
    	        		}   			       				
        			}

        		}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
		
	}
