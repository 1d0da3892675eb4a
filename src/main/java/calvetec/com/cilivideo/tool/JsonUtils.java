/*
 * Converts org.json trees into plain Java collections. toList passes each array element through
 * toMap, and toMap recurses back into toList or toMap for nested values, so the two methods call
 * each other until only scalar values remain.
 */
package calvetec.com.cilivideo.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json工具类
 *
 */
public class JsonUtils {

	/**
	 * JSON转List
	 * 
	 * @param array
	 * @return List<Map<String, Object>>
	 */
	public static List<Map<String, Object>> toList(JSONArray array) {
		List<Map<String, Object>> list;
		int size = array.length();
		list = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			// optJSONObject gives null for an element that is not an object, and toMap turns that
			// into an empty map, so an array of strings or numbers becomes a list of empty maps.
			JSONObject obj = array.optJSONObject(i);
			list.add(toMap(obj));
		}
		return list;
	}

	/**
	 * JSON转Map
	 * 
	 * @param obj
	 * @return Map<String, Object>
	 */
	public static Map<String, Object> toMap(JSONObject obj) {
		Map<String, Object> map;
		// A null object yields an empty map, never null.
		if (obj == null) {
			map = new HashMap<>();
		} else {
			map = new HashMap<>();
			for (@SuppressWarnings("unchecked")
			Iterator<String> iter = obj.keys(); iter.hasNext();) {
				String key = iter.next();
				Object value = obj.opt(key);
				if (value instanceof JSONArray) {
					value = toList((JSONArray) value);
				} else if (value instanceof JSONObject) {
					value = toMap((JSONObject) value);
				} else {
					// JSON null values are stored as an empty string, so the resulting map never
					// holds JSONObject.NULL.
					if (obj.isNull(key)) {
						value = "";
					}
				}
				map.put(key, value);
			}
		}
		return map;
	}

}
