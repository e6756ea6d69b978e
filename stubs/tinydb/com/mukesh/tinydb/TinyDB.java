package com.mukesh.tinydb;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Stand-in for the TinyDB library (com.mukesh.tinydb), which no registry serves. It keeps only the
 * members LibGeral and LibApp call, in the app's default SharedPreferences; objects and lists are
 * kept as Gson JSON text.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** An absent key reads as "". */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void putObject(String key, Object obj) {
        putString(key, new Gson().toJson(obj));
    }

    /** An absent key reads as null. */
    public <T> T getObject(String key, Class<T> classOfT) {
        return new Gson().fromJson(preferences.getString(key, null), classOfT);
    }

    public void putListString(String key, ArrayList<String> list) {
        putString(key, new Gson().toJson(list));
    }

    /** An absent key reads as an empty list. */
    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new Gson().fromJson(preferences.getString(key, null), new TypeToken<ArrayList<String>>() {}.getType());
        return list != null ? list : new ArrayList<>();
    }
}
