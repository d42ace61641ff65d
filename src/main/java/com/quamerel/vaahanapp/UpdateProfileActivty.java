package com.quamerel.vaahanapp;

import android.support.v7.app.AppCompatActivity;

public class UpdateProfileActivty extends AppCompatActivity {
}
