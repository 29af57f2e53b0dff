// Stand-in for the B4A JSON library: parser, generator and converter, on the platform's org.json.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JSONParser {
	private JSONTokener tokener;

	public void Initialize(String text) {
		tokener = new JSONTokener(text);
	}

	public Map NextObject() throws Exception {
		return AbsObjectWrapper.ConvertToWrapper(new Map(), fromJson(tokener.nextValue()));
	}

	public List NextArray() throws Exception {
		return AbsObjectWrapper.ConvertToWrapper(new List(), fromJson(tokener.nextValue()));
	}

	private static Object fromJson(Object o) throws Exception {
		if (o instanceof JSONObject) {
			JSONObject jo = (JSONObject) o;
			java.util.Map<Object, Object> m = new LinkedHashMap<Object, Object>();
			for (Iterator<String> it = jo.keys(); it.hasNext();) {
				String k = it.next();
				m.put(k, fromJson(jo.get(k)));
			}
			return m;
		}
		if (o instanceof JSONArray) {
			JSONArray ja = (JSONArray) o;
			java.util.List<Object> l = new ArrayList<Object>();
			for (int i = 0; i < ja.length(); i++)
				l.add(fromJson(ja.get(i)));
			return l;
		}
		if (o == JSONObject.NULL)
			return null;
		if (o instanceof String || o instanceof Number || o instanceof Boolean)
			return o;
		throw new Exception("Not a JSON object or array: " + o);
	}

	static Object toJson(Object o) throws Exception {
		if (o instanceof AbsObjectWrapper)
			o = ((AbsObjectWrapper<?>) o).getObject();
		if (o instanceof java.util.Map) {
			JSONObject jo = new JSONObject();
			for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) o).entrySet())
				jo.put(String.valueOf(e.getKey()), toJson(e.getValue()));
			return jo;
		}
		if (o instanceof java.util.List) {
			JSONArray ja = new JSONArray();
			for (Object item : (java.util.List<?>) o)
				ja.put(toJson(item));
			return ja;
		}
		if (o == null)
			return JSONObject.NULL;
		if (o instanceof String || o instanceof Number || o instanceof Boolean)
			return o;
		return String.valueOf(o);
	}

	public static class JSONGenerator {
		private Object json;

		public void Initialize(Map map) throws Exception {
			json = toJson(map);
		}

		public void Initialize2(List list) throws Exception {
			json = toJson(list);
		}

		public String ToString() {
			return json.toString();
		}
	}

	public static class JSONConverter extends AbsObjectWrapper<Object> {
		public String ToString() throws Exception {
			return toJson(getObject()).toString();
		}
	}
}
