// Stand-in for the renamed Taboola SDK's TestResults (com.cyratra.android.integration_verifier.testing.tests), which
// no registry serves: told whether a verification test passed.
package com.cyratra.android.integration_verifier.testing.tests;

public interface TestResults {

    void onSuccess();

    void onFail(boolean isMandatory);
}
