/*
 * Builds an immutable paging request for a vehicle listing. The builder collects a page and a
 * size, and create() stamps the result with whether those values passed validation, so invalid
 * values are carried forward rather than rejected.
 */
package com.callebex.sdk.service.object.request;

public class OtaVehicleRequest {

    private int page;
    private int size;
    private boolean isValid;

    private OtaVehicleRequest(int page, int size, boolean isValid){
        this.page = page;
        this.size = size;
        this.isValid = isValid;
    }

    public boolean isValid() {
        return isValid;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    /*  B U I L D E R  */
    public static class GetVehiclesBuilder implements RequestValidator {

        private int _page = 0;
        private int _size = 50;

        public GetVehiclesBuilder(int size) {
            _size = size;
        }

        public GetVehiclesBuilder setPage(int page) {
            _page = page;
            return this;
        }

        public OtaVehicleRequest create(){
            return new OtaVehicleRequest(_page, _size, isValid());
        }

        @Override
        public boolean isValid() {
            // Page 0 is accepted, but size must be at least 1; for example, new
            // GetVehiclesBuilder(0).create() gives a request whose isValid() is false.
            return (_page >= 0) && (_size > 0);
        }

    }
}
