package com.talbetro.vddocumentcapture;

import com.zenratro.bidicode.IBidiCodeManagerDelegate;
import com.zenratro.bidicode.entities.BidiCodeRegion;

/**
 * Bidi code delegate; a found region triggers no visible action.
 */
public final class BidiRegionListener implements IBidiCodeManagerDelegate {
  public final DocumentCaptureFragment captureActivity;

  public BidiRegionListener(DocumentCaptureFragment captureActivity) {
    this.captureActivity = captureActivity;
  }

  @Override
  public final void bidiRegionFound(BidiCodeRegion theRegion) {
    // The found region is not drawn; only the fragment's context is requested
    captureActivity.getContext();
  }
}
