/*
 * Keeps an application-wide map of values under string keys, reached through a single instance
 * that the holder class creates on the first getInstance call. Values are stored either under a
 * chosen key or under their class name. The getters catch their own exceptions and return false or
 * null instead of throwing.
 */
package com.meltezo.adsdkgroup.helper;

import java.util.Map;
import java.util.TreeMap;

/**
 * 运行期数据缓存
 */
public class RAMModels {
    private RAMModels() {

    }

    /**
     * 单例获取
     *
     * @return 单例
     */
    public static RAMModels getInstance() {
        return Holder.instance;
    }

    /**
     * 单例持有者
     */
    public static final class Holder {
        public static final RAMModels instance = new RAMModels();
    }

    /**
     * 数据存储容器
     */
    public Map<String, Object> models = new TreeMap<>();

    /**
     * 按照键名拿到数据
     *
     * @param key 键名
     * @return true OR false
     */
    public Boolean getBoolean(String key) {
        Boolean aBoolean = false;
        if (key == null || key.length() == 0) {
            return aBoolean;
        }

        try {
            if (models.containsKey(key)) {
                // A value of another type throws ClassCastException here, which is caught, so the
                // result is false, just as for a missing key.
                aBoolean = (Boolean) models.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aBoolean;
    }

    /**
     * 按照键名拿到值
     *
     * @param cls 键名
     * @param <M> 类型
     * @return 值
     */
    public <M> M getModel(Class<M> cls) {
        M model = null;
        try {
            String key = cls.getName();
            Object object = models.get(key);
            // The cast is unchecked, so a value of the wrong type is not caught here but fails
            // where the caller uses it.
            model = (M) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 按照键名拿到值
     *
     * @param keyName 键名
     * @param <V>     类型
     * @return 值
     */
    public <V> V getValue(String keyName) {
        V v = null;
        try {
            // A null key makes the TreeMap throw, which is caught, so null comes back. As in
            // getModel, the cast is unchecked.
            v = (V) models.get(keyName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * 按照键名拿到字符串
     *
     * @param key 键名
     * @return 字符串值
     */
    public String getString(String key) {
        if (key == null || key.length() == 0) {
            return null;
        }

        String value = null;
        try {
            if (models.containsKey(key)) {
                value = (String) models.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 清空所有缓存
     */
    public void clear() {
        models.clear();
    }

    /**
     * 按照键值对存入缓存
     *
     * @param key   键名
     * @param value 值
     */
    public void put(String key, Object value) {
        // Unlike putValue, this accepts an empty key.
        if (key == null || value == null) {
            return;
        }

        models.put(key, value);
    }

    /**
     * 按照类名存入缓存
     *
     * @param object 值
     */
    public void putModel(Object object) {
        if (object == null) {
            return;
        }
        // The key is the runtime class, so getModel finds this value only when given that exact
        // class, not a superclass or interface.
        String key = object.getClass().getName();
        models.put(key, object);
    }

    /**
     * 按照键名存入缓存
     *
     * @param key   键名
     * @param value 值
     */
    public void putValue(String key, Object value) {

        if (!(key != null && key.length() > 0 && value != null)) {
            return;
        }
        models.put(key, value);
    }

    /**
     * 删除缓存
     *
     * @param cls 类
     */
    public void remove(Class cls) {
        if (cls == null) {
            return;
        }
        String key = cls.getName();
        models.remove(key);
    }

    /**
     * 删除缓存
     *
     * @param key 键名
     */
    public void remove(String key) {
        if (key == null) {
            return;
        }
        models.remove(key);
    }

    /**
     * Key names for use with put and getValue.
     */
    public static class K {
        public static final String apiVideo = "apiVideo";
        public static final String ttDrawVideo = "ttDrawVideo";
    }


}
