/*
 * Wraps one SharedPreferences file, named sdk_data unless a name is given, opened in multi-process
 * mode. Writes go through a single editor created in the constructor, and each write commits
 * synchronously, returning whether it reached storage. getAll reads the whole file while holding
 * the lock object that the caller passes in.
 */
package com.dorratro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences封装工具
 */
public class SharedPreferencesUtil {

	private static final String DEFAULT_NAME = "sdk_data"; // 默认文件名
	private static final int MODE = Context.MODE_MULTI_PROCESS; // 多进程访问

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public SharedPreferencesUtil(Context context) {
		prefs = context.getSharedPreferences(DEFAULT_NAME, MODE);
		editor = prefs.edit();
	}

	public SharedPreferencesUtil(Context context, String name) {
		prefs = context.getSharedPreferences(name, MODE);
		editor = prefs.edit();
	}

	public boolean save(String key, String value) {
		editor.putString(key, value);
		return editor.commit();
	}

	public boolean save(String key, String value, String d) {
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * 删除键
	 */
	public boolean remove(String key) {
		editor.remove(key);
		return editor.commit();
	}

	/**
	 * 读文件信息
	 */
	public String read(String key) {
		// Returns null when the key is absent.
		return prefs.getString(key, null);
	}

	public String read(String key, String d) {
		return prefs.getString(key, d);
	}

	/**
	 * 清理此文件信息
	 * 
	 * @return true(清理成功) false(清理失败)
	 */
	public boolean cleanData() {
		editor.clear();
		return editor.commit();
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getAll(String Lock) {
		synchronized (Lock) {
			// The cast is unchecked, and each value keeps its stored type, such as String for
			// entries written by save.
			return (Map<String, Object>) prefs.getAll();
		}
	}
}
