/*
 * Shows the logged-in member's profile read from the static getters of ResponseString. Each value
 * is copied into a string field, and each TextView shows that value or "N/A" when it is empty. The
 * screen also shows the version from CommonSettingGeSe. Four views are wired to open the
 * edit-profile, self-bank, settings and KYC screens, and each opening uses the same slide
 * transition.
 */
package com.jalvilor.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvilor.BaseActivity;
import com.jalvilor.EditProfile;
import com.jalvilor.New_KYCUpload;
import com.jalvilor.R;
import com.jalvilor.SelfBankMaster;
import com.jalvilor.settingList;

public class ProfileFragment extends Fragment {
    BaseActivity basePage;
    //-------------------------------------------------------------------------
    private TextView promid, promcode, profirm, proname, probdate, promobile, proemail,
            proaddress, procity, probal, procommision, prodpattern, proparent, aadhardt, pandt, version;
    FloatingActionButton fab;
    private Context context;

    /**
     * These empty defaults are overwritten in onCreateView before any of them is read.
     */
    private String pro_mid = "", pro_mcode = "", pro_firm = "", pro_name = "", pro_bdate = "", pro_mobile
            = "", pro_email = "", pro_firmaddress = "", pro_city = "", pro_bal = "", pro_commision = "",
            pro_dpattern = "", pro_parent = "", pro_aadhar = "", pro_pan = "";
    ImageView ivEdit, backarrow;
    LinearLayout llKyc, llSetting, llSelfBank;
    static String footer_url = "https://www.walletsite.example/";
    //------------------------------------------------------------------------------------------
    public ProfileFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to
        // container.
        View rootView = inflater.inflate(R.layout.profile_fregment, container, false);
        basePage = new BaseActivity();

        //-------------------------------------------------------------------------------------------------
        promid = rootView.findViewById(R.id.pro_mid);
        promcode = rootView.findViewById(R.id.pro_mcode);
        profirm = rootView.findViewById(R.id.pro_firm);
        proname = rootView.findViewById(R.id.pro_name);
        probdate = rootView.findViewById(R.id.pro_bdate);
        promobile = rootView.findViewById(R.id.pro_mobile);
        proemail = rootView.findViewById(R.id.pro_email);
        proaddress = rootView.findViewById(R.id.pro_address);
        procity = rootView.findViewById(R.id.pro_city);
        probal = rootView.findViewById(R.id.pro_bal);
        procommision = rootView.findViewById(R.id.pro_commision);
        prodpattern = rootView.findViewById(R.id.pro_dpattern);
        proparent = rootView.findViewById(R.id.pro_parent);
        ivEdit = rootView.findViewById(R.id.iv_edit);

        aadhardt = rootView.findViewById(R.id.adhar_details);
        pandt = rootView.findViewById(R.id.PANCard);
        version = rootView.findViewById(R.id.footer_login);
        llKyc = rootView.findViewById(R.id.ll_kyc);
        llSetting = rootView.findViewById(R.id.ll_setting);
        llSelfBank = rootView.findViewById(R.id.ll_self_bank);

        // Values are read once, when the view is created. A later change in ResponseString appears
        // only after the view is built again.
        pro_mid = ResponseString.getMemberId();
        pro_mcode = ResponseString.getMemberCode();
        pro_firm = ResponseString.getFirm();
        // First and last name are joined by a space and then trimmed. So "A" and "" give "A", and
        // two empty names give "", which shows as N/A.
        pro_name = (ResponseString.getFirstName() + " " + ResponseString.getLastName()).trim();
        pro_bdate = ResponseString.getBirthDate();
        pro_mobile = ResponseString.getMobno();
        pro_email = ResponseString.getFirmEmail();
        pro_firmaddress = ResponseString.getFirmAddress();
        pro_city = ResponseString.getFirmCity();
        pro_bal = ResponseString.getBal();
        pro_dpattern = ResponseString.getPattern();
        pro_commision = ResponseString.getCommision();
        pro_parent = ResponseString.getParentFirm();
        pro_aadhar = ResponseString.getAadharNo();
        pro_pan = ResponseString.getPanCardNo();


