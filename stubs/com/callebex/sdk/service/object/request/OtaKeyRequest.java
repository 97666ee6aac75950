/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): a request naming one key by its id, for
 * enabling or ending it; like OtaVehicleRequest, its validity is computed by the builder.
 */
package com.callebex.sdk.service.object.request;

public class OtaKeyRequest {

    private long otaId;
    private boolean isValid;

    private OtaKeyRequest(long otaId, boolean isValid) {
        this.otaId = otaId;
        this.isValid = isValid;
    }

    public boolean isValid() {
        return isValid;
    }

    public long getOtaId() {
        return otaId;
    }

    /*  B U I L D E R  */
    public static class EnableKeyBuilder implements RequestValidator {

        private long _otaId;

        public EnableKeyBuilder(long otaId) {
            _otaId = otaId;
        }

        public OtaKeyRequest create() {
            return new OtaKeyRequest(_otaId, isValid());
        }

        @Override
        public boolean isValid() {
            return _otaId > 0;
        }
    }
}
