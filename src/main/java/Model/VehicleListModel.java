/*
 * Mutable holder for one vehicle's ids, name, type, model and company, all as strings. It
 * implements Serializable so a whole instance can travel as an Intent extra, as AddVehicleActivity
 * does under the key MODEL.
 */
package Model;

import java.io.Serializable;

public class VehicleListModel implements Serializable {
    public String vehiclename, vehicletype, vehiclecompany, vehiclemodel,id,recordid;


    /**
     * Parameters run id, recordid, name, type, model, company, so model comes before company, the
     * reverse of the field list. AddVehicleActivity passes the local row id as id and an empty
     * recordid.
     */
    public VehicleListModel(String id,String recordid,String vehiclename, String vehicletype, String vehiclemodel, String vehiclecompany) {
        this.id=id;
        this.recordid=recordid;
        this.vehiclename = vehiclename;
        this.vehicletype = vehicletype;
        this.vehiclemodel = vehiclemodel;
        this.vehiclecompany = vehiclecompany;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getVehiclename() {
        return vehiclename;
    }

    public void setVehiclename(String vehiclename) {
        this.vehiclename = vehiclename;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }
    public String getVehiclemodel() {
        return vehiclemodel;
    }

    public void setVehiclemodel(String vehiclemodel) {
        this.vehiclemodel = vehiclemodel;
    }
    public String getVehiclecompany() {
        return vehiclecompany;
    }

    public void setVehiclecompany(String vehiclecompany) {
        this.vehiclecompany = vehiclecompany;
    }
}
