/*
 * Plain holder for one document record tied to a vehicle. It keeps string ids, a document name, a
 * vehicle number, a URL, an expiry date string and raw bytes in a blob. All fields are public, so
 * callers can read or write them directly as well as through the getters and setters, which only
 * return or assign.
 */
package Model;

public class AllDocumentModel {
    public String id, rid, document, vehicleno, docurl, exdate, documentid, vehicleid;
    public byte[] blob;

    /**
     * The argument order differs from the field declaration: documentid comes fourth, ahead of the
     * vehicle number, and vehicleid sixth. All are String, so passing them in the wrong order
     * still compiles and the values land in the wrong fields.
     */
    public AllDocumentModel(String id, String rid, String document, String documentid, String vehiclno, String vehicleid, String docurl, String exdate,
                             byte[] b) {
        this.id = id;
        this.rid = rid;
        this.document = document;
        this.documentid = documentid;
        this.vehicleid = vehicleid;
        this.vehicleno = vehiclno;
        this.docurl = docurl;
        this.exdate = exdate;
        this.blob = b;
    }

    /**
     * getDocName and setDocName work on the field named document.
     */
    public String getDocName() {
        return document;
    }
    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
    public void setDocName(String docname) {
        this.document = docname;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getDocumentid() {
        return documentid;
    }

    public void setDocumentid(String documentid) {
        this.documentid = documentid;
    }

    public String getVehicleid() {
        return vehicleid;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public void setVehicleid(String vehicleid) {
        this.vehicleid = vehicleid;
    }

    public String getDocUrl() {
        return docurl;
    }
    public void setDocUrl(String docurl) {
        this.docurl = docurl;
    }

    public String getExdate() {
        return exdate;
    }
    public void setExdate(String exdate) {
        this.exdate = exdate;
    }
    /**
     * Returns the stored array itself, so a caller's changes to its contents show up in this
     * object.
     */
    public byte[] getBlob() {
        return blob;
    }
    public void setBlob(byte[] b) {
        this.blob = b;
    }
}
