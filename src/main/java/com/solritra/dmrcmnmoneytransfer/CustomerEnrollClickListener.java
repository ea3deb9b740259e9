/*
 * Validates the sender enrolment form on a DMRCMNBMTSend screen and posts it as a customer-enrol
 * request. The typed fields are read and checked in a fixed order, and the first failure shows one
 * error dialog and focuses its field. When every check passes, an MRREQ XML is built, passed
 * through BasePage.soapRequestdata and posted to the service URL. The reply goes to
 * CustomerEnrollListener, which receives this listener and the typed mobile number.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.StateData;
import com.norvalia.Constants;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;

public final class CustomerEnrollClickListener implements View.OnClickListener {
    /**
     * The screen that owns the form fields, stateList and the sender dialog;
     * CustomerEnrollListener reaches the screen back through this field.
     */
    public final DMRCMNBMTSend send;

    public CustomerEnrollClickListener(DMRCMNBMTSend send) {
        this.send = send;
    }

    // Escapes user input before it is placed inside the request XML
    private static String escapeXml(String value) {
        // "&" is replaced first so the ampersands of the later entities are not escaped again. For
        // example, "a<b&c" becomes "a&lt;b&amp;c".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    @Override
    public final void onClick(View v) {
        String mobileNo = send.senderMobileField.getText().toString();
        String fName = send.senderFirstNameField.getText().toString();
        String lName = send.senderLastNameField.getText().toString();
        String addressOne = send.senderAddress1Field.getText().toString();
        String addressTwo = send.senderAddress2Field.getText().toString();
        String addressThree = send.senderAddress3Field.getText().toString();
        String pinCode = send.senderPincodeField.getText().toString();
        String city = send.senderCityField.getText().toString();
        // The checks run top to bottom and stop at the first that fails. For example, a complete
        // form with an empty city reaches the city branch and sends no request.
        if (mobileNo.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Provide Sender Mobile No.");
            send.senderMobileField.requestFocus();
        } else if (mobileNo.length() != 10) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Provide 10 Digit Sender Mobile No.");
            send.senderMobileField.requestFocus();
        } else if (fName.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Provide Sender Name");
            send.senderFirstNameField.requestFocus();
        } else if (lName.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Provide Sender Name");
            send.senderLastNameField.requestFocus();
        } else if (addressOne.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Provide Sender Address");
            send.senderAddress1Field.requestFocus();
        } else if (addressTwo.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Provide Sender Address");
            send.senderAddress2Field.requestFocus();
        } else if (addressThree.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Provide Sender Address");
            send.senderAddress3Field.requestFocus();
        } else if (pinCode.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Provide Sender Pincode");
            send.senderPincodeField.requestFocus();
        } else if (city.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Provide Sender City");
            send.senderCityField.requestFocus();
        } else if (send.senderStateSpinner.getSelectedItemPosition() < 0) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Select Sender State");
            send.senderStateSpinner.requestFocus();
        } else {
            // The spinner position is used directly as the stateList index, so the spinner items
            // must be in the same order as stateList.
            String state = ((StateData) send.stateList.get(send.senderStateSpinner.getSelectedItemPosition())).getStateName();
            // The request type is DMRCE. MOBILENO, SMSPWD and the LT, LG and GAC values come from
            // ResponseString. CUSTOMERNO is the sender number typed here. The card number text is
            // trimmed before it is escaped, while the other typed fields are escaped as entered.
            String customerEnrollXml = "<MRREQ><REQTYPE>DMRCE</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +
                    "<CUSTOMERNO>" + escapeXml(mobileNo) + "</CUSTOMERNO>" +
                    "<FNAME>" + escapeXml(fName) + "</FNAME>" +
                    "<LNAME>" + escapeXml(lName) + "</LNAME>" +
                    "<AD1>" + escapeXml(addressOne) + "</AD1>" +
                    "<AD2>" + escapeXml(addressTwo) + "</AD2>" +
                    "<AD3>" + escapeXml(addressThree) + "</AD3>" +
                    "<PC>" + escapeXml(pinCode) + "</PC>" +
                    "<CITY>" + escapeXml(city) + "</CITY>" +
                    "<STATE>" + state + "</STATE>" +
                    "<SPTP>" + Constants.SPTP + "</SPTP>" +
                    "<LT>" + ResponseString.getLatitude() + "</LT>" +
                    "<LG>" + ResponseString.getLongitude() + "</LG>" +
                    "<GAC>" + ResponseString.getAccurcy() + "</GAC>" +
                    "<BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP>" +
                    "<CANO>" + escapeXml(send.cardNumberField.getText().toString().trim()) + "</CANO>" +
                    "</MRREQ>";
            // soapRequestdata is given the XML and the name DMRCMN_CustomerEnroll and returns the
            // body that is posted; the same name is reused as the request tag.
            customerEnrollXml = BasePage.soapRequestdata(customerEnrollXml, "DMRCMN_CustomerEnroll");

            // CustomerEnrollListener closes this dialog on error and after a nonempty reply is
            // handled.
            BasePage.showProgressDialog(send);
            // mobileNo goes with the listener because the success path clears senderMobileField,
            // and the number is still needed afterwards to fill senderMobField or verify the
            // sender.
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(customerEnrollXml.getBytes())
                    .setTag("DMRCMN_CustomerEnroll")
                    .setPriority(Priority.HIGH)
                    .build().getAsString(new CustomerEnrollListener(CustomerEnrollClickListener.this, mobileNo));
        }
    }
}
