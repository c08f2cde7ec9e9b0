/*
 * Holds location details such as country, country code, region, ISP, city, zip, query, IP and
 * timezone. Most fields are filled only through setters. Only country code, ISP and query have
 * getters. toString shows four of the fields.
 */
package app.data;

public class LocationInfo {

    /**
     * Country starts as an empty string, unlike the other fields, so toString prints '' for it
     * instead of null until it is set.
     */
    private String country = "";
    private String countryCode;
    private String region;

    private String isp;
    private String city;
    private String zip;
    private String query;
    private String ip;
    private String timezone;


    public String getCountryCode() {
        return countryCode;
    }

    public String getIsp() {
        return isp;
    }

    public String getQuery() {
        return query;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setQuery(String query) {
        this.query = query;
    }


    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public String toString() {
        // Prints only country, countryCode, isp and query, under the label ModelLocation. Region,
        // city, zip, ip and timezone do not appear.
        return "ModelLocation{" +
                "country='" + country + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", isp='" + isp + '\'' +
                ", query='" + query + '\'' +
                '}';
    }
}
