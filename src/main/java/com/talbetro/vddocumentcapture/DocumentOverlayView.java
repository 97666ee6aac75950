/*
 * Holds the capture screen's overlay state: colours, HTML-parsed messages and flags read from the
 * configuration, plus the arrow, rectangle, light-spot, tick, stencil and text views it drives.
 * applyConfiguration colours the arrows and the tick directly, so those views must be assigned
 * first. Text, rectangle, reset and stencil placement are posted through
 * com.zenratro.util.Thread.runOnUiThread. setLightSpots, updateRectangleView and
 * updateDocumentOverlay instead touch their views on the calling thread. loadStencil decodes and
 * scales the stencil on the caller's thread and posts only its placement.
 */
package com.talbetro.vddocumentcapture;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import com.talbetro.vddocumentcapture.document.DocumentFace;
import com.talbetro.vddocumentcapture.other.Arrow;
import com.talbetro.vddocumentcapture.other.DocumentRectangleOrFace;
import com.talbetro.vddocumentcapture.other.LightSpotsView;
import com.talbetro.vddocumentcapture.other.Rectangle;
import com.zenratro.config.Configuration;
import com.zenratro.config.IllegalColorValueException;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.lib.entities.resources.Document;
import com.zenratro.log.Log;
import com.zenratro.resource.AndroidResourcesUtil;
import com.zenratro.resource.database.IBlockingResourcesDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class DocumentOverlayView {
  public int documentDetectedOkLevel1Color;
  public int documentDetectedOkLevel2Color;
  public int documentDetectedOkLevel3Color;
  public int informativeTextColor;
  public int textBackgroundColor;
  public boolean fixedRectangleEnabled;
  public boolean fixedTemplateEnabled;
  public boolean frontFacing;
  public boolean arrowsEnabled;
  public Arrow leftArrow;
  public Arrow rightArrow;
  public Arrow topArrow;
  public Arrow bottomArrow;
  public Rectangle rectangle;
  public Spanned documentVeryCloseText;
  public Spanned documentVeryFarText;
  public Spanned obverseNotFoundText;
  public Spanned reverseNotFoundText;
  public Spanned passportNotFoundText;
  public volatile int currentLevel = 1;
  public LightSpotsView lightSpotsView;
  /**
   * Empty until applyConfiguration fills it with the five configured arrow colours.
   */
  public int[] arrowColors = new int[0];
  public ImageView tickImageView;
  public ImageView documentImageView;
  public TextView textView;
  public volatile CharSequence pendingText;
  public int tickColor;
  public int tickCircleColor;
  public CharSequence defaultText;
  public DocumentRectangleOrFace rectangleView;
  /**
   * Starts at -1; updateRectangleView reads it under this object's lock and passes it to the
   * highlight.
   */
  public volatile AtomicInteger displayState = new AtomicInteger(-1);
  /**
   * Whether the help text is laid out under the document instead of above it.
   */
  public boolean useAlternateLayout = false;

  public DocumentOverlayView() {
    new HashMap<>();
  }

  /**
   * Throws on the first missing property or bad colour, leaving the fields after it unchanged;
   * leftArrow, rightArrow, topArrow, bottomArrow and tickImageView must be set beforehand.
   */
  public final void applyConfiguration(FragmentActivity activity, Configuration configuration) throws IllegalColorValueException, PropertyNameNotFoundException {

    configuration.getString("alertstyle");
    documentDetectedOkLevel1Color = configuration.getColor("documentdetectedoklevel1color");
    documentDetectedOkLevel2Color = configuration.getColor("documentdetectedoklevel2color");
    documentDetectedOkLevel3Color = configuration.getColor("documentdetectedoklevel3color");
    // Messages are parsed as HTML with flags 0, the legacy mode.
    documentVeryFarText = HtmlCompat.fromHtml(configuration.getString("documentveryfar"), 0);
    documentVeryCloseText = HtmlCompat.fromHtml(configuration.getString("documentveryclose"), 0);
    informativeTextColor = configuration.getColor("informativetextcolor");
    fixedRectangleEnabled = configuration.getBoolean("fixedrectangle");
    fixedTemplateEnabled = configuration.getBoolean("fixedtemplate");
    frontFacing = configuration.getString("facing").equalsIgnoreCase("front");
    obverseNotFoundText = HtmlCompat.fromHtml(configuration.getString("obversenotfoundtext"), 0);
    passportNotFoundText = HtmlCompat.fromHtml(configuration.getString("passportnotfoundtext"), 0);
    reverseNotFoundText = HtmlCompat.fromHtml(configuration.getString("reversenotfoundtext"), 0);
    configuration.getInteger("secondsWithoutPicture");
    arrowsEnabled = configuration.getBoolean("arrows");
    configuration.getBoolean("showUserHelp");
    textBackgroundColor = configuration.getColor("textbackgroundcolor");
    tickColor = configuration.getColor("tickcolor");
    tickCircleColor = configuration.getColor("tickcirclecolor");
    configuration.getString("userHelpDialogMessage");
    configuration.getString("userHelpDialogNegativeButton");
    configuration.getString("userHelpDialogPositiveButton");
    configuration.getString("userHelpDialogTitle");

    // The colours are kept in order arrowcolor1 to arrowcolor5, and the same array goes to all
    // four arrows.
    arrowColors = new int[]{
        configuration.getColor("arrowcolor1"),
        configuration.getColor("arrowcolor2"),
        configuration.getColor("arrowcolor3"),
        configuration.getColor("arrowcolor4"),
        configuration.getColor("arrowcolor5"),
    };

    leftArrow.setPaths(arrowColors);
    rightArrow.setPaths(arrowColors);
    topArrow.setPaths(arrowColors);
    bottomArrow.setPaths(arrowColors);

    // Layer order matters: the circle is first and the tick second, so the tick is drawn over the
    // circle.
    Drawable[] drawables = new Drawable[]{
            ContextCompat.getDrawable(activity, R.mipmap.vd_document_circle),
            ContextCompat.getDrawable(activity, R.mipmap.vd_document_tick)
    };
    // If tinting throws, the error is logged and the layers are still installed as they are.
    try {
      drawables[0].setColorFilter(tickCircleColor, PorterDuff.Mode.SRC_IN);
      drawables[1].setColorFilter(tickColor, PorterDuff.Mode.SRC_IN);
    } catch (Exception e) {
      Log.e("e2", "Exception changing vd_document_tick colors: " + e);
    }

    tickImageView.setImageDrawable(new LayerDrawable(drawables));
  }

  public final void showText() {
    com.zenratro.util.Thread.runOnUiThread(() -> textView.setVisibility(View.VISIBLE));
  }

  public final void updateRectangleView(FragmentActivity activity, Rect rect, Point correctedDisplaySize) {
    // The shorter display side is used; for a 1080x1920 display this gives 1080.
    int strokeWidth = Math.min(correctedDisplaySize.x, correctedDisplaySize.y);
    int state;
    synchronized (this) {
      state = displayState.get();
    }
    rectangleView.showHighlight(state, rect, strokeWidth, activity);
  }

  public final void setLightSpots(List<Rect> spots) {
    LightSpotsView lightSpotsView = this.lightSpotsView;
    // An empty list is passed through unchanged, which leaves no spots drawn.
    if (!spots.isEmpty()) {
      List<Rect> biggerSpot = new ArrayList<>();
      Rect largestSpot = spots.get(0);
      for (Rect spot : spots) {
        // A spot replaces the current one only with a strictly larger area, so among equal areas
        // the first is kept.
        if (spot.width() * spot.height() > largestSpot.width() * largestSpot.height()) {
          largestSpot = spot;
        }
      }
      int maxWidth = rectangleView.getWidth();

      // Tiny spots are enlarged to a tenth of the view width around their center
      if (largestSpot.width() < maxWidth / 10) {
        int newWidth = maxWidth / 10;
        int newLeft = Math.max(0, largestSpot.centerX()- newWidth / 2);
        int newRight = Math.min(largestSpot.centerX() + newWidth / 2, maxWidth);
        int newTop = Math.max(0, largestSpot.centerY() - newWidth / 2);
        int newBottom = Math.min(largestSpot.centerY() + newWidth / 2, rectangleView.getHeight());
        largestSpot = new Rect(newLeft, newTop, newRight, newBottom);
      }

      biggerSpot.add(largestSpot);
      spots = biggerSpot;
    }
    // Set directly on the caller's thread, unlike reset, which posts to the UI thread.
    lightSpotsView.setRects(spots);
  }

  public final void hideText() {
    com.zenratro.util.Thread.runOnUiThread(() -> textView.setVisibility(View.GONE));
  }

  public final void loadStencil(String selectedDocumentId, DocumentFace documentFace, Rect rect, IBlockingResourcesDatabase database) {
    byte[] stencilBytes;
    Bitmap stencil;
    // A null or empty id clears the stencil.
    if (selectedDocumentId == null || selectedDocumentId.equalsIgnoreCase("")) {
      com.zenratro.util.Thread.runOnUiThread(new BitmapPlacementRunnable(this, null, null));
    } else {
      Document document = database.getDocumentById(selectedDocumentId);
      // The obverse face gets the obverse stencil and the reverse face the reverse stencil; an
      // unknown document or any other face gets no stencil and is cleared.
      if (document == null || documentFace != DocumentFace.OBVERSE) {
        stencilBytes = (document == null || documentFace != DocumentFace.REVERSE) ? null : database.getReverseStencilBytes(selectedDocumentId);
      } else {
        stencilBytes = database.getObverseStencilBytes(selectedDocumentId);
      }
      stencil = (stencilBytes != null) ? AndroidResourcesUtil.bytesToBitmap(stencilBytes) : null;
      if (stencil != null) {
        int width = stencil.getWidth();
        int height = stencil.getHeight();
        // The stencil is scaled to the target rectangle: a 500x300 stencil placed in a 1000x600
        // rectangle is scaled by 2 on each axis.
        float scaleX = rect.width();
        float scaleY = rect.height();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX / width, scaleY / height);
        if (frontFacing) {
          // For the front camera the stencil is flipped horizontally after scaling.
          matrix.postScale(-1f, 1f);
        }
        stencil = Bitmap.createBitmap(stencil, 0, 0, width, height, matrix, true);
        // Only the placement is posted; decoding and scaling have already run on the calling
        // thread.
        com.zenratro.util.Thread.runOnUiThread(new BitmapPlacementRunnable(this, stencil, rect));
      } else {
        com.zenratro.util.Thread.runOnUiThread(new BitmapPlacementRunnable(this, null, null));
      }
    }
  }

  public final void updateDocumentOverlay(FragmentActivity activity, Rect rect, Point correctedDisplaySize) {
    // Without the fixed rectangle, the rectangle view is kept but its alpha is set to 0.
    if (fixedRectangleEnabled) {
      updateRectangleView(activity, rect, correctedDisplaySize);
    } else {
      rectangleView.setAlpha(0);
    }
  }

  /**
   * Clears the guidance shown while searching, before a picture is taken: the help text, the
   * detected rectangle and the light spots.
   */
  public final void reset() {
    // Each of the three changes is posted to the UI thread separately.
    hideText();
    setRectangle(null);
    com.zenratro.util.Thread.runOnUiThread(() -> lightSpotsView.setRects(new ArrayList<>()));
  }

  public final void setPendingText(CharSequence text) {
    synchronized (this) {
      // This only stores the text; nothing is shown here.
      pendingText = text;
    }
  }

  public final void setRectangle(Rect rect) {
    com.zenratro.util.Thread.runOnUiThread(() -> {
      // The post is ignored if rectangle has not been assigned; a null rect is passed on as given,
      // which is how reset clears it.
      if (rectangle != null) {
        rectangle.setRect(rect);
      }
    });
  }
}