        // isEmpty is called directly on each value, so every getter above must return a non-null
        // string. Every field below follows this same show-or-N/A pattern.
        if (pro_mid.isEmpty()) {
            promid.setText("N/A");
        } else {
            promid.setText(this.pro_mid);
        }

        // The version has no N/A fallback. String concatenation turns a null version into the text
        // "null".
        version.setText("Version: " + CommonSettingGeSe.getVersion());
        if (pro_mcode.isEmpty()) {
            promcode.setText("N/A");
        } else {
            promcode.setText(this.pro_mcode);
        }

        if (this.pro_firm.isEmpty()) {
            profirm.setText("N/A");
        } else {
            profirm.setText(this.pro_firm);
        }

        if (this.pro_name.isEmpty()) {
            proname.setText("N/A");
        } else {
            proname.setText(this.pro_name);
        }

        if (this.pro_mobile.isEmpty()) {
            promobile.setText("N/A");
        } else {
            promobile.setText(this.pro_mobile);
        }
        if (this.pro_email.isEmpty()) {
            proemail.setText("N/A");
        } else {
            proemail.setText(this.pro_email);
        }
        // Balance and commission are shown as read, with no currency prefix, unlike the ₹ texts on
        // the home screen.
        if (pro_bal.isEmpty()) {
            probal.setText("N/A");
        } else {
            probal.setText(this.pro_bal);
        }

        if (pro_commision.isEmpty()) {
            procommision.setText("N/A");
        } else {
            procommision.setText(this.pro_commision);
        }

        if (pro_dpattern.isEmpty()) {
            prodpattern.setText("N/A");
        } else {
            prodpattern.setText(this.pro_dpattern);
        }

        if (pro_bdate.isEmpty()) {
            probdate.setText("N/A");
        } else {
            probdate.setText(this.pro_bdate);
        }
        if (pro_firmaddress.isEmpty()) {
            proaddress.setText("N/A");
        } else {
            proaddress.setText(this.pro_firmaddress);
        }
        if (pro_city.isEmpty()) {
            procity.setText("N/A");
        } else {
            procity.setText(this.pro_city);
        }
        if (pro_parent.isEmpty()) {
            proparent.setText("N/A");
        } else {
            proparent.setText(this.pro_parent);
        }
        if (pro_aadhar.isEmpty()) {
            aadhardt.setText("N/A");
        } else {
            aadhardt.setText(this.pro_aadhar);
        }

        if (pro_pan.isEmpty()) {
            pandt.setText("N/A");
        } else {
            pandt.setText(this.pro_pan);
        }

        //-------------------------------------------------------------------------------------------------
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap opens a new activity with no extras.
                Intent intent = new Intent(getActivity(), EditProfile.class);
                startActivity(intent);
                // overridePendingTransition is called right after startActivity so that these
                // enter and exit animations apply to the transition just started.
                requireActivity().overridePendingTransition(com.example.commonutils.R.anim.pull_in_right, com.example.commonutils.R.anim.push_out_left);
            }
        });

        //-------------------------------------------------------------------------------------------------

        llSelfBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), SelfBankMaster.class);
                // SelfBankMaster receives the extra pagetype with the value "support".
                intent.putExtra("pagetype", "support");
                requireActivity().startActivity(intent);
                requireActivity().overridePendingTransition(com.example.commonutils.R.anim.pull_in_right, com.example.commonutils.R.anim.push_out_left);
            }
        });

        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), settingList.class);
                requireActivity().startActivity(intent);
                requireActivity().overridePendingTransition(com.example.commonutils.R.anim.pull_in_right, com.example.commonutils.R.anim.push_out_left);
            }
        });


        //-------------------------------------------------------------------------------------------------

        llKyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), New_KYCUpload.class);
                startActivity(intent);
                requireActivity().overridePendingTransition(com.example.commonutils.R.anim.pull_in_right, com.example.commonutils.R.anim.push_out_left);
            }
        });


        // The listeners capture requireActivity at click time, so a tap after the fragment is
        // detached would throw an IllegalStateException.
        return rootView;
    }
}
