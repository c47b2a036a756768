// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric is not served): the type Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
