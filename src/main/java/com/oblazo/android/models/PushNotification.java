/*
 * Builds and posts a single system notification from a Push. showNotification stores the context,
 * reads the optional colour and icon meta-data from the app manifest, and registers the
 * notification channel. It then fills a NotificationCompat.Builder with title, body, icons, tap
 * and button intents, and picks a style or one of the custom RemoteViews layouts depending on
 * whether an image was downloaded and on the push layout and stored preference. The layout
 * helpers, getIntent and the image loaders rely on fields that showNotification sets first
 * (context, log, pm, appInfo, smallIcon, largeIcon). Images are fetched synchronously from their
 * URLs. When the push carries GIF frames and is not silent, a background thread keeps re-posting
 * the same notification id with the next frame.
 */
package com.oblazo.android.models;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.oblazo.android.HiddenActivity;
import com.oblazo.android.R;
import com.oblazo.android.commons.models.BaseAction;
import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.models.Layout;
import com.oblazo.android.commons.models.LayoutBasic;
import com.oblazo.android.commons.models.Push;
import com.oblazo.android.commons.models.PushAction;
import com.oblazo.android.commons.models.PushButton;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.commons.utils.IntentUtils;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.utils.GifDecoder;
import com.oblazo.android.utils.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Constructor de la notificación push
 *
 */
public class PushNotification {

    private static final String TAG = "[IND]PushNotification";
    /**
     * Used both as the channel id and as its user-visible name.
     */
    private static final String DEFAULT_CHANNEL_ID = "default";

    private Push push;
    private Context context;
    /**
     * The manifest or launcher icon, tinted with the notification colour and drawn into the custom
     * layouts; largeIcon is downloaded from push.getIcon() and shown there only when present.
     */
    private Bitmap smallIcon = null;
    private Bitmap largeIcon = null;
    private ApplicationInfo appInfo;
    private PackageManager pm;
    private NotificationCompat.Builder builder;
    private Log log = null;
    /**
     * Resource ids read from the manifest meta-data keys oblazo.color and oblazo.icon; 0 means the
     * key was missing or could not be read, and showNotification then falls back to the library
     * defaults.
     */
    private int colorManifest = 0;
    private int iconManifest = 0;
    private String channelName = null;
    private String silentChannelName = null;

    /**
     * Constructor.
     *
     * @param push the push
     */
    public PushNotification(Push push) {
        this.push = push;
    }

