/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): a request to open a session with the access
 * key that the app's backend gave; like OtaVehicleRequest, its validity is computed by the builder
 * (the stand-in's session takes any non-blank key).
 */
package com.callebex.sdk.service.object.request;

public class OtaSessionRequest {

    private boolean isValid;

    private OtaSessionRequest(boolean isValid) {
        this.isValid = isValid;
    }

    public boolean isValid() {
        return isValid;
    }

    /*  B U I L D E R  */
    public static class AccessDeviceBuilder implements RequestValidator {

        private String _accessKey;

        public AccessDeviceBuilder(String accessKey) {
            _accessKey = accessKey;
        }

        public OtaSessionRequest create() {
            return new OtaSessionRequest(isValid());
        }

        @Override
        public boolean isValid() {
            return _accessKey != null && !_accessKey.trim().isEmpty();
        }
    }
}
