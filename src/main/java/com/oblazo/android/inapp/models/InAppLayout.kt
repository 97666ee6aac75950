/*
 * Holds the layout of an in-app message as nullable strings plus three nested InAppLayoutFeatures
 * values (title, button and backgroundColor). It can be built directly or from a JSONObject, and
 * toString turns it back into JSON text. The JSON constructor copies a key only when it is
 * present, so an absent key leaves its field null. The three nested values are first passed
 * through InAppModelUtils.convertToJsonObject and then parsed by InAppLayoutFeatures. toString
 * writes only non-null fields.
 */
package com.oblazo.android.inapp.models

import com.oblazo.android.inapp.Utils.InAppModelUtils
import org.json.JSONObject

class InAppLayout{
    companion object {
        /**
         * JSON key names shared by the JSON constructor and toString, so reading and writing use
         * the same names.
         */
        private var BODY = "body";
        private var TYPE = "type";
        private var IMAGE = "image";
        private var TITLE = "title";
        private var WIDTH = "width";
        private var HEIGHT = "height";
        private var PADDING = "padding";
        private var BORDER_RADIUS = "borderRadius";
        private var BUTTON = "button";
        private var BACKGROUND_COLOR  = "backgroundColor"
    }
    public var body: String? = null
    public var type: String? = null
    public var image: String? = null
    public var title: InAppLayoutFeatures? = null
    public var width: String? = null
    public var button: InAppLayoutFeatures? = null
    public var height: String? = null
    public var padding: String? = null
    public var borderRadius: String? = null
    public var backgroundColor:InAppLayoutFeatures? = null

    /**
     * Every parameter defaults to null, so the JSON constructor can delegate here with no
     * arguments and then fill fields one at a time.
     */
    constructor(
        body: String? = null,
        type: String? = null,
        image: String? = null,
        title: InAppLayoutFeatures? = null,
        width: String? = null,
        button: InAppLayoutFeatures? = null,
        height: String? = null,
        padding: String? = null,
        borderRadius: String? = null,
        backgroundColor: InAppLayoutFeatures? = null
    ) {
        this.body = body
        this.type = type
        this.image = image
        this.title = title
        this.width = width
        this.button = button
        this.height = height
        this.padding = padding
        this.borderRadius = borderRadius
        this.backgroundColor = backgroundColor
    }

    /***
     * InAppLayout
     * @param jsonObject jsonObject
     */
    constructor(jsonObject: JSONObject?) : this() {
        // A null argument gives a layout with every field left null rather than an error.
        if (jsonObject != null) {
            // Each has check guards getString, which throws JSONException when the key is missing.
            if (jsonObject.has(BODY)) {
                body = jsonObject.getString(BODY)
            }
            if (jsonObject.has(TYPE)) {
                type = jsonObject.getString(TYPE)
            }
            if (jsonObject.has(IMAGE)){
                image = jsonObject.getString(IMAGE);
            }
            if (jsonObject.has(TITLE)){
                // The raw value is read with get rather than getJSONObject, so whatever type the
                // key holds is handed to the converter unchanged.
                val o = jsonObject.get(TITLE)
                val json = InAppModelUtils.convertToJsonObject(o)
                title = InAppLayoutFeatures(json)
            }
            if (jsonObject.has(WIDTH)){
                width = jsonObject.getString(WIDTH);
            }
            if (jsonObject.has(HEIGHT)){
                height = jsonObject.getString(HEIGHT);
            }
            if (jsonObject.has(PADDING)){
                padding = jsonObject.getString(PADDING);
            }
            if (jsonObject.has(BORDER_RADIUS)){
                borderRadius = jsonObject.getString(BORDER_RADIUS);
            }
            if (jsonObject.has(BUTTON)){
                val o = jsonObject.get(BUTTON)
                val json = InAppModelUtils.convertToJsonObject(o)
                button = InAppLayoutFeatures(json)
            }
            // backgroundColor is parsed only when the string form of its value is longer than
            // seven characters. For example, a seven-character string such as "#000000" is skipped
            // and the field stays null, while longer values go on to the converter.
            if (jsonObject.has(BACKGROUND_COLOR) && jsonObject.get(BACKGROUND_COLOR).toString().length > 7){
                val o = jsonObject.get(BACKGROUND_COLOR)
                val json = InAppModelUtils.convertToJsonObject(o)
                backgroundColor = InAppLayoutFeatures(json)
            }
        }
    }

    override fun toString(): String {
        val json = JSONObject()
        body?.let { json.put(BODY, it) }
        type?.let { json.put(TYPE, it) }
        image?.let { json.put(IMAGE, it) }
        // Each nested value is stored as its own toString text, so a reader finds a JSON string
        // under title, button and backgroundColor, not a nested object.
        title?.let { json.put(TITLE, it.toString()) }
        width?.let { json.put(WIDTH, it) }
        height?.let { json.put(HEIGHT, it) }
        padding?.let { json.put(PADDING, it) }
        borderRadius?.let { json.put(BORDER_RADIUS, it) }
        button?.let{ json.put(BUTTON, it.toString())}
        backgroundColor?.let{ json.put(BACKGROUND_COLOR, it.toString())}
        return json.toString()
    }
}
