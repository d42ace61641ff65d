/*
 * Edits one document row of a vehicle, handed in as a VehicleDocModel. The date picker and the
 * camera change only str_exdate and str_photopath, which onSaveInstanceState keeps across
 * recreation, and nothing is written until Save. Save then inserts a new row, or updates one with
 * or without a new image, and sets the updatekey that ServiceActivity later uses to send it. The
 * result intent makes VehicleDetailActivity read its list again.
 */
package com.quamerel.vaahanapp;

import Common.AppPreference;
import Common.CommonActivity;
import Common.SqliteDB;

import Model.VehicleDocModel;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows one document of a vehicle: its kind, expiry date and photo. The expiry date is picked
 * with a date picker and the photo taken with the camera; Save stores the document in SqliteDB
 * and returns MESSAGE "1".
 */
public class ViewDocumentActivity extends AppCompatActivity {

    /**
     * Request code for the camera; onActivityResult acts on this code alone.
     */
    private static final int ACTION_TAKE_PHOTO = 1;
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";

    SqliteDB dbhelper;
    private AppPreference appPreference;
    private VehicleDocModel model;
    private String vehicleno = "";
    private TextView text_vehicleno, text_docname, text_expiry;
    private ImageView image_document;
    private Button btn_expiry, btn_camera, btn_save;
    /**
     * Supplies the folder that createImageFile puts new photos in, named after the app.
     */
    private AlbumStorageDirFactory mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
    /**
     * str_exdate is zero-padded yyyy-MM-dd, as SqliteDB compares dates as text. str_photopath is
     * the photo taken here, and mCurrentPhotoPath the file the camera is writing to.
     */
    private String str_exdate = "", str_photopath = "", mCurrentPhotoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewdocument);
        dbhelper = new SqliteDB(this);
        appPreference = new AppPreference(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        text_vehicleno = findViewById(R.id.textView_vehicleno);
        text_docname = findViewById(R.id.textView_documentname);
        text_expiry = findViewById(R.id.textView_expirydate);
        image_document = findViewById(R.id.imageView_document);
        btn_expiry = findViewById(R.id.button_expirydate);
        btn_camera = findViewById(R.id.button_camera);
        btn_save = findViewById(R.id.button_save);

        if (getIntent().getExtras() != null) {
            model = (VehicleDocModel) getIntent().getSerializableExtra("MODEL");
            vehicleno = getIntent().getStringExtra("VEHICLENO");
        }
        // MODEL is required: its expiry date seeds str_exdate, and later code reads model
        // throughout.
        str_exdate = model.getExdate();
        // The camera may run while this screen is destroyed, so the file paths come back here
        if (savedInstanceState != null) {
            // A saved state replaces the model's date with whatever str_exdate held, whether the
            // user had picked a date or not.
            str_exdate = savedInstanceState.getString("EXDATE");
            str_photopath = savedInstanceState.getString("PHOTOPATH");
            mCurrentPhotoPath = savedInstanceState.getString("CURRENTPHOTOPATH");
        }

        text_vehicleno.setText(vehicleno);
        text_docname.setText(model.getDocName());
        text_expiry.setText(CommonActivity.convertDate(str_exdate));
        // A fresh photo takes precedence over the stored bytes, so the new image still shows after
        // a recreation.
        if (!str_photopath.equals("")) {
            image_document.setImageBitmap(BitmapFactory.decodeFile(str_photopath));
        } else if (model.getBlob() != null) {
            image_document.setImageBitmap(BitmapFactory.decodeByteArray(model.getBlob(), 0, model.getBlob().length));
        }

        btn_expiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the current expiry date.
                Calendar mcurrentDate = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(ViewDocumentActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months count from 0, so month 0, January, reaches checkDigit
                        // as 1.
                        str_exdate = year + "-" + CommonActivity.checkDigit(month + 1) + "-" + CommonActivity.checkDigit(dayOfMonth);
                        text_expiry.setText(CommonActivity.convertDate(str_exdate));
                    }
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    File f = createImageFile();
                    // The path is kept before the camera starts, because the camera writes into
                    // this file and onActivityResult reads it from here.
                    mCurrentPhotoPath = f.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                    startActivityForResult(takePictureIntent, ACTION_TAKE_PHOTO);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the photo taken here, else the stored one
        image_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = !str_photopath.equals("") ? str_photopath : model.getDocUrl();
                if (path != null && !path.equals("")) {
                    // Addresses starting with "http" open as parsed; any other path is opened as a
                    // local file.
                    CommonActivity.openFile(path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path)),
                            ViewDocumentActivity.this);
                }
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A document kind not added yet has an empty expiry date in its model
                boolean isNew = model.getExdate().equals("");
                // An expiry date is always required, but a photo only for a new document, since an
                // existing one keeps its stored image.
                if (str_exdate.equals("")) {
                    Toast.makeText(getApplicationContext(), "Select Expiry Date", Toast.LENGTH_SHORT).show();
                } else if (isNew && str_photopath.equals("")) {
                    Toast.makeText(getApplicationContext(), "Take Document Photo", Toast.LENGTH_SHORT).show();
                } else {
                    // A row still waiting for its first upload ("2") keeps that key, so ServiceActivity
                    // sends it with its photo; a row already on the server goes as "3" or "4"
                    String update = str_photopath.equals("") ? "4" : "3";
                    // Every document row is scanned. A row whose detailid matches this model and
                    // whose key is "2" overrides the choice above, with or without a photo.
                    Cursor row = dbhelper.selectVehicleDocumentData();
                    while (row.moveToNext()) {
                        if (row.getString(row.getColumnIndex("detailid")).equals(model.getId())
                                && row.getString(row.getColumnIndex("updatekey")).equals("2")) {
                            update = "2";
                        }
                    }
                    row.close();
                    // A new kind is inserted with key "2" directly, so the update value chosen
                    // above is only used by the two update branches.
                    if (isNew) {
                        // the vehicle's server recordid, "" until ServiceActivity has sent it
                        String recordid = "";
                        // The last row whose rid equals the model's rid supplies recordid; with no
                        // match it stays "".
                        Cursor c = dbhelper.selectVehicleData();
                        if (c.getCount() != 0) {
                            if (c.moveToFirst()) {
                                do {
                                    if (c.getString(c.getColumnIndex("rid")).equals(model.getRid())) {
                                        recordid = c.getString(c.getColumnIndex("recordid"));
                                    }
                                } while (c.moveToNext());
                            }
                        }
                        c.close();
                        // The photo goes in both as its path and as bytes from ImageConvertInByte.
                        dbhelper.insertInVEHICLEDOCUMENTTABLE(model.getRid(), "", recordid, model.getDocumentid(), str_photopath,
                                CommonActivity.ImageConvertInByte(str_photopath), "", str_exdate, CommonActivity.getDateTimeFormat(),
                                appPreference.getUserid(), "USER", CommonActivity.getDateTimeFormat(), "2");
                    } else if (!str_photopath.equals("")) {
                        // A new photo replaces both path and bytes, and model.regdate is passed
                        // back unchanged.
                        dbhelper.updateInVEHICLEDOCUMENTTABLE(model.getId(), model.getRid(), model.getDocumentid(), str_photopath,
                                CommonActivity.ImageConvertInByte(str_photopath), model.regdate, str_exdate, CommonActivity.getDateTimeFormat(),
                                appPreference.getUserid(), "USER", CommonActivity.getDateTimeFormat(), update);
                    } else {
                        // Without a new photo only the date and the stamps change; the stored
                        // image stays.
                        dbhelper.updateInVEHICLEDOCUMENTTABLEWithoutImage(model.getId(), model.getRid(), model.getDocumentid(),
                                model.regdate, str_exdate, CommonActivity.getDateTimeFormat(),
                                appPreference.getUserid(), "USER", CommonActivity.getDateTimeFormat(), update);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("MESSAGE", "1");
                    // VehicleDetailActivity checks only the request code and MESSAGE, not
                    // RESULT_OK. Back and Up return no data, so its list is not read again.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * A new, empty file in the app's album, for the camera to write into.
     */
    private File createImageFile() throws IOException {
        // The timestamp keeps names readable, and createTempFile adds its own unique part, so two
        // photos taken in the same second still get separate files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        File albumF = mAlbumStorageDirFactory.getAlbumStorageDir(getString(R.string.app_name));
        // mkdirs returns false when the folder already exists. Its result is ignored, and
        // createTempFile throws IOException if the folder is still missing.
        albumF.mkdirs();
        return File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera writes into the file it was given and returns no data
        if (requestCode == ACTION_TAKE_PHOTO && resultCode == RESULT_OK) {
            // A cancelled capture leaves str_photopath and the shown image unchanged.
            str_photopath = mCurrentPhotoPath;
            image_document.setImageBitmap(BitmapFactory.decodeFile(str_photopath));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones onCreate reads back.
        outState.putString("EXDATE", str_exdate);
        outState.putString("PHOTOPATH", str_photopath);
        outState.putString("CURRENTPHOTOPATH", mCurrentPhotoPath);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up returns no result, so nothing is saved and the list is not read again.
        finish();
        return true;
    }
}
