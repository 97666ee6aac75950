/*
 * Fragment lifecycle adapter that makes the tutorial fragment load its configuration once the
 * fragment reports it has been created.
 */
package com.talbetro.vddocumentcapture;

import android.os.Bundle;

import com.zenratro.fragment.DasFragment;
import com.zenratro.fragment.FragmentLifecycleAdapter;

public final class DocumentCreatedAdapter extends FragmentLifecycleAdapter {

	public final DocumentTutorialFragment fragment;

	public DocumentCreatedAdapter(final DocumentTutorialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCreated(final DasFragment source, final Bundle savedInstanceState) {
		fragment.loadConfiguration();
	}
}
