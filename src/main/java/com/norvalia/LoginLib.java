package com.norvalia;

import android.content.Context;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Sign-in, and the home tiles it grants: each service right of the member gives one tile in one section (recharge,
 * bill payment, banking, travel).
 */
public class LoginLib {

    /** Right code -> {section, tile name, icon}. Sections: 0 recharge, 1 bill payment, 2 banking, 3 travel. */
    private static final LinkedHashMap<String, int[]> serviceTiles = new LinkedHashMap<>();

    /** The services the app offers, by the right that grants each. */
    public static void setServiceTiles() {
        serviceTiles.clear();
        serviceTiles.put("404", new int[]{0, R.string.tile_trn_report, R.drawable.ic_tile_recharge});
        serviceTiles.put("410", new int[]{1, R.string.tile_utility, R.drawable.ic_tile_bbps});
        serviceTiles.put("411", new int[]{1, R.string.tile_electricity, R.drawable.ic_tile_bbps});
        serviceTiles.put("412", new int[]{1, R.string.tile_gas, R.drawable.ic_tile_bbps});
        serviceTiles.put("413", new int[]{1, R.string.tile_water, R.drawable.ic_tile_bbps});
        serviceTiles.put("414", new int[]{1, R.string.tile_credit_card, R.drawable.ic_tile_bbps});
        serviceTiles.put("415", new int[]{1, R.string.tile_offline_report, R.drawable.ic_tile_bbps});
        serviceTiles.put("421", new int[]{2, R.string.tile_money_transfer, R.drawable.ic_tile_banking});
        serviceTiles.put("422", new int[]{2, R.string.tile_money_transfer_rpa, R.drawable.ic_tile_banking});
        serviceTiles.put("423", new int[]{2, R.string.tile_mt_report, R.drawable.ic_tile_banking});
        serviceTiles.put("424", new int[]{2, R.string.tile_mt_refund, R.drawable.ic_tile_banking});
        serviceTiles.put("425", new int[]{2, R.string.tile_rpa_report, R.drawable.ic_tile_banking});
        serviceTiles.put("426", new int[]{2, R.string.tile_discount_matrix, R.drawable.ic_tile_banking});
        serviceTiles.put("428", new int[]{2, R.string.tile_redeem, R.drawable.ic_tile_banking});
    }

    /** Rebuilds Constants' four tile lists from the member's rights, in the order of the service map. */
    public static void setFunctions() {
        if (serviceTiles.isEmpty()) setServiceTiles();
        ArrayList<ArrayList<HomepageGeSe>> sections = new ArrayList<>();
        for (int i = 0; i < 4; i++) sections.add(new ArrayList<>());
        ArrayList<String> rights = new ArrayList<>(java.util.Arrays.asList(ResponseString.getRights()));
        Context context = AppController.getInstance();
        for (String right : serviceTiles.keySet()) {
            if (!rights.contains(right)) continue;
            int[] service = serviceTiles.get(right);
            HomepageGeSe tile = new HomepageGeSe();
            tile.setName(context.getString(service[1]));
            tile.setDrawableId(service[2]);
            sections.get(service[0]).add(tile);
        }
        Constants.rechargeArray = sections.get(0);
        Constants.bbpsArray = sections.get(1);
        Constants.bankingArray = sections.get(2);
        Constants.travelArray = sections.get(3);
    }

    /**
     * Signs the member in with mobile and password. The callback runs with the reply once it is in, and
     * ResponseString.getStcode() is "0" when the member is signed in (ResponseString, Constants and CommonSettingGeSe are then filled);
     * otherwise getStmsg() holds the server's message.
     */
    public static void doLogin(Context context, String mobile, String password, callback callback) {
        ResponseString.setMobno(mobile.trim());
        ResponseString.setSmspwd(password.trim());
        BasePage.showProgressDialog(context);
        AsyncTaskCommon.send("Login", "<MRREQ><REQTYPE>LOGIN</REQTYPE><MOBILENO>" + android.text.TextUtils.htmlEncode(mobile.trim())
                + "</MOBILENO><SMSPWD>" + android.text.TextUtils.htmlEncode(password.trim()) + "</SMSPWD></MRREQ>", response -> {
            BasePage.closeProgressDialog();
            JSONObject resp = AsyncTaskCommon.mrresp(response);
            if (resp != null && "0".equals(ResponseString.getStcode())) setLoginData(resp);
            callback.run(response);
        });
    }

    /** Fills the session from a sign-in reply; the tile lists are rebuilt when Home next shows. */
    private static void setLoginData(JSONObject resp) {
        ResponseString.setMemberId(resp.optString("MEMBERID"));
        ResponseString.setMemberCode(resp.optString("MEMBERCODE"));
        ResponseString.setFirstName(resp.optString("FIRSTNAME"));
        ResponseString.setLastName(resp.optString("LASTNAME"));
        ResponseString.setBirthDate(resp.optString("BIRTHDATE"));
        ResponseString.setFirm(resp.optString("FIRM"));
        ResponseString.setFirmEmail(resp.optString("FIRMEMAIL"));
        ResponseString.setFirmAddress(resp.optString("FIRMADDRESS"));
        ResponseString.setFirmCity(resp.optString("FIRMCITY"));
        ResponseString.setPattern(resp.optString("PATTERN"));
        ResponseString.setParentFirm(resp.optString("PARENTFIRM"));
        ResponseString.setAadharNo(resp.optString("AADHARNO"));
        ResponseString.setPanCardNo(resp.optString("PANCARDNO"));
        ResponseString.setBal(resp.optString("BALANCE"));
        ResponseString.setCommision(resp.optString("DISCOUNT"));
        ResponseString.setOutstanding(resp.optString("OUTSTANDING"));
        String rights = resp.optString("RIGHTS");
        ResponseString.setRights(rights.isEmpty() ? new String[0] : rights.split(","));
        ResponseString.setDMR(resp.optInt("DMR"));
        Constants.membertype = resp.optInt("MEMBERTYPE");
        Constants.rtlevel = resp.optInt("RTLEVEL");
        Constants.SPTP = resp.optString("SPTP");
        CommonSettingGeSe.setVersion(resp.optString("VERSION", CommonSettingGeSe.getVersion()));
        Constants.rechargeArray = Constants.bbpsArray = Constants.bankingArray = Constants.travelArray = null;
    }
}
