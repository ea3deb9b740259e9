package com.jalvilor;

public class New_KYCUpload extends PlainScreen {
}
