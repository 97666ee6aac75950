package com.oblazo.android.inapp.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Se define el schema de la inApp.
 */
public class InAppSchema {
    /**
     * Propiedad: constante CODE.
     */
    private static final String CODE = "code";
    /**
     * Constante: Schema en JSON.
     */
    protected static final String SCHEMA = "schema";
    /**
     * Propiedad: constante HEIGHT.
     */
    private static final String HEIGHT = "height";
    /**
     * Propiedad: constante WIDTH.
     */
    private static final String WIDTH = "width";

    /**
     * Código html principal.
     */
    private String code;
    /**
     * Alto del body.
     */
    private int height;
    /**
     * Ancho del body.
     */
    private int width;

    public String getCode() {
        return code;
    }
    public int getHeight() {
        return height;
    }
    public int getWidth() {
        return width;
    }

    /**
     * Constructor InApp schema.
     *
     * @param data datos para definir el schema incluyendo código html principal,
     *             alto de body y ancho de body
     * @throws JSONException parse/read error de conversión
     */
    public InAppSchema(final Object data) throws JSONException {
        // A null argument leaves the code null and both dimensions at zero.
        if (data != null) {
            JSONObject schema;
            // Takes JSON text or a JSONObject; other types fail the cast.
            if (data instanceof String) {
                schema = new JSONObject((String) data);
            } else {
                schema = (JSONObject) data;
            }
            // Missing keys keep their defaults, so an absent width or height stays zero.
            if (schema.has(CODE)) {
                this.code = schema.getString(CODE);
            }
            if (schema.has(WIDTH)) {
                this.width = schema.getInt(WIDTH);
            }
            if (schema.has(HEIGHT)) {
                this.height = schema.getInt(HEIGHT);
            }
        }
    }

    @Override
    public String toString() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // Keys are written in the order code, width, height, regardless of the order they were
            // read in.
            jsonObject.put(CODE, this.code);
            jsonObject.put(WIDTH, this.width);
            jsonObject.put(HEIGHT, this.height);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
