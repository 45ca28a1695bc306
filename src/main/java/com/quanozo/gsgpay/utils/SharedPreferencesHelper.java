/*
 * Saves objects to a named, app-private SharedPreferences file as Base64-encoded fastjson JSON,
 * and reads them back into a requested class. Each method reopens the file by name from the held
 * context. Writes and clears use commit, which blocks until the data is written.
 */
package com.quanozo.gsgpay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

public class SharedPreferencesHelper {

    Context context;
    String name;

    public SharedPreferencesHelper(Context context, String name){
        this.context=context;
        this.name=name;
    }

    public void setObject(String key,Object object){
        SharedPreferences sp=context.getSharedPreferences(name, Context.MODE_PRIVATE);

        String val = JSON.toJSONString(object);
        // getBytes uses the platform default charset. Base64.DEFAULT may insert line breaks, which
        // decode with the same flag accepts.
        String encoded=new String(Base64.encode(val.getBytes(), Base64.DEFAULT));
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, encoded);
        editor.commit();
    }

    public <T>T getObject(String key, Class<T> clazz){

        SharedPreferences sp=context.getSharedPreferences(name, Context.MODE_PRIVATE);

        T o = null;

        // A missing key returns null instead of an empty object.
        if(sp.contains(key)){
            String encoded=sp.getString(key,null);
            o= JSON.parseObject(new String(Base64.decode(encoded,Base64.DEFAULT)),clazz);
        }
        return o;
    }

    public void remove(){
        SharedPreferences sp=context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Clears every key in the named file, not a single entry.
        sp.edit().clear().commit();
    }

}
