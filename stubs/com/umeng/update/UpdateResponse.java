/* Stand-in for Umeng's update answer: the version that the update service publishes. */
package com.umeng.update;

public class UpdateResponse {
    public final String version;

    public UpdateResponse(String version) {
        this.version = version;
    }
}
