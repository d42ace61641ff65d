package Model;

import java.io.Serializable;

/**
 * One document of a vehicle: its row id, the vehicle's rid, the document kind, the photo's path
 * and bytes and the dates. Serializable so it can travel as the "MODEL" extra.
 */
public class VehicleDocModel implements Serializable {
    public String id, rid, documentid, docname, vehicleid, docurl, exdate, regdate;
    public byte[] blob;

    public VehicleDocModel(String id, String rid, String documentid, String docname, String vehicleid, String docurl,
                           String exdate, String regdate, byte[] blob) {
        this.id = id;
        this.rid = rid;
        this.documentid = documentid;
        this.docname = docname;
        this.vehicleid = vehicleid;
        this.docurl = docurl;
        this.exdate = exdate;
        this.regdate = regdate;
        this.blob = blob;
    }

    public String getId() {
        return id;
    }

    public String getRid() {
        return rid;
    }

    public String getDocumentid() {
        return documentid;
    }

    public String getDocName() {
        return docname;
    }

    public String getDocUrl() {
        return docurl;
    }

    public String getExdate() {
        return exdate;
    }

    public byte[] getBlob() {
        return blob;
    }
}
