package com.quamerel.vaahanapp;

import Common.CommonActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the stored profile on RegisterActivty's form, filled from AppPreference. The answer is
 * stored back and MESSAGE "1" tells ProfileActivity to show it.
 */
public class UpdateProfileActivty extends RegisterActivty
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        submitapi = CommonActivity.updateprofileapi;
        btn_register.setText("Update");

        edit_name.setText(appPreference.getName());
        edit_email.setText(appPreference.getEmail());
        // The lists arrive after onCreate and select these names.
        str_state = appPreference.getState();
        str_district = appPreference.getDistrict();
    }

    @Override
    protected void SubmitParams(Map<String, String> params)
    {
        params.put("userid", appPreference.getUserid());
    }

    @Override
    protected void Submitted(String status, JSONObject jsonObj) throws JSONException
    {
        if (status.equals("300"))
        {
            StoreProfile(jsonObj);

            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "1");
            setResult(2001, intent);
            finish();
        }
    }
}
