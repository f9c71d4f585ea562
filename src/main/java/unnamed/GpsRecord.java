package unnamed;

/**
 * One location fix kept for upload (BrowserController.gpsRecords): the serving cell and the fix,
 * each value as text, stored and restored as a row of strings ("LbsGpsVct").
 */
public final class GpsRecord {
    public String mcc;
    public String mnc;
    public String lac;
    public String cellId;
    public String provider;
    public String latitude;
    public String longitude;
    public String accuracy;
    public String altitude;
    public String speed;
    public String bearing;
    public String time;
    public String address;
    public String city;
    public String district;
    public String extra;
}
