// Stand-in for Huawei Health Kit (an outside service; HMS is not served by any registry): the
// platform behind the SDK classes. It keeps the scopes the user has consented to and the sample
// sets the app writes, so that a test can grant or refuse consent and read the data back.
package com.huawei.hms.hihealth;

import android.content.Intent;

import com.huawei.hms.hihealth.data.SampleSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class HuaweiHealthPlatform {

    public static final String ACTION_AUTHORIZE = "com.huawei.hms.hihealth.action.AUTHORIZE";
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_GRANTED = "granted";

    private static final Set<String> CONSENTED = new LinkedHashSet<>();
    private static final List<SampleSet> INSERTED = new ArrayList<>();

    private HuaweiHealthPlatform() {
    }

    /** The data the consent screen returns when the user grants (or refuses) the asked scopes. */
    public static Intent consentResult(Intent request, boolean granted) {
        Intent result = new Intent();
        result.putExtra(EXTRA_SCOPES, request == null ? new String[0] : request.getStringArrayExtra(EXTRA_SCOPES));
        result.putExtra(EXTRA_GRANTED, granted);
        return result;
    }

    public static synchronized Set<String> getConsentedScopes() {
        return new LinkedHashSet<>(CONSENTED);
    }

    public static synchronized List<SampleSet> getInsertedSampleSets() {
        return new ArrayList<>(INSERTED);
    }

    public static synchronized void reset() {
        CONSENTED.clear();
        INSERTED.clear();
    }

    static synchronized void consent(String[] scopes) {
        if (scopes != null) {
            CONSENTED.addAll(Arrays.asList(scopes));
        }
    }

    public static synchronized void revoke() {
        CONSENTED.clear();
    }

    static synchronized boolean hasConsent() {
        return !CONSENTED.isEmpty();
    }

    static synchronized boolean insert(SampleSet sampleSet) {
        if (!CONSENTED.contains(sampleSet.getDataType().getWriteScope())) {
            return false;
        }
        INSERTED.add(sampleSet);
        return true;
    }
}
