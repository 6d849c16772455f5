// Stand-in for the SenseID liveness SDK's SignedObject (com.sensetime.senseid.sdk): data with its
// signature.
package com.sensetime.senseid.sdk.liveness.interactive;

public class SignedObject {

    private final byte[] content;
    private final String signature;

    SignedObject(byte[] content, String signature) {
        this.content = content;
        this.signature = signature;
    }

    public byte[] getContent() {
        return content;
    }

    public String getSignature() {
        return signature;
    }
}
