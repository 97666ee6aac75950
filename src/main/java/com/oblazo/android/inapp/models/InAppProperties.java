package com.oblazo.android.inapp.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Propiedades específicas de la inapp.
 */
public class InAppProperties {
    /**
     * Propiedad: acción a realizar.
     */
    private static final String ACTION = "action";
    /**
     * Propiedad: url del contenido.
     */
    private static final String CONTENT_URL = "contentUrl";
    /**
     * Propiedad: tiempo a mostrar.
     */
    private static final String SHOWTIME = "showTime";
    /**
     * Propiedad: layout.
     */
    private static final String LAYOUT = "layout";
    /**
     * Propiedad: numero de shows.
     */
    private static final String NUMBER_OF_SHOWS = "numberOfShows";
    /**
     * Propiedad: númerio de clicks.
     */
    private static final String NUMBER_OF_CLIKS = "numberOfClicks";

    /**
     * Constante "properties" en Json.
     */
    protected static final String PROPERTIES = "properties";
    /**
     * Constante "contentUrl" json.
     */
    private static final String JSON_CONTENT_URL = "contentUrl";

    /**
     * Acción.
     */
    private InAppAction action;
    /**
     * Url del contenido.
     */
    private String contentUrl;
    /**
     * Tiempo de acción.
     */
    private int showTime;
    /**
     * layout.
     */
    private InAppLayout layout;
    /**
     * NUmero de shows.
     */
    private int numberOfShows;
    /**
     * Número de clicks.
     */
    private int numberOfClicks = 0;


    public InAppAction getAction() {
        return action;
    }
    public String getContentUrl() {
        return contentUrl;
    }
    public InAppLayout getLayout() {
        return layout;
    }
    public int getNumberOfClicks() {
        return numberOfClicks;
    }
    public int getNumberOfShows() {
        return numberOfShows;
    }
    public int getShowTime() {
        return showTime;
    }

    /**
     * Constructor InApp Properties.
     *
     * @param data options de la propiedad
     * @throws JSONException error de conversion parse/reading
     */
    public InAppProperties(final Object data) throws JSONException {
        // A null argument leaves every field at its default: null references, zero counters and
        // zero show time.
        if (data != null) {
            JSONObject properties;
            // Accepts either raw JSON text or an already parsed JSONObject; any other type fails
            // the cast with a ClassCastException.
            if (data instanceof String) {
                properties = new JSONObject((String) data);
            } else {
                properties = (JSONObject) data;
            }
            // Each key is optional, so a missing key keeps the field's default instead of
            // throwing.
            if (properties.has(ACTION)) {
                this.action = new InAppAction(properties.get(ACTION));
            }
            if (properties.has(CONTENT_URL)) {
                this.contentUrl = properties.getString(CONTENT_URL);
            }
            if (properties.has(SHOWTIME)) {
                // The payload gives seconds and the field holds milliseconds, so 5 becomes 5000.
                this.showTime = properties.getInt(SHOWTIME) * 1000;
            }
            // The layout may arrive as a nested object or as a JSON string holding an object. Any
            // other value type leaves the layout null.
            if (properties.has(LAYOUT)) {
                if (properties.get(LAYOUT) instanceof String) {
                    this.layout = new InAppLayout(new JSONObject(properties.getString(LAYOUT)));
                } else if (properties.get(LAYOUT) instanceof JSONObject) {
                    this.layout = new InAppLayout(properties.getJSONObject(LAYOUT));
                }
            }
            if (properties.has(NUMBER_OF_SHOWS)) {
                this.numberOfShows = properties.getInt(NUMBER_OF_SHOWS);
            }
            if (properties.has(NUMBER_OF_CLIKS)) {
                this.numberOfClicks = properties.getInt(NUMBER_OF_CLIKS);
            }
        }
    }

    @Override
    public String toString() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // The action is written as its string form while the layout is put as an object, so
            // the two keys serialize differently.
            jsonObject.put(ACTION, this.action != null ? this.action.toString() : null);
            jsonObject.put(CONTENT_URL, this.contentUrl);
            jsonObject.put(SHOWTIME, this.showTime);
            jsonObject.put(LAYOUT, this.layout);
            jsonObject.put(NUMBER_OF_SHOWS, this.numberOfShows);
            jsonObject.put(NUMBER_OF_CLIKS, this.numberOfClicks);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Obtiene el contenido el url de contenido en properties.
     *
     * @param properties JSON properties
     * @return contenido
     * @throws JSONException comprobación de objeto
     */
    public static String getContentUrlFromJson(final JSONObject properties) throws JSONException {
        // Returns null rather than throwing when the key is absent; a present non-string value is
        // coerced by getString.
        if (properties.has(JSON_CONTENT_URL)) {
            return properties.getString(JSON_CONTENT_URL);
        }
        return null;
    }
}
