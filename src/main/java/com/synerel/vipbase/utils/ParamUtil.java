/*
 * Reads every declared field of an object through reflection, walking superclasses first, into a
 * map or a query string.
 */
package com.synerel.vipbase.utils;

import java.lang.reflect.Field;
import java.util.Map;

public class ParamUtil {
	public static Map<String, String> getParamMap(Object object, Class clz, Map<String, String> map){
		
		// Superclass fields are put first, so a subclass field with the same name overwrites them
		// in the map.
		if(clz.getSuperclass() != null && clz.getSuperclass() != Object.class){
			getParamMap(object, clz.getSuperclass(), map);
		}
		
		Field[] fields = clz.getDeclaredFields();
		
		for(Field field : fields){
			field.setAccessible(true);
			try {
				// A null field value throws here, and that field is skipped.
				map.put(field.getName(), field.get(object).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
		
		return map;
	}
	
	
	public static String getParamStr(Object object, Class<?> clz){
		StringBuilder sb = new StringBuilder("?");
		String str = _getParamStr(object, clz, sb);
		// drop the trailing separator
		return str.substring(0, str.length()-1);
	}
	
	private static String _getParamStr(Object object, Class<?> clz, StringBuilder sb){
		
		if(clz.getSuperclass() != null && clz.getSuperclass() != Object.class){
			_getParamStr(object, clz.getSuperclass(), sb);
		}
		
		Field[] fields = clz.getDeclaredFields();
		
		for(int i=0; i<fields.length;i++){
			fields[i].setAccessible(true);
			try {
				// Null values are appended as the text "null".
				sb.append(fields[i].getName()+"="+fields[i].get(object));
				sb.append("&");
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
		
		return sb.toString();
	}
}
