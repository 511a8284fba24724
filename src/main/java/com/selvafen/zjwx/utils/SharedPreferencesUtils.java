/*
 * Reads and writes values in the private zjwx_data preferences file. setParam and getParam pick
 * the typed put or get from the runtime type of the value or the default. Because of this, the
 * default passed to getParam must have the same type as the stored value. saveOAuth stores any
 * Serializable object as Base64 text of its Java serialization, and readOAuth turns that text back
 * into an object.
 */
package com.selvafen.zjwx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地参数保存：值的类型由默认值决定
 */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "zjwx_data";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void setParam(Context context, String key, Object object) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		}
		editor.commit();
	}

	public static Object getParam(Context context, String key, Object defaultObject) {
		SharedPreferences sp = sp(context);
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// Reached for a null default or an unlisted type such as Double.
		return null;
	}

	/**
	 * 保存可序列化对象
	 */
	public static void saveOAuth(Context context, Object object, String key) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing flushes the object stream, so the byte array is complete before it is
			// encoded.
			out.close();
			sp(context).edit()
					.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
					.commit();
		} catch (IOException e) {
			// An object that is not Serializable throws NotSerializableException, which is an
			// IOException, so nothing is stored.
			e.printStackTrace();
		}
	}

	/**
	 * 读取可序列化对象，没有时返回null
	 */
	public static Object readOAuth(Context context, String key) {
		String text = sp(context).getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(text, Base64.DEFAULT)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Corrupt text or an unknown class ends here as null, the same result as a missing key.
		return null;
	}
}
