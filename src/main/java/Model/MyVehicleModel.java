package Model;

/**
 * A vehicle type, or a document kind, with the number of records it holds.
 */
public class MyVehicleModel {
    public String id, docname, nums;

    public MyVehicleModel(String id, String docname, String nums) {
        this.id = id;
        this.docname = docname;
        this.nums = nums;
    }

    public String getId() {
        return id;
    }

    public String getDocName() {
        return docname;
    }

    public String getNums() {
        return nums;
    }
}
