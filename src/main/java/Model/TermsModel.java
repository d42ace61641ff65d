/*
 * Mutable holder for one string of terms data, set in the constructor or by settermsdata.
 */
package Model;

public class TermsModel {
    public String termsdata;

    public TermsModel(String t) {
        this.termsdata = t;
    }

    public String getTermsdata() {
        return termsdata;
    }

    public void settermsdata(String t) {
        this.termsdata = t;
    }
}
