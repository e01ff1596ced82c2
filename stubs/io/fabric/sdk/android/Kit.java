// Stand-in for io.fabric.sdk.android.Kit (Fabric), not served by Maven Central: a library that Fabric.with starts.
package io.fabric.sdk.android;

/**
 * A Fabric kit, such as Answers.
 */
public abstract class Kit {

    /**
     * @return the kit's identifier
     */
    public abstract String getIdentifier();
}
