/*
 * Fixed Location objects for nine countries, each with the provider name "ss-simulate" and paired
 * with an integer country code. The instances are created once, when the class loads, and the
 * getters return the same objects on every call.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.location.Location;

final class SimulatedLocation extends Location {
    /**
     * The arguments are country code, longitude, latitude and altitude, with longitude before
     * latitude; for example, Malaysia has longitude 101.69906 and latitude 3.1471435.
     */
    private static SimulatedLocation INDONESIA = new SimulatedLocation(360, 106.6530887634168, -6.224385451990226, 0);
    private static SimulatedLocation MALAYSIA = new SimulatedLocation(458, 101.69906, 3.1471435, 0);
    private static SimulatedLocation PHILIPPINES = new SimulatedLocation(608, 121.535736, 14.642213, 0);
    private static SimulatedLocation SINGAPORE = new SimulatedLocation(702, 103.832112, 1.306034, 0);
    private static SimulatedLocation TAIWAN = new SimulatedLocation(158, 121.518199, 24.992427, 0);
    private static SimulatedLocation VIETNAM = new SimulatedLocation(704, 105.85, 21.0333, 0);
    private static SimulatedLocation JAPAN = new SimulatedLocation(392, 139.839478, 35.652832, 0);
    private static SimulatedLocation INDIA = new SimulatedLocation(356, 78.9629, 20.5937, 0);
    private static SimulatedLocation CAMBODIA = new SimulatedLocation(116, 104.888535, 11.562108, 0);
    /**
     * Holds the nine instances in declaration order. getAll returns this array itself, so any
     * change to it or to one of its instances is seen by every caller.
     */
    private static SimulatedLocation ALL[] = {INDONESIA, MALAYSIA, PHILIPPINES, SINGAPORE, TAIWAN, VIETNAM, JAPAN, INDIA, CAMBODIA};

    private int countryCode;

    /**
     * The constructor is private, so only the constants above exist; "ss-simulate" becomes the
     * provider name reported by getProvider.
     */
    private SimulatedLocation(int countryCode, double longitude, double latitude, double altitude) {
        super("ss-simulate");
        this.setLongitude(longitude);
        this.setLatitude(latitude);
        this.setAltitude(altitude);
        this.countryCode = countryCode;
    }


    final static SimulatedLocation getCambodia() {
        return CAMBODIA;
    }

    final static SimulatedLocation getIndia() {
        return INDIA;
    }

    final static SimulatedLocation getIndonesia() {
        return INDONESIA;
    }

    final static SimulatedLocation getJapan() {
        return JAPAN;
    }

    final static SimulatedLocation getMalaysia() {
        return MALAYSIA;
    }

    final static SimulatedLocation getPhilippines() {
        return PHILIPPINES;
    }

    final static SimulatedLocation getSingapore() {
        return SINGAPORE;
    }

    final static SimulatedLocation getTaiwan() {
        return TAIWAN;
    }

    final static SimulatedLocation getVietnam() {
        return VIETNAM;
    }

    final static SimulatedLocation[] getAll() {
        return ALL;
    }

    /**
     * Returns the integer given at construction, for example 458 for the Malaysia instance.
     */
    public int getCountryCode() {
        return this.countryCode;
    }
}
