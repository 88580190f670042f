// Stand-in for the renamed Taboola SDK's ProguardVerificationStub
// (com.cyratra.android.integration_verifier.testing.tests.proguard_stub), which no registry serves: a class the
// Proguard rules must keep; it was damaged when its name no longer reads as written.
package com.cyratra.android.integration_verifier.testing.tests.proguard_stub;

public class ProguardVerificationStub {

    public boolean wasStubDamagedOnObfuscation() {
        return !getClass().getSimpleName().equals("ProguardVerificationStub");
    }
}