    protected NotificationChannel createChannel() {


        // Channel settings are high importance, white light, a short vibration and a badge. Once a
        // channel with this id exists, Android keeps its importance, light and vibration as first
        // registered, so changing these values does not affect installs that already created it.
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel notificationChannel = new NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_ID, importance);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.WHITE);
        notificationChannel.enableVibration(true);
        notificationChannel.setShowBadge(true);
        notificationChannel.setVibrationPattern(new long[]{100, 300});
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);


        return notificationChannel;
    }

    /**
     * Crea el layout básico personalizado de una notificación
     *
     * @param builder {@link NotificationCompat.Builder}
     * @param color   color del nombre de la app y de la flecha
     */
    protected void customBasic(NotificationCompat.Builder builder, String color) {
        // Collapsed custom layout with the small icon, app name and arrow in the notification
        // colour, a relative timestamp, and the push title and body; the same view serves as both
        // the normal and the heads-up content.
        try {

            //crea una vista desde nuestro layout personalizado
            RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_base);
            if (smallIcon != null) {
                smallView.setImageViewBitmap(R.id.small_icon, smallIcon);
            }
            if (largeIcon != null) {
                smallView.setImageViewBitmap(R.id.large_icon, largeIcon);
                // The large-icon container is made visible only when a large icon was downloaded.
                smallView.setViewVisibility(R.id.icon_content,View.VISIBLE);
            }
            smallView.setTextViewText(R.id.app_name, pm.getApplicationLabel(appInfo));
            // color is a string such as "#FF5722"; Color.parseColor throws on an unparsable value,
            // which lands in the catch below before the content view is set on the builder.
            smallView.setTextColor(R.id.app_name, Color.parseColor(color));
            // RemoteViews invokes these methods by name on the time view, so that view must expose
            // setShowRelativeTime(boolean) and setTime(long); the timestamp is the moment the
            // layout is built.
            smallView.setBoolean(R.id.time, "setShowRelativeTime", true);
            smallView.setLong(R.id.time, "setTime", System.currentTimeMillis());
            Bitmap image = ImageUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_arrow_up),
                    color);
            // The tinted arrow is rotated 180 degrees for the collapsed views, while
            // setImageComposition uses it unrotated in the expanded view.
            Matrix rotate = new Matrix();
            rotate.postRotate(180);
            Bitmap halfImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
                    image.getHeight(), rotate, true);

            if (halfImage != null) {
                smallView.setImageViewBitmap(R.id.arrow, halfImage);
            }
            smallView.setTextViewText(R.id.title, push.getTitle());
            smallView.setTextViewText(R.id.body, push.getBody());


            //especificamos nuestra vista para las notificaciones cuyo estilo sea pequeño
            builder.setCustomContentView(smallView);
            builder.setCustomHeadsUpContentView(smallView);

        } catch (Exception ex) {
            // Any failure is logged and swallowed; the builder keeps whatever content view it had
            // before, so the notification is still posted.
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                    ex.getLocalizedMessage())).writeLog();
        }
    }

    /**
     * Crear un layout para notificaciones de tipo full width
     *
     * @param builder    {@link NotificationCompat.Builder}
     * @param largeImage imagen que ocupa la notificación
     */
    protected void customFullWidth(NotificationCompat.Builder builder, Bitmap largeImage) {
        // Image-only layout: the downloaded picture fills the content view, with no title, body or
        // icon set on it.
        try {

            //crea una vista desde nuestro layout personalizado
            RemoteViews fullWidthView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_full_width);

            //especificamos los datos que tendrá
            //la notificación
            if (largeImage != null) {
                fullWidthView.setImageViewBitmap(R.id.image, largeImage);
            }


            //especificamos nuestra vista para las notificaciones cuyo estilo sea pequeño
            builder.setCustomContentView(fullWidthView);
            // Replaces any content view set earlier by customBasic, since showNotification can
            // call both for the same push.
            builder.setCustomHeadsUpContentView(fullWidthView);

        } catch (Exception ex) {
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                    ex.getLocalizedMessage())).writeLog();
        }
    }

    /**
     * Crea el layout de una notificación de tipo half width
     *
     * @param builder    {@link NotificationCompat.Builder}
     * @param color      color del nombre de la app y de la flecha
     * @param largeImage imagen de la notificación
     */
    protected void customHalfWidth(NotificationCompat.Builder builder, String color, Bitmap largeImage) {
        // Same header and text as customBasic, plus the downloaded picture in the image view; no
        // large icon is placed in this layout.
        try {

            //crea una vista desde nuestro layout personalizado
            RemoteViews halfView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_custom_half_width);
            //especificamos los datos que tendrá
            //la notificación
            if (smallIcon != null) {
                halfView.setImageViewBitmap(R.id.small_icon, smallIcon);
            }
            halfView.setTextViewText(R.id.app_name, pm.getApplicationLabel(appInfo));
            halfView.setTextColor(R.id.app_name, Color.parseColor(color));
            halfView.setBoolean(R.id.time, "setShowRelativeTime", true);
            halfView.setLong(R.id.time, "setTime", System.currentTimeMillis());
            Bitmap image = ImageUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_arrow_up),
                    color);
            Matrix rotate = new Matrix();
            rotate.postRotate(180);
            Bitmap halfImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
                    image.getHeight(), rotate, true);
            if (halfImage != null) {
                halfView.setImageViewBitmap(R.id.arrow, halfImage);
            }
            halfView.setTextViewText(R.id.title, push.getTitle());
            halfView.setTextViewText(R.id.body, push.getBody());
            if (largeImage != null) {
                halfView.setImageViewBitmap(R.id.image, largeImage);
            }

            //especificamos nuestra vista para las notificaciones cuyo estilo sea pequeño
            builder.setCustomContentView(halfView);
            builder.setCustomHeadsUpContentView(halfView);

        } catch (Exception ex) {
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                    ex.getLocalizedMessage())).writeLog();
        }
    }

    /**
     * Obtiene todos los frames de un gif.
     *
     * @param gif is the URL of the gif file
     * @return an array of all the frames of the gif, an empty array if the URL could not be opened,
     * or null if decoding fails
     */
    protected Bitmap[] decodeGif(String gif) {
        // Returns null if decoding throws, an empty array if the URL could not be opened, and
        // otherwise one Bitmap per frame.
        InputStream stream = null;
        Bitmap[] gifBitmapImageFrames = null;
        try {
            // An opening failure is only logged; stream stays null and leads to the empty-array
            // branch below.
            stream = new URL(gif).openStream();
        } catch (IOException e) {
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                    e.getLocalizedMessage())).writeLog();
        }
        try {
            if (stream != null) {
                GifDecoder gifDecoder = new GifDecoder();
                gifDecoder.read(stream, 0);

                int frameCount = gifDecoder.getFrameCount();
                // frames
                gifBitmapImageFrames = new Bitmap[frameCount];
                // guarda cada frame del gif en un arrayBitmap
                for (int i = 0; i < frameCount; i++) {
                    gifDecoder.advance();
                    // The array is sized from the frame count before the loop, so if the decoder
                    // throws partway, the catch below leaves the partly filled array, with null
                    // slots, to be returned.
                    gifBitmapImageFrames[i] = Bitmap.createBitmap(gifDecoder.getNextFrame());
                }
            } else {
                gifBitmapImageFrames = new Bitmap[0];
            }

        } catch (Exception ex) {
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                    ex.getLocalizedMessage())).writeLog();
        }

        return gifBitmapImageFrames;
    }

    /**
     * Obtiene los frames del GIF
     *
     * @param gif URL de un gif o URLs de cada frame
     * @return los frames, o null si no hay
     */
    protected Bitmap[] getGif(String[] gif) {
        // Accepts two input forms: a single URL containing ".gif" is decoded as an animated GIF,
        // and any other non-empty array is treated as one image URL per frame. A null or empty
        // array returns null.
        Bitmap[] gifBitmapImageFrames = null;
        try {
            if (gif != null) {
                if (gif.length > 0) {
                    if (gif.length == 1 && gif[0].contains(".gif")) {
                        gifBitmapImageFrames = decodeGif(gif[0]);
                    } else {
                        gifBitmapImageFrames = new Bitmap[gif.length];
                        for (int i = 0; i < gif.length; i++) {
                            // getImage returns null for a frame it cannot fetch, so the result can
                            // hold null entries; for example, ["a.png", "bad-url"] gives [bitmap,
                            // null] because the malformed URL is caught inside getImage.
                            gifBitmapImageFrames[i] = getImage(gif[i]);
                        }
                    }

                }
            }
        } catch (Exception ex) {
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                    ex.getLocalizedMessage())).writeLog();
        }
        return gifBitmapImageFrames;
    }

    /**
     * Obtiene la imagen para una notificación
     *
     * @param imagen URL de la imagen
     * @return la imagen, o null si no se pudo obtener
     */
    protected Bitmap getImage(String imagen) {
        // Downloads and decodes on the calling thread. A null URL returns null without any network
        // access, and any error is logged and also gives null.
        URL url = null;
        Bitmap bm = null;
        try {

            if (imagen != null) {
                url = new URL(imagen);
                // BitmapFactory.decodeStream returns null when the bytes are not a decodable
                // image, so bm can be null without an exception.
                bm = BitmapFactory.decodeStream(url.openStream());

            }
        } catch (Exception ex) {
            // Logging is wrapped again so that a failure while logging does not escape this
            // method; the second attempt logs that failure instead.
            try {
                log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                        ex.getLocalizedMessage())).writeLog();
            } catch (Exception ex2) {
                log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                        ex2.getLocalizedMessage())).writeLog();
            }
        }

        return bm;
    }

    /**
     * Crear un pending intent para una notificación
     * de acuerdo a la acción a ejecutar
     *
     * @param action   acción a ejecutar
     * @param buttonId botón pulsado (0 para la notificación)
     * @return el pending intent, o null si la acción no tiene intent
     */
    protected PendingIntent getIntent(PushAction action, int buttonId) {
        // Wraps the action's own intent so that a tap first opens HiddenActivity with statistics
        // extras. buttonId is 0 for the notification body and 1 or 2 for the buttons. Returns null
        // when the action has no intent or anything throws.
        try {

            Intent i = action.getIntent(context);

            if (i != null) {
                // Only APP actions carry the whole push, serialised with toString, in the target
                // intent.
                if(action.getType() == BaseAction.Type.APP) {
                    i.putExtra("com.oblazo.android.EXTRA_PUSH", push.toString());
                }
                //Se crea el intent que capturará el evento para enviar estadísticas
                Intent statisticsIntent = new Intent(context, HiddenActivity.class);
                //Se agregan los datos necesarios para enviar las estadisticas
                statisticsIntent.putExtra("StatisticService.EXTRA_APP_KEY", PreferenceUtils.getAppKey(context));
                statisticsIntent.putExtra("StatisticService.EXTRA_PUSH_ID", push.getId());
                statisticsIntent.putExtra("StatisticService.EXTRA_SENDING_ID", push.getSendingId());
                statisticsIntent.putExtra("StatisticService.EXTRA_JOURNEY_STATE_ID", push.getJourneyStateId());
                statisticsIntent.putExtra("StatisticService.EXTRA_CLICKED_BUTTON", buttonId);
                // The real target intent travels inside the statistics intent as a Parcelable
                // extra, next to the push, sending and journey ids.
                statisticsIntent.putExtra("StatisticService.EXTRA_INTENT_ACTION", i);
                // Topics are added only when the action has at least one.
                if(action.getTopics() != null && action.getTopics().length > 0) {
                    statisticsIntent.putExtra("StatisticService.EXTRA_ACTION_TOPICS", action.topicsToString());
                }
                // addNextIntentWithParentStack also places any parent activities declared for
                // HiddenActivity ahead of it in the back stack.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addNextIntentWithParentStack(statisticsIntent);

                PendingIntent pendingIntent = null;
                if(action.isDestroy()) {
                    // The request code keeps PendingIntents apart per push and per button. For
                    // example, push id 42 gives 420 for the body and 421 and 422 for the buttons.
                    // Extras are not part of PendingIntent identity, so sharing one code would let
                    // FLAG_UPDATE_CURRENT overwrite the other buttons' extras.
                    pendingIntent = stackBuilder.getPendingIntent(push.getId() * 10 + buttonId, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
                } else {
                    // When the action is not a destroy action, the statistics stack is not used
                    // and the pending intent wraps an empty Intent with request code 0.
                    i = new Intent();
                    pendingIntent = PendingIntent.getActivity(context, 0, i, IntentUtils.getPendingIntentFlags(0));
                }

                return pendingIntent;
            }
        } catch (Exception ex) {
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                    ex.getLocalizedMessage())).writeLog();
        }
        return null;
    }

    /**
     * Setea una imagen en la vista expandida
     *
     * @param builder NotificationCompat.Builder
     * @param image   Image
     * @param color   color del texto y de la flecha
     */
    protected void setImageComposition(NotificationCompat.Builder builder, Bitmap image, String color) {
        // Expanded custom layout with the header, title, body and downloaded picture, plus up to
        // two buttons taken from the push; any buttons beyond the second are ignored.
        try {
            //Se crea una vista desde nuestro layout personalizado
            RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_big_content);
            if (smallIcon != null) {
                bigView.setImageViewBitmap(R.id.small_icon, smallIcon);
            }
            if(largeIcon != null) {
                bigView.setImageViewBitmap(R.id.large_icon, largeIcon);
                bigView.setViewVisibility(R.id.icon_content, View.VISIBLE);
            }
            bigView.setTextViewText(R.id.app_name, pm.getApplicationLabel(appInfo));
            bigView.setTextColor(R.id.app_name, Color.parseColor(color));

            bigView.setBoolean(R.id.time, "setShowRelativeTime", true);
            bigView.setLong(R.id.time, "setTime", System.currentTimeMillis());

            // Here the tinted arrow is used without the 180-degree rotation applied in the
            // collapsed layouts.
            Bitmap arrowBitmap = ImageUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_arrow_up),
                    color);
            if (arrowBitmap != null) {
                bigView.setImageViewBitmap(R.id.arrow, arrowBitmap);
            }
            bigView.setTextViewText(R.id.title, push.getTitle());
            bigView.setTextViewText(R.id.body, push.getBody());
            bigView.setImageViewBitmap(R.id.image, image);

            // Setea  los botones
            builder.setCustomBigContentView(bigView);
            // A BigPictureStyle with no picture is set alongside the custom big view. The button
            // settings below are applied to bigView after it was passed to setCustomBigContentView
            // but before the notification is built.
            builder.setStyle(new NotificationCompat.BigPictureStyle());
            if (push.getButtons() != null && push.getButtons().length > 0) {
                PushButton[] buttons = push.getButtons();
                bigView.setViewVisibility(R.id.buttons_content, View.VISIBLE);
                bigView.setViewVisibility(R.id.button1, View.VISIBLE);
                bigView.setTextViewText(R.id.text_button1, buttons[0].getLabel());
                bigView.setTextColor(R.id.text_button1, Color.parseColor(color));
                // Button ids 1 and 2 match those used for the action buttons in showNotification,
                // so both paths report the same clicked-button value.
                bigView.setOnClickPendingIntent(R.id.button1, getIntent(buttons[0].getAction(), 1));
                if (buttons.length > 1) {
                    bigView.setViewVisibility(R.id.button2, View.VISIBLE);
                    bigView.setTextViewText(R.id.text_button2, buttons[1].getLabel());
                    bigView.setTextColor(R.id.text_button2, Color.parseColor(color));
                    bigView.setOnClickPendingIntent(R.id.button2, getIntent(buttons[1].getAction(), 2));
                }
            }

        } catch (Exception ex) {
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                    ex.getLocalizedMessage())).writeLog();
        }
    }

    /**
     * Construye y muestra la notificación
     */
    public void showNotification(Context contexto) {
        // The context and logger are stored first because every helper below reads these fields.
        this.context = contexto;
        log = new Log(TAG, context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {

            pm = context.getPackageManager();
            // When the app declares no meta-data, metaData is null and the resulting
            // NullPointerException is caught, leaving colorManifest and iconManifest at 0.
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            colorManifest = metaData.getInt("oblazo.color");
            iconManifest = metaData.getInt("oblazo.icon");

        } catch (NullPointerException e) {
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                    e.getLocalizedMessage())).writeLog();
        } catch (PackageManager.NameNotFoundException e) {
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                    e.getLocalizedMessage())).writeLog();
        }
        // Without a NotificationManager, nothing is built or posted.
        if (notificationManager != null) {
            try {


                // The channel is registered on every call before the builder is bound to its id.
                // Registering an existing id again is harmless, and on Android 8 and later the
                // channel must exist before posting.
                NotificationChannel notificationChannel = createChannel();
                notificationManager.createNotificationChannel(notificationChannel);
                builder = new NotificationCompat.Builder(context, notificationChannel.getId());
                builder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
                // color holds the colour resource as text, which the custom layouts later pass to
                // Color.parseColor, while setColor uses the resolved int. The manifest colour
                // replaces both when it resolves; otherwise the default stays.
                String color = context.getResources().getString(R.color.colorNotificationDefault);
                builder.setColor(ContextCompat.getColor(context, R.color.colorNotificationDefault));
                if (colorManifest != 0) {
                    try {
                        color = context.getResources().getString(colorManifest);
                        builder.setColor(ContextCompat.getColor(context, colorManifest));
                    } catch (Resources.NotFoundException e) {
                        log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                                e.getLocalizedMessage())).writeLog();
                    }
                }
                //Obtiene el icono pequeño definido en el manifest
                if (iconManifest != 0) {
                    // The same resource gives the status-bar icon and, once tinted, the small icon
                    // drawn in the custom layouts; without the manifest key the launcher
                    // foreground is used.
                    Bitmap defaultIcon = BitmapFactory.decodeResource(context.getResources(), iconManifest);
                    smallIcon = ImageUtils.tintBitmap(defaultIcon, color);
                    builder.setSmallIcon(iconManifest);
                } else {
                    Bitmap defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_foreground);
                    smallIcon = ImageUtils.tintBitmap(defaultIcon, color);
                    builder.setSmallIcon(R.mipmap.ic_launcher_foreground);
                }
                // A large-icon URL that fails to load leaves largeIcon null, so setLargeIcon is
                // skipped.
                if (push.getIcon() != null) {
                    largeIcon = getImage(push.getIcon());
                }
                if (largeIcon != null) {
                    builder.setLargeIcon(largeIcon);
                }
                builder.setContentTitle(push.getTitle());
                builder.setContentText(push.getBody());


                // Auto-cancel and the tap intent follow isDestroy. A destroy action closes the
                // notification on tap and opens through getIntent; otherwise the body gets no
                // content intent and the notification stays in place.
                if (push.getAction() != null) {
                    builder.setAutoCancel(push.getAction().isDestroy());
                    if (push.getAction().isDestroy()) {
                        builder.setContentIntent(getIntent(push.getAction(), 0));

                    }
                }
                //Si hay botones en la push
                if (push.getButtons() != null && push.getButtons().length > 0) {
                    // At most two buttons become standard actions, with ids 1 and 2 for
                    // statistics; any further buttons are ignored.
                    PushButton[] buttons = push.getButtons();

                    //Agregamos el primer boton
                    builder.addAction(new NotificationCompat.Action.Builder(0, buttons[0].getLabel(),
                            getIntent(buttons[0].getAction(), 1)).build());
                    //Si hay un segundo botón
                    if (buttons.length > 1) {
                        //se agrega el segundo boton
                        builder.addAction(new NotificationCompat.Action.Builder(0, buttons[1].getLabel(),
                                getIntent(buttons[1].getAction(), 2)).build());
                    }
                }

                //Select the layout
                Bitmap image = null;
                // If the image cannot be downloaded, the notification falls back to BigTextStyle
                // below.
                if (push.getImage() != null) {
                    image = getImage(push.getImage());
                }
                if (image != null) {
                    // Example: with the custom preference and push layout half_width, customBasic
                    // runs and then customHalfWidth, whose content view replaces the basic one.
                    // With no special push layout, the custom preference leads to
                    // setImageComposition for the expanded view.
                    LayoutBasic layoutPreference = PreferenceUtils.getLayoutBasic(context);
                    if (layoutPreference == LayoutBasic.custom) {
                        customBasic(builder, color);
                    } else {
                        // Standard style when the preference is not custom: the picture, with the
                        // body as summary and the large icon shown when expanded.
                        builder.setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(image)
                                .setSummaryText(push.getBody())
                                .bigLargeIcon(largeIcon));
                    }
                    if (push.getLayout() == Layout.half_width) {
                        customHalfWidth(builder, color, image);
                    } else if (push.getLayout() == Layout.full_width) {
                        customFullWidth(builder, image);
                    } else if(push.getLayout() == Layout.custom || layoutPreference == LayoutBasic.custom) {
                        setImageComposition(builder, image, color);
                    }
                } else {
                    // With no image, the full body is shown in expanded text form.
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(push.getBody()));
                }
                //Obtenemos los diferentes frames del gif, si lo hay
                Bitmap[] gif = getGif(push.getGif());
                // Priority applies on devices without channels; on Android 8 and later the channel
                // importance is used instead.
                builder.setPriority(Notification.PRIORITY_MAX);
                // Non-disposable pushes are made ongoing, so the user cannot swipe them away.
                if (!push.isDisposable()) {
                    builder.setOngoing(true);
                }
                // A silent push is fully built, including image and frame downloads, but it is
                // never posted and no animation starts.
                if (!push.isSilent()) {
                    //muestra la notificacion
                    notificationManager.notify(push.getId(), builder.build());
                    // The animation thread starts only after the first post, because it stops as
                    // soon as this id is not the first active notification.
                    if (gif != null && gif.length > 0) {
                        startGif(notificationManager, builder, gif);
                    }
                }
            } catch (Exception ex) {
                log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                        ex.getLocalizedMessage())).writeLog();
            }

        }
    }

    /**
     * Inicia la animación del GIF
     *
     * @param notificationManager NotificationManager
     * @param builder             NotificationCompat.Builder
     * @param gif                 Bitmap[]
     */
    protected void startGif(final NotificationManager notificationManager, final NotificationCompat.Builder builder, final Bitmap[] gif) {
        //muestra el gif si es que lo hay

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cycles through the frames every 2000 ms; for example, with 3 frames the
                    // shown index goes 0, 1, 2, 0, and so on until the stop check below ends the
                    // loop.
                    int frameCount = gif.length;
                    int index = 0;
                    //Para que no suene cada vez
                    builder.setSound(null);
                    // Each re-post would otherwise alert again, so sound, vibration and lights are
                    // cleared and only-alert-once is set before the first update.
                    builder.setVibrate(new long[0]);
                    builder.setLights(0, 0, 0);
                    builder.setOnlyAlertOnce(true);
                    while (true) {
                        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
                        //Se detiene si la notificación ya no es la primera activa
                        if (statusBarNotifications.length <= 0 || statusBarNotifications[0].getId() != push.getId()) {
                            // The check uses only element 0 of getActiveNotifications(), so the
                            // loop ends as soon as that entry belongs to another notification or
                            // the list is empty.
                            break;
                        }
                        // cambiar la imagen actual
                        updateImage(builder, gif[index]);
                        //Muestra la notificacion
                        notificationManager.notify(push.getId(), builder.build());
                        // vuelve al primer frame al llegar al final
                        index++;
                        // Wraps back to the first frame after the last one.
                        if (index >= frameCount) {
                            index = 0;
                        }
                        try {
                            //Tiempo de delay para la animacion del gif
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            // An interrupt only cuts the current delay short and is logged; the
                            // loop keeps running.
                            log.d("Gif -> sleep failure").writeLog();
                        }
                    }
                } catch (Exception ex) {
                    // Any other exception ends the animation after logging, and the notification
                    // keeps the last frame it was posted with.
                    log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                            ex.getLocalizedMessage())).writeLog();
                }
            }
        }).start();
    }

    /**
     * Actualiza la imagen
     *
     * @param builder NotificationCompat.Builder
     * @param image   Bitmap
     */
    protected void updateImage(NotificationCompat.Builder builder, Bitmap image) {
        // Swaps in the next frame, both in a fresh BigPictureStyle and, when a custom big view is
        // set, in that view's image.
        try {
            //arma el estilo de la notificacion con el siguiente frame
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(image)
                    .bigLargeIcon(largeIcon));
            // getBigContentView returns the view set with setCustomBigContentView, for example by
            // setImageComposition, or null when none was set.
            RemoteViews content = builder.getBigContentView();
            if (content != null) {
                content.setImageViewBitmap(R.id.image, image);
            }
        } catch (Exception ex) {
            log.e(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_RECEPTION_ERROR.getErrorId(),
                    ex.getLocalizedMessage())).writeLog();
        }
    }
}
