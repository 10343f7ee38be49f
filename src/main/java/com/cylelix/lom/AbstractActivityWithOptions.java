package com.cylelix.lom;

import android.content.Intent;
import android.os.Bundle;

/**
 * An activity that can be handed new options while it runs: an activity started again with
 * FLAG_ACTIVITY_CLEAR_TOP (a deeplink, a push, the login flow reaching the home again) gets the new intent, whose
 * options replace {@link #options} and are handled ({@link #handleOptions()}) like the first ones.
 */
public abstract class AbstractActivityWithOptions extends AbstractActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle newOptions = intent != null ? intent.getBundleExtra(ARG_OPTIONS) : null;
        if (newOptions != null) {
            options = newOptions;
            handleOptions();
        }
    }
}
