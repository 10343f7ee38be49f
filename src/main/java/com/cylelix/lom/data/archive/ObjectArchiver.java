package com.cylelix.lom.data.archive;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Archives the {@link ArchivableObject}s stored in String attributes of the Realm objects (as JSON) and back.
 * Maps become {@link ArchivableMap}s and lists {@link ArchivableList}s, at every depth.
 */
public class ObjectArchiver
{
	private ObjectArchiver()
	{
	}

	/**
	 * @return the archive (JSON) of the object, "" for null
	 */
	public static String archiveObject(Object object)
	{
		// Null, and values that become JSON null, give "". unarchiveObject reads "" back as null.
		if (object == null)
		{
			return "";
		}
		Object json = toJSON(object);
		if (json == null || json == JSONObject.NULL)
		{
			return "";
		}
		// Only maps, collections and arrays come back from unarchiveObject. A plain value is
		// written as its bare text and is read back as null.
		return json.toString();
	}

	/**
	 * @return the object stored in the archive, null for an empty or unreadable archive
	 */
	public static ArchivableObject unarchiveObject(String archive)
	{
		if (TextUtils.isEmpty(archive))
		{
			return null;
		}
		try
		{
			Object json = new JSONTokener(archive).nextValue();
			Object object = fromJSON(json);
			// An archive holding a plain value, not a dictionary or a list, gives null.
			return object instanceof ArchivableObject ? (ArchivableObject) object : null;
		}
		catch (JSONException e)
		{
			// An unreadable archive gives null instead of throwing.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Converts a value read from the data (Map, List, array, JSONObject, JSONArray, or a JSON String of one of them)
	 * to an archivable object.
	 * @return the archivable object, null when the value is neither a dictionary nor a list
	 */
	public static ArchivableObject makeObjectArchivable(Object object)
	{
		if (object instanceof String)
		{
			String string = ((String) object).trim();
			// Only text that looks like a JSON object or array is parsed. Any other String gives
			// null.
			if (string.startsWith("{") || string.startsWith("["))
			{
				return unarchiveObject(string);
			}
			return null;
		}
		Object archivable = fromJSON(object);
		return archivable instanceof ArchivableObject ? (ArchivableObject) archivable : null;
	}

	// region JSON conversion

	private static Object toJSON(Object object)
	{
		if (object == null)
		{
			return JSONObject.NULL;
		}
		if (object instanceof Map)
		{
			JSONObject json = new JSONObject();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet())
			{
				// Null keys are skipped, and the other keys become their toString. Two keys with
				// the same text end as one entry, and the last one in iteration order wins.
				if (entry.getKey() == null)
				{
					continue;
				}
				try
				{
					json.put(entry.getKey().toString(), toJSON(entry.getValue()));
				}
				catch (JSONException e)
				{
					// non finite number: the value is left out
					e.printStackTrace();
				}
			}
			return json;
		}
		if (object instanceof Collection)
		{
			JSONArray json = new JSONArray();
			for (Object value : (Collection<?>) object)
			{
				json.put(toJSON(value));
			}
			return json;
		}
		if (object instanceof Object[])
		{
			JSONArray json = new JSONArray();
			for (Object value : (Object[]) object)
			{
				json.put(toJSON(value));
			}
			return json;
		}
		if (object instanceof JSONObject || object instanceof JSONArray || object instanceof String
				|| object instanceof Number || object instanceof Boolean)
		{
			return object;
		}
		// Other types are stored as their toString, so they come back as Strings, not as the
		// original type.
		return object.toString();
	}

	@SuppressWarnings("unchecked")
	private static Object fromJSON(Object object)
	{
		// A JSON null becomes a null entry, so the key or position is kept.
		if (object == null || object == JSONObject.NULL)
		{
			return null;
		}
		if (object instanceof JSONObject)
		{
			JSONObject json = (JSONObject) object;
			ArchivableMap<Object> map = new ArchivableMap<>(json.length());
			Iterator<String> keys = json.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				// Nested values are converted recursively, at every depth.
				map.put(key, fromJSON(json.opt(key)));
			}
			return map;
		}
		if (object instanceof JSONArray)
		{
			JSONArray json = (JSONArray) object;
			ArchivableList<Object> list = new ArchivableList<>(json.length());
			for (int i = 0; i < json.length(); i++)
			{
				list.add(fromJSON(json.opt(i)));
			}
			return list;
		}
		// Even an ArchivableMap is copied, so the result never shares a map or list with the
		// input.
		if (object instanceof Map)
		{
			Map<Object, Object> source = (Map<Object, Object>) object;
			ArchivableMap<Object> map = new ArchivableMap<>(source.size());
			for (Map.Entry<Object, Object> entry : source.entrySet())
			{
				if (entry.getKey() != null)
				{
					map.put(entry.getKey().toString(), fromJSON(entry.getValue()));
				}
			}
			return map;
		}
		if (object instanceof Collection)
		{
			Collection<Object> source = (Collection<Object>) object;
			ArchivableList<Object> list = new ArchivableList<>(source.size());
			for (Object value : source)
			{
				list.add(fromJSON(value));
			}
			return list;
		}
		if (object instanceof Object[])
		{
			Object[] source = (Object[]) object;
			ArchivableList<Object> list = new ArchivableList<>(source.length);
			for (Object value : source)
			{
				list.add(fromJSON(value));
			}
			return list;
		}
		// Strings, numbers and booleans are returned as they are. Numbers keep the type the parser
		// gave them.
		return object;
	}

	// endregion
}
