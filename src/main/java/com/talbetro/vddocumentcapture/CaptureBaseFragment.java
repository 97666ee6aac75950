/*
 * Pins the configuration and view model types of the DasFragment base to those of document
 * capture. Both methods are final, so every subclass resolves the same classes and works on the
 * same view model type as the activity.
 */
package com.talbetro.vddocumentcapture;

import com.talbetro.vddocumentcapture.config.VDDocumentConfiguration;
import com.talbetro.vddocumentcapture.model.DocumentClassificationViewModel;
import com.zenratro.fragment.DasFragment;

/**
 * Base of the document capture screens other than the capture itself; they share the
 * configuration and view model of the capture activity.
 */
public abstract class CaptureBaseFragment extends DasFragment<VDDocumentConfiguration, DocumentClassificationViewModel> {

    @Override
    protected final Class<?> getConfigurationClass() {
        return VDDocumentConfiguration.class;
    }

    @Override
    protected final Class<?> getViewModelClass() {
        return DocumentClassificationViewModel.class;
    }
}
