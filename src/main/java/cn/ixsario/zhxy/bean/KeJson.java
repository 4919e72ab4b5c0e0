/*
 * Builds a JSON object from key-value pairs. put stores into a HashMap, replacing any earlier
 * value under the same key, and get returns null for an absent key. toJson serializes the whole
 * map with Gson.
 */
package cn.ixsario.zhxy.bean;

import com.google.gson.Gson;

import java.util.HashMap;

public class KeJson
{
	private Gson mGson = new Gson();

	public HashMap<String, Object> mHashMap = new HashMap<String, Object>();

	public static KeJson newKeJson()
	{
		return new KeJson();
	}

	public void put(String key, Object value)
	{
		mHashMap.put(key, value);
	}

	public Object get(String key)
	{
		return mHashMap.get(key);
	}

	public String toJson()
	{
		return mGson.toJson(this.mHashMap);
	}

	public boolean isEmpty()
	{
		return this.mHashMap.isEmpty();
	}

}
