/*
 * Abstract activity base that ties every selfie activity subclass to the selfie configuration and
 * view model classes; both getters are final, so subclasses cannot swap them.
 */
package com.talbetro.vdphotoselfiecapture;

import androidx.annotation.NonNull;

import com.talbetro.vdphotoselfiecapture.config.VDPhotoSelfieConfiguration;
import com.talbetro.vdphotoselfiecapture.model.VDPhotoSelfieViewModel;
import com.zenratro.activity.DasActivity;

public abstract class BaseSelfieActivity extends DasActivity {

    @NonNull
    @Override
    public final Class getConfigurationClass() {
        return VDPhotoSelfieConfiguration.class;
    }

    @NonNull
    @Override
    public final Class getViewModelClass() {
        return VDPhotoSelfieViewModel.class;
    }
}
