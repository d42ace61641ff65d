/*
 * Carries one document row joined with its vehicle for the expired and expiring lists, which
 * ExpiredActivity fills from SqliteDB's expiry queries. All fields are public and are set once in
 * the constructor. The getters expose only the model name, vehicle number, document name, expiry
 * date and title line.
 */
package Model;

/**
 * One expired or expiring document with its vehicle, and the line that tells how long ago it
 * expired or how soon it will.
 */
public class ExpiryModel {
    public String id, rid, modelname, vehicleno, vehicletypeid, documentid, document, docurl, expiraydate, expiretitle;
    /**
     * Holds the raw bytes of the document photo by reference; no getter exposes it.
     */
    public byte[] blob;

    public ExpiryModel(String id, String rid, String modelname, String vehicleno, String vehicletypeid, String documentid,
                       String document, String docurl, String expiraydate, String expiretitle, byte[] blob) {
        this.id = id;
        this.rid = rid;
        this.modelname = modelname;
        this.vehicleno = vehicleno;
        this.vehicletypeid = vehicletypeid;
        this.documentid = documentid;
        this.document = document;
        this.docurl = docurl;
        this.expiraydate = expiraydate;
        this.expiretitle = expiretitle;
        this.blob = blob;
    }

    public String getModelname() {
        return modelname;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public String getDocument() {
        return document;
    }

    public String getExpiraydate() {
        return expiraydate;
    }

    public String getExpiretitle() {
        return expiretitle;
    }
}
