// Stand-in for the Lokalise SDK, a translation service (not served by any registry): the
// translated resources of a context are the app's own resources.
package com.lokalise.sdk;

import android.content.Context;
import android.content.res.Resources;

public class LokaliseResources {

    private final Resources resources;

    public LokaliseResources(Context context) {
        resources = context.getResources();
    }
}
