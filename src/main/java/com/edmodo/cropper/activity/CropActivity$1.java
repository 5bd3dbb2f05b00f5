package com.edmodo.cropper.activity;
