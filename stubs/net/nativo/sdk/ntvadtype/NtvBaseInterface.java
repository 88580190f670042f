// Stand-in for Nativo's NtvBaseInterface (net.nativo.sdk.ntvadtype), which no registry serves: the type of the ad
// views and pages the app registers with NativoSDK.
package net.nativo.sdk.ntvadtype;

public interface NtvBaseInterface {
}
