/*
 * Sets the screen orientation of a document capture activity from the value its subclass returns,
 * and gives the base activity the view model and configuration classes to use. The constructor
 * registers an OrientationLifecycleAdapter, so updateOrientation runs before creation and on every
 * resume.
 */
package com.talbetro.vddocumentcapture;

import android.content.pm.ActivityInfo;

import com.talbetro.vddocumentcapture.config.VDDocumentConfiguration;
import com.talbetro.vddocumentcapture.model.DocumentClassificationViewModel;
import com.zenratro.activity.DasActivity;
import com.zenratro.display.DisplayOrientation;

/**
 * Base document activity that applies the display orientation chosen by its subclass.
 */
public abstract class BaseDocumentActivity extends DasActivity {

	/**
	 * Default constructor.
	 */
	public BaseDocumentActivity() {
		addActivityLifecycleListener(new OrientationLifecycleAdapter(this));
	}

	@Override
	public final Class getViewModelClass() {
		return DocumentClassificationViewModel.class;
	}

	@Override
	public final Class getConfigurationClass() {
		return VDDocumentConfiguration.class;
	}

	public abstract DisplayOrientation getDisplayOrientation();

	/**
	 * The view model is told the orientation first. Then any value other than PORTRAIT, including
	 * null, requests landscape.
	 */
	public final void updateOrientation() {
		final DisplayOrientation orientation = getDisplayOrientation();
		((DocumentClassificationViewModel) viewModel).setDisplayOrientation(orientation);
		if (orientation == DisplayOrientation.PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
}
