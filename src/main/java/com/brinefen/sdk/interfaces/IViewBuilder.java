/*
 * Builds the IContainerView for a page, with one overload per container activity type. PopView and
 * ServiceAppraiseView match the second form.
 */
package com.brinefen.sdk.interfaces;

import android.os.Bundle;

import com.brinefen.sdk.activity.ContainerActivity;
import com.brinefen.sdk.activity.VerticalContainerActivity;

public interface IViewBuilder {
    IContainerView create(ContainerActivity activity, Bundle bundle);

    IContainerView create(VerticalContainerActivity activity, Bundle bundle);
}
