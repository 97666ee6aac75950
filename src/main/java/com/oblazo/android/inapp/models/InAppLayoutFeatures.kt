/*
 * Holds a size, a text and an a/b/g/r colour set for one part of an in-app layout; it is read from
 * a JSONObject and written back as JSON text by toString. The JSON constructor reads size and text
 * from the top level, and reads the four channels only from a nested color object. toString writes
 * all six fields flat at one level and leaves out null ones.
 */
package com.oblazo.android.inapp.models

import org.json.JSONObject

class InAppLayoutFeatures{
    companion object {
        /**
         * A, B, G and R are looked up inside the color object when reading, but are written at the
         * top level by toString.
         */
        private const val B = "b"
        private const val R = "r"
        private const val G = "g"
        private const val TEXT = "text"
        private const val A = "a"
        private const val SIZE = "size"
        private const val COLOR = "color"
    }

    public var size: String? = null
    public var text: String? = null
    public var a: String? = null
    public var b: String? = null
    public var g: String? = null
    public var r: String? = null

    constructor(
        size: String? = null,
        text: String? = null,
        a: String? = null,
        b: String? = null,
        g: String? = null,
        r: String? = null
    ) {
        this.size = size
        this.text = text
        this.a = a
        this.b = b
        this.g = g
        this.r = r
    }

    /***
     * InAppLayoutFeatures
     * @param jsonObject jsonObject
     */
    constructor(jsonObject: JSONObject?) : this() {
        // A null argument leaves every field null.
        if (jsonObject != null) {
            if (jsonObject.has(SIZE)) {
                size = jsonObject.getString(SIZE)
            }
            if (jsonObject.has(TEXT)) {
                text = jsonObject.getString(TEXT)
            }
            // If color holds anything other than a JSONObject, the as? cast gives null and all
            // four channels stay null. Channels missing from the color object are also left null.
            if (jsonObject.has(COLOR)) {
                (jsonObject.get(COLOR) as? JSONObject)?.let { color ->
                    if (color.has(A)) {
                        a = color.getString(A)
                    }
                    if (color.has(B)) {
                        b = color.getString(B)
                    }
                    if (color.has(G)) {
                        g = color.getString(G)
                    }
                    if (color.has(R)) {
                        r = color.getString(R)
                    }
                }
            }
        }
    }

    override fun toString(): String {
        val json = JSONObject()
        size?.let { json.put(SIZE, it) }
        text?.let { json.put(TEXT, it) }
        a?.let { json.put(A, it) }
        b?.let { json.put(B, it) }
        g?.let { json.put(G, it) }
        r?.let { json.put(R, it) }
        return json.toString()
    }
}
