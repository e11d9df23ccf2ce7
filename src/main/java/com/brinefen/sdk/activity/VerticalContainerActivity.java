package com.brinefen.sdk.activity;

import android.os.Bundle;

import com.brinefen.sdk.imp.middle.YoFiViewBuilder;
import com.brinefen.sdk.interfaces.IContainerView;

/**
 * The portrait container (orientation set in the manifest): the same forwarding as
 * ContainerActivity, with the views of the vertical create.
 */
public class VerticalContainerActivity extends ContainerActivity {

    @Override
    protected IContainerView createView(Bundle extras) {
        return new YoFiViewBuilder().create(this, extras);
    }
}
