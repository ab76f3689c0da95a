/* Stand-in for GsonFactory (com.hjq.gson.factory, not served here): only the members the app calls. */
package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

/** Hears of a JSON value whose kind does not fit the field it was read into. */
public interface JsonCallback {
    void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
}
