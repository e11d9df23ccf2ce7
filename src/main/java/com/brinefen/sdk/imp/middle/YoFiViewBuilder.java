/*
 * Chooses the view a container activity should host from the int function code stored under
 * Constants.FUNCTION_CODE in the launch Bundle. The two overloads split the codes by activity
 * type: the plain container serves pay and update checks, and the vertical one serves chat, pop
 * input and service appraisal. Each new view gets the same activity and bundle, and any other code
 * yields null.
 */
package com.brinefen.sdk.imp.middle;

import android.os.Bundle;

import com.brinefen.sdk.activity.ContainerActivity;
import com.brinefen.sdk.activity.VerticalContainerActivity;
import com.brinefen.sdk.imp.middle.common.Constants;
import com.brinefen.sdk.imp.middle.view.ChatView;
import com.brinefen.sdk.imp.middle.view.CheckUpdateView;
import com.brinefen.sdk.imp.middle.view.PayView;
import com.brinefen.sdk.imp.middle.view.PopView;
import com.brinefen.sdk.imp.middle.view.ServiceAppraiseView;
import com.brinefen.sdk.interfaces.IContainerView;
import com.brinefen.sdk.interfaces.IViewBuilder;

public class YoFiViewBuilder implements IViewBuilder {
    @Override
    public IContainerView create(ContainerActivity activity, Bundle bundle) {
        // Bundle.getInt gives 0 when the key is missing, and 0 matches no case below, so such a
        // bundle makes this method return null.
        int functionCode = bundle.getInt(Constants.FUNCTION_CODE);
        switch (functionCode){
            case Constants.FUNC_CODE_PAY:{
                return new PayView(activity, bundle);
            }
            case Constants.FUNC_CODE_CHECK_UPDATE:{
                return new CheckUpdateView(activity, bundle);
            }
        }
        return null;
    }

    @Override
    public IContainerView create(VerticalContainerActivity activity, Bundle bundle) {
        int functionCode = bundle.getInt(Constants.FUNCTION_CODE);
        switch (functionCode){
            case Constants.FUNC_CODE_CHAT:
                return new ChatView(activity, bundle);
            case Constants.FUNC_CODE_POP:
                return new PopView(activity, bundle);
            case Constants.FUNC_CODE_SERVICE:
                return new ServiceAppraiseView(activity, bundle);
        }
        // A code handled only by the other overload also ends here; for example, FUNC_CODE_PAY (3)
        // passed with a VerticalContainerActivity returns null.
        return null;
    }
}
