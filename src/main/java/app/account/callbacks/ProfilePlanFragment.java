/*
 * Builds a plan screen from the shared AppState.profileData and sends plan payments to the server.
 * onCreateView can show seven sections: register cost, set and upgrade binary, activate and
 * upgrade left, and activate and upgrade right. Each section appears only when its flag string
 * equals "1", ignoring case, and gets a plan spinner, a payment-way spinner, a cost line, a
 * payment-info link and a submit button. When no section is shown, a fallback layout appears
 * instead. Each button calls one static submit method, which checks the section's inputs and posts
 * a JSON body with a req_type, user id, plan id, payment way and stored token through the shared
 * Volley queue. View fields of hidden sections stay null, so a submit method works only after its
 * own section has been built.
 */
package app.account.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import app.api.AppUtils;
import app.api.SetPlanErrorListener;
import app.api.SetPlanResultListener;
import app.api.UpgradePlanErrorListener;
import app.api.UpgradePlanResultListener;
import app.api.LeftSetErrorListener;
import app.api.LeftSetResultListener;
import app.api.LeftUpgradeErrorListener;
import app.api.LeftUpgradeResultListener;
import app.api.ApiClient;
import com.company.fsb.R;
import app.api.IncreasePlanErrorListener;
import app.api.IncreasePlanResultListener;
import app.api.RightSetErrorListener;
import app.api.RightSetResultListener;
import app.api.RightUpgradeErrorListener;
import app.api.RightUpgradeResultListener;
import app.api.SessionStore;
import app.attach.model.AppState;
import app.attach.model.SubUser;
import app.attach.model.ProfileData;
import app.attach.ui.SubUserAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All view fields are public and filled only in onCreateView; the static submit methods read them
 * through the fragment argument they receive.
 */
public class ProfilePlanFragment extends Fragment {
    /**
     * Gives the user id sent as "id" in every request body; a new one is created on each
     * onCreateView with the current context.
     */
    public SessionStore session;
    /**
     * Only used here for setupSpinner; showSnackbar and getServerConfig are called statically on
     * AppUtils.
     */
    public AppUtils helper;
    public View rootView;
    /**
     * One submit button per section; its label becomes "loading..." once its form passes the
     * checks in the matching submit method.
     */
    public TextView increaseButton,setBinaryButton,upgradeBinaryButton,activateLeftButton,upgradeLeftButton,activateRightButton,upgradeRightButton;
    /**
     * Reference taken from AppState.profileData in onCreateView; the submit methods index its plan
     * lists by spinner position and read its user lists at the moment of sending.
     */
    public ProfileData profileData;
    /**
     * Sub-user lists exist only for the three activation sections (binary, left, right); the
     * upgrade sections have none.
     */
    public RecyclerView binaryList,leftList,rightList;
    /**
     * Section containers; this class only ever sets them to VISIBLE, each inside its own flag
     * block.
     */
    public LinearLayout binaryLayout,upgradeBinaryLayout,activateLeftLayout,upgradeLeftLayout,activateRightLayout,upgradeRightLayout;
    /**
     * The here* views get a PaymentInfoClickListener; the costText* views show the price of the
     * plan currently picked in the section's plan spinner.
     */
    public TextView here,costText,hereSetBinary,costTextSetBinary,hereUpgradeBinary,costTextUpgradeBinary,hereLeft,costTextLeft,hereUpgradeLeft,costTextUpgradeLeft,hereRight,costTextRight,hereUpgradeRight,costTextUpgradeRight;
    public RelativeLayout noUpgradeLayout;
    /**
     * Plan spinners hold titles in list order, so a position maps straight to an index of the
     * matching plan list; payment spinners hold Tether at position 0 and Wallet at position 1.
     */
    public Spinner costSpinner ,paymentWaySpinner ,costSpinnerSetBinary,paymentWaySpinnerSetBinary ,upgradeFeeSpinnerBinary,upgradeFeePaymentSpinnerBinary,costSpinnerLeft ,paymentWaySpinnerLeft,upgradeFeeSpinnerLeft,upgradeFeePaymentSpinnerLeft,costSpinnerRight,paymentWaySpinnerRight,upgradeFeeSpinnerRight,upgradeFeePaymentSpinnerRight;
    /**
     * Their text is sent as "transaction" and "approval"; they are required only when payment
     * position 0 is picked, and the three activation forms also skip that check for a plan costing
     * "0".
     */
    public EditText transactionId ,paymentApproval ,transactionIdSetBinary ,paymentApprovalSetBinary ,transactionIdUpgradeBinary ,paymentApprovalUpgradeBinary,transactionIdLeft ,paymentApprovalLeft,transactionIdUpgradeLeft ,paymentApprovalUpgradeLeft,transactionIdRight ,paymentApprovalRight ,transactionIdUpgradeRight ,paymentApprovalUpgradeRight;
    /**
     * Container of the register-cost section, shown only when registerCostEnabled is "1".
     */
    public LinearLayout costLayout;

    /**
     * Attaches an empty argument Bundle; onCreateView never reads arguments, so all input comes
     * from AppState.profileData.
     */
    public static ProfilePlanFragment newInstance(){
        ProfilePlanFragment f= new ProfilePlanFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        session = new SessionStore(getContext());
        helper= new AppUtils();
        rootView = inflater.inflate(R.layout.profile_plan_fragment, container, false);
        // Read once per view creation: if AppState.profileData is later replaced by a new object,
        // this fragment keeps the old one until its view is rebuilt.
        profileData = AppState.profileData;
        costLayout = rootView.findViewById(R.id.increase_register_cost);
        binaryLayout = rootView.findViewById(R.id.set_binary_plan);
        upgradeBinaryLayout = rootView.findViewById(R.id.upgrade_binary_plan);
        activateLeftLayout = rootView.findViewById(R.id.activate_binary_left);
        upgradeLeftLayout = rootView.findViewById(R.id.upgrade_binary_left);
        activateRightLayout = rootView.findViewById(R.id.activate_binary_right);
        upgradeRightLayout = rootView.findViewById(R.id.upgrade_binary_right);
        noUpgradeLayout= rootView.findViewById(R.id.no_upgrade);

        // Set true by every section that becomes visible; only its final value matters, for the
        // fallback layout below.
        boolean sectionShown = false;

        // Flags are compared as strings, so each must be non-null here; any value other than "1"
        // leaves this section's view fields null.
        if(profileData.registerCostEnabled.equalsIgnoreCase("1")) {
            costSpinner = rootView.findViewById(R.id.register_cost_spin);
            paymentWaySpinner = rootView.findViewById(R.id.payment_way_spin);
            here = rootView.findViewById(R.id.here_in_reg_cost);
            costText = rootView.findViewById(R.id.cost_register_cost);
            increaseButton = rootView.findViewById(R.id.increase_btn);
            transactionId = rootView.findViewById(R.id.transaction_id_reg);
            paymentApproval = rootView.findViewById(R.id.payment_approval_reg);

            // Titles are copied in list order, so spinner position i names
            // registerCostPlans.get(i), which submitRegisterCost relies on to pick the plan id.
            String[]  costTitles = new String[profileData.registerCostPlans.size()];
            for(int i=0;i<profileData.registerCostPlans.size();i++) {
                costTitles[i] = profileData.registerCostPlans.get(i).title;
            }
            helper.setupSpinner(costTitles,costSpinner,getContext());
            // Order matters: position 0 (Tether) is the one that triggers the input checks and is
            // sent as way "0"; Wallet is sent as "1".
            String[]  paymentTitles = {"Tether","Wallet"};
            helper.setupSpinner(paymentTitles,paymentWaySpinner,getContext());

            // Each section gets its own PaymentInfoClickListener bound to this fragment.
            here.setOnClickListener(new PaymentInfoClickListener(this));

            // Android usually also calls onItemSelected for the initial selection, which rewrites
            // the same text set a few lines below.
            costSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Cost is joined as stored, with no formatting; for example, a plan whose cost
                    // is "25" shows "You should pay 25 USDT!".
                    costText.setText("You should pay " + profileData.registerCostPlans.get(i).cost + " USDT!");
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) { }
            });

            // Fills the text before any selection callback runs; get(0) needs at least one
            // register-cost plan, or this throws IndexOutOfBoundsException.
            costText.setText("You should pay " + profileData.registerCostPlans.get(0).cost + " USDT!");

            increaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the fragment itself because the submit methods are static and read
                    // every input from it.
                    submitRegisterCost(ProfilePlanFragment.this);
                }
            });
            costLayout.setVisibility(View.VISIBLE);
            sectionShown = true;
        }

        if(profileData.setBinaryEnabled.equalsIgnoreCase("1")) {
            // These set-binary fields are only assigned inside this block, so submitSetBinary must
            // never run when setBinaryEnabled is not "1".
            transactionIdSetBinary = rootView.findViewById(R.id.transaction_id_set_binary);
            paymentApprovalSetBinary = rootView.findViewById(R.id.payment_approval_set_binary);
            costSpinnerSetBinary = rootView.findViewById(R.id.upgrade_fee);
            paymentWaySpinnerSetBinary = rootView.findViewById(R.id.payment_way_spin_2);
            hereSetBinary = rootView.findViewById(R.id.here_set_binary_plan);
            costTextSetBinary = rootView.findViewById(R.id.cost_set_binary_plan);
            setBinaryButton = rootView.findViewById(R.id.btn_upgrade_set_binary);
            binaryList = rootView.findViewById(R.id.rv_Profile_plan);
            // The vertical LinearLayoutManager must be set for the RecyclerView to lay out any
            // rows from the adapter set below.
            binaryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            // Titles follow binaryPlans order, so the plan spinner's position indexes binaryPlans
            // directly in submitSetBinary.
            String[] costTitles = new String[profileData.binaryPlans.size()];
            for (int i = 0; i < profileData.binaryPlans.size(); i++) {
                costTitles[i] = profileData.binaryPlans.get(i).title;
            }
            helper.setupSpinner(costTitles, costSpinnerSetBinary, getContext());
            String[] paymentTitles = {"Tether", "Wallet"};
            helper.setupSpinner(paymentTitles, paymentWaySpinnerSetBinary, getContext());

            hereSetBinary.setOnClickListener(new PaymentInfoClickListener(this));

            costSpinnerSetBinary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    costTextSetBinary.setText("You should pay " + profileData.binaryPlans.get(i).cost + " USDT!");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Like the other sections, this needs binaryPlans to be non-empty.
            costTextSetBinary.setText("You should pay " + profileData.binaryPlans.get(0).cost + " USDT!");

            setBinaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitSetBinary(ProfilePlanFragment.this);
                }
            });
            // The same list object is read again by submitSetBinary when the form is sent; the
            // adapter's third argument is 1 here, 2 for left and 3 for right.
            List<SubUser> noticeInfos = profileData.binaryUsers;//list inizio
            SubUserAdapter adapter = new SubUserAdapter(noticeInfos, getContext(), 1);
            binaryList.setAdapter(adapter);//list fine
            binaryLayout.setVisibility(View.VISIBLE);
            sectionShown = true;
        }

        // Has its own spinners, fields and button, so it can be shown together with the set-binary
        // section, each keeping its own selection.
        if(profileData.upgradeBinaryEnabled.equalsIgnoreCase("1")) {
            hereUpgradeBinary = rootView.findViewById(R.id.here_upgrade_binary_plan);
            costTextUpgradeBinary = rootView.findViewById(R.id.cost_upgrade_binary);
            upgradeBinaryButton = rootView.findViewById(R.id.btn_upgrade_3);
            transactionIdUpgradeBinary = rootView.findViewById(R.id.transaction_id_3);
            paymentApprovalUpgradeBinary = rootView.findViewById(R.id.payment_approval_3);
            upgradeFeeSpinnerBinary = rootView.findViewById(R.id.upgrade_fee_3);
            upgradeFeePaymentSpinnerBinary = rootView.findViewById(R.id.payment_way_spin_3);

            // Uses the same binaryPlans list as the set-binary section, indexed by
            // upgradeFeeSpinnerBinary.
            String[] costTitles = new String[profileData.binaryPlans.size()];
            for (int i = 0; i < profileData.binaryPlans.size(); i++) {
                costTitles[i] = profileData.binaryPlans.get(i).title;
            }
            helper.setupSpinner(costTitles, upgradeFeeSpinnerBinary, getContext());
            String[] paymentTitles = {"Tether", "Wallet"};
            helper.setupSpinner(paymentTitles, upgradeFeePaymentSpinnerBinary, getContext());

            hereUpgradeBinary.setOnClickListener(new PaymentInfoClickListener(this));

            upgradeFeeSpinnerBinary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    costTextUpgradeBinary.setText("You should pay " + profileData.binaryPlans.get(i).cost + " USDT!");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Needs a non-empty binaryPlans, as the set-binary section does.
            costTextUpgradeBinary.setText("You should pay " + profileData.binaryPlans.get(0).cost + " USDT!");

            upgradeBinaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitUpgradeBinary(ProfilePlanFragment.this);
                }
            });
            upgradeBinaryLayout.setVisibility(View.VISIBLE);
            sectionShown = true;
        }
        // Left activation follows the set-binary pattern but draws on leftPlans and leftUsers and
        // submits through submitLeftSet.
        if(profileData.activateLeftEnabled.equalsIgnoreCase("1")) {
            hereLeft = rootView.findViewById(R.id.here_activate_binary_left);
            costTextLeft = rootView.findViewById(R.id.cost_activate_binary_left);
            activateLeftButton = rootView.findViewById(R.id.btn_activate_4);
            transactionIdLeft = rootView.findViewById(R.id.transaction_id_4);
            paymentApprovalLeft = rootView.findViewById(R.id.payment_approval_4);
            costSpinnerLeft = rootView.findViewById(R.id.upgrade_fee_4);
            paymentWaySpinnerLeft = rootView.findViewById(R.id.payment_way_spin_4);
            leftList = rootView.findViewById(R.id.rv_Profile_plan_2);
            leftList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            String[] costTitles = new String[profileData.leftPlans.size()];
            for (int i = 0; i < profileData.leftPlans.size(); i++) {
                costTitles[i] = profileData.leftPlans.get(i).title;
            }
            helper.setupSpinner(costTitles, costSpinnerLeft, getContext());
            String[] paymentTitles = {"Tether", "Wallet"};
            helper.setupSpinner(paymentTitles, paymentWaySpinnerLeft, getContext());

            hereLeft.setOnClickListener(new PaymentInfoClickListener(this));

            costSpinnerLeft.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    costTextLeft.setText("You should pay " + profileData.leftPlans.get(i).cost + " USDT!");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Needs at least one entry in leftPlans.
            costTextLeft.setText("You should pay " + profileData.leftPlans.get(0).cost + " USDT!");

            activateLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitLeftSet(ProfilePlanFragment.this);
                }
            });
            // The same leftUsers list is serialised by submitLeftSet when the button is pressed.
            List<SubUser> noticeInfos = profileData.leftUsers;//list inizio
            SubUserAdapter adapter = new SubUserAdapter(noticeInfos, getContext(), 2);
            leftList.setAdapter(adapter);//list fine
            activateLeftLayout.setVisibility(View.VISIBLE);
            sectionShown = true;
        }

        // Left upgrade reuses leftPlans with its own spinners; it has no user list and its submit
        // method has no zero-cost exemption.
        if(profileData.upgradeLeftEnabled.equalsIgnoreCase("1")) {
            hereUpgradeLeft = rootView.findViewById(R.id.here_upgrade_binary_left);
            costTextUpgradeLeft = rootView.findViewById(R.id.cost_upgrade_binary_left);
            upgradeLeftButton = rootView.findViewById(R.id.btn_upgrade_5);
            transactionIdUpgradeLeft = rootView.findViewById(R.id.transaction_id_5);
            paymentApprovalUpgradeLeft = rootView.findViewById(R.id.payment_approval_5);
            upgradeFeeSpinnerLeft = rootView.findViewById(R.id.upgrade_fee_5);
            upgradeFeePaymentSpinnerLeft = rootView.findViewById(R.id.payment_way_spin_5);

            String[] costTitles = new String[profileData.leftPlans.size()];
            for (int i = 0; i < profileData.leftPlans.size(); i++) {
                costTitles[i] = profileData.leftPlans.get(i).title;
            }
            helper.setupSpinner(costTitles, upgradeFeeSpinnerLeft, getContext());
            String[] paymentTitles = {"Tether", "Wallet"};
            helper.setupSpinner(paymentTitles, upgradeFeePaymentSpinnerLeft, getContext());

            hereUpgradeLeft.setOnClickListener(new PaymentInfoClickListener(this));

            upgradeFeeSpinnerLeft.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    costTextUpgradeLeft.setText("You should pay " + profileData.leftPlans.get(i).cost + " USDT!");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Needs at least one entry in leftPlans.
            costTextUpgradeLeft.setText("You should pay " + profileData.leftPlans.get(0).cost + " USDT!");

            upgradeLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitLeftUpgrade(ProfilePlanFragment.this);
                }
            });
            upgradeLeftLayout.setVisibility(View.VISIBLE);
            sectionShown = true;
        }

        // Right activation mirrors the left one with rightPlans, rightUsers and submitRightSet.
        if(profileData.activateRightEnabled.equalsIgnoreCase("1")) {
            hereRight = rootView.findViewById(R.id.here_activate_binary_right);
            costTextRight = rootView.findViewById(R.id.cost_activate_binary_right);
            activateRightButton = rootView.findViewById(R.id.btn_activate_6);
            transactionIdRight = rootView.findViewById(R.id.transaction_id_6);
            paymentApprovalRight = rootView.findViewById(R.id.payment_approval_6);
            costSpinnerRight = rootView.findViewById(R.id.upgrade_fee_6);
            paymentWaySpinnerRight = rootView.findViewById(R.id.payment_way_spin_6);
            rightList = rootView.findViewById(R.id.rv_Profile_plan_3);
            rightList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            String[] costTitles = new String[profileData.rightPlans.size()];
            for (int i = 0; i < profileData.rightPlans.size(); i++) {
                costTitles[i] = profileData.rightPlans.get(i).title;
            }
            helper.setupSpinner(costTitles, costSpinnerRight, getContext());
            String[] paymentTitles = {"Tether", "Wallet"};
            helper.setupSpinner(paymentTitles, paymentWaySpinnerRight, getContext());

            hereRight.setOnClickListener(new PaymentInfoClickListener(this));

            costSpinnerRight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    costTextRight.setText("You should pay " + profileData.rightPlans.get(i).cost + " USDT!");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Needs at least one entry in rightPlans.
            costTextRight.setText("You should pay " + profileData.rightPlans.get(0).cost + " USDT!");

            activateRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitRightSet(ProfilePlanFragment.this);
                }
            });
            // The same rightUsers list is serialised by submitRightSet at submit time.
            List<SubUser> noticeInfos = profileData.rightUsers;//list inizio
            SubUserAdapter adapter = new SubUserAdapter(noticeInfos, getContext(), 3);
            rightList.setAdapter(adapter);//list fine
            activateRightLayout.setVisibility(View.VISIBLE);
            sectionShown = true;
        }

        // Right upgrade reuses rightPlans with its own spinners and submits through
        // submitRightUpgrade.
        if(profileData.upgradeRightEnabled.equalsIgnoreCase("1")) {
            hereUpgradeRight = rootView.findViewById(R.id.here_upgrade_binary_right);
            costTextUpgradeRight = rootView.findViewById(R.id.cost_upgrade_binary_right);
            upgradeRightButton = rootView.findViewById(R.id.btn_upgrade_7);
            transactionIdUpgradeRight = rootView.findViewById(R.id.transaction_id_7);
            paymentApprovalUpgradeRight = rootView.findViewById(R.id.payment_approval_7);
            upgradeFeeSpinnerRight = rootView.findViewById(R.id.upgrade_fee_7);
            upgradeFeePaymentSpinnerRight = rootView.findViewById(R.id.payment_way_spin_7);

            String[] costTitles = new String[profileData.rightPlans.size()];
            for (int i = 0; i < profileData.rightPlans.size(); i++) {
                costTitles[i] = profileData.rightPlans.get(i).title;
            }
            helper.setupSpinner(costTitles, upgradeFeeSpinnerRight, getContext());
            String[] paymentTitles = {"Tether", "Wallet"};
            helper.setupSpinner(paymentTitles, upgradeFeePaymentSpinnerRight, getContext());

            hereUpgradeRight.setOnClickListener(new PaymentInfoClickListener(this));

            upgradeFeeSpinnerRight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    costTextUpgradeRight.setText("You should pay " + profileData.rightPlans.get(i).cost + " USDT!");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Needs at least one entry in rightPlans.
            costTextUpgradeRight.setText("You should pay " + profileData.rightPlans.get(0).cost + " USDT!");

            upgradeRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitRightUpgrade(ProfilePlanFragment.this);
                }
            });
            upgradeRightLayout.setVisibility(View.VISIBLE);
            sectionShown = true;
        }
        // Reached with sectionShown false only when no flag equals "1".
        if(!sectionShown) noUpgradeLayout.setVisibility(View.VISIBLE);
        // Returned in every case; with no flags set, only noUpgradeLayout has been made visible by
        // this method.
        return rootView;
    }

    /**
     * Posts a "profile_plan_normal" request. With payment position 0, both text fields must be
     * non-empty; the check compares with "", so text with only spaces passes. A failed check shows
     * a snackbar and returns before anything changes.
     */
    public static void submitRegisterCost(final ProfilePlanFragment fragment) {
        if(fragment.paymentWaySpinner.getSelectedItemPosition()==0){//opt1 is ask
            if(fragment.transactionId.getText().toString().equals("")){
                AppUtils.showSnackbar(fragment.getActivity(),"Transaction ID not entered!");
                return;
            }
            if(fragment.paymentApproval.getText().toString().equals("")){
                AppUtils.showSnackbar(fragment.getActivity(),"Payment approval not entered!");
                return;
            }
        }
        // Set only after the checks pass, so a rejected form keeps its original label.
        fragment.increaseButton.setText("loading...");
        Context context = fragment.getContext();
        String id = fragment.session.getUserId();
        // Titles were built in list order, so the position is the plan index; for example,
        // position 2 sends registerCostPlans.get(2).id.
        String plan = fragment.profileData.registerCostPlans.get(fragment.costSpinner.getSelectedItemPosition()).id;
        // The way is sent as the spinner position in text form: Tether gives "0", Wallet gives
        // "1".
        String way = String.valueOf(fragment.paymentWaySpinner.getSelectedItemPosition());
        // With Wallet picked, these may be empty strings and are sent as they are.
        String transaction = fragment.transactionId.getText().toString();
        String approval = fragment.paymentApproval.getText().toString();
        IncreasePlanCallback callback = new IncreasePlanCallback(fragment);
        // The token is read from the "preference" file on every submit; if it is absent, an empty
        // string is sent.
        SharedPreferences sharedPreferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        JSONObject object = new JSONObject();
        // A JSONException only prints its stack trace; the request still goes out with whatever
        // keys were added before the failure.
        try {
            object.put("req_type", "profile_plan_normal");
            object.put("id", id);
            object.put("plan", plan);
            object.put("way", way);
            object.put("transaction", transaction);
            object.put("approval", approval);
            object.put("token", sharedPreferences.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to the URL from AppUtils.getServerConfig; success and error listeners both wrap
        // the same callback, which is bound to this fragment.
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                new IncreasePlanResultListener(callback), new IncreasePlanErrorListener(callback));
        // In Volley's DefaultRetryPolicy this means an 80000 ms first timeout, one retry and a
        // backoff multiplier of 1.0, so the retry waits 80000 + 80000 × 1.0 = 160000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
        // Volley runs the request off the main thread and delivers the listener calls back on the
        // main thread.
        ApiClient.requestQueue(context).add(request);
    }

    /**
     * Starts a token refresh through ApiClient; the flag is handed unchanged to PlanActionCallback
     * along with the fragment, which receives the refresh result.
     */
    public static void requestPlanAction(final ProfilePlanFragment fragment, String flag) {
        ApiClient.refreshToken(fragment.getContext(),new PlanActionCallback(fragment,flag));
    }

    /**
     * Called only from the set-binary button, so the set-binary fields are non-null here. The cost
     * check reads the plan at the current costSpinnerSetBinary position.
     */
    public static void submitSetBinary(final ProfilePlanFragment fragment) {
        // Unlike the register and upgrade forms, a plan whose cost string is exactly "0", ignoring
        // case, skips both checks, so a free plan may be sent with empty fields; a cost such as
        // "0.0" does not match and still needs them.
        if(fragment.paymentWaySpinnerSetBinary.getSelectedItemPosition()==0){//opt1 is ask
            if(!fragment.profileData.binaryPlans.get(fragment.costSpinnerSetBinary.getSelectedItemPosition()).cost.equalsIgnoreCase("0")) {
                if (fragment.transactionIdSetBinary.getText().toString().equals("")) {
                    AppUtils.showSnackbar(fragment.getActivity(), "Transaction ID not entered!");
                    return;
                }
                if (fragment.paymentApprovalSetBinary.getText().toString().equals("")) {
                    AppUtils.showSnackbar(fragment.getActivity(), "Payment approval not entered!");
                    return;
                }
            }
        }
        // Reached only after the checks pass or are skipped.
        fragment.setBinaryButton.setText("loading...");
        // Each entry of binaryUsers becomes {"id": id, "hand": hand}. The list is read now, at
        // submit time, not when the view was built. An empty list sends an empty "user" array.
        JSONArray users = new JSONArray();
        // If a JSONException occurs, the loop stops and prints the trace; entries already added
        // are still sent.
        try {
            for(int i=0;i<fragment.profileData.binaryUsers.size();i++){
                JSONObject user = new JSONObject();
                user.put("id",fragment.profileData.binaryUsers.get(i).id);
                user.put("hand",fragment.profileData.binaryUsers.get(i).hand);
                users.put(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Context context = fragment.getContext();
        String id = fragment.session.getUserId();
        // Uses the same spinner position that the cost check above used, so the checked plan and
        // the sent plan are the same.
        String plan = fragment.profileData.binaryPlans.get(fragment.costSpinnerSetBinary.getSelectedItemPosition()).id;
        String way = String.valueOf(fragment.paymentWaySpinnerSetBinary.getSelectedItemPosition());
        String transaction = fragment.transactionIdSetBinary.getText().toString();
        String approval = fragment.paymentApprovalSetBinary.getText().toString();
        SetPlanCallback callback = new SetPlanCallback(fragment);
        SharedPreferences sharedPreferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        JSONObject object = new JSONObject();
        try {
            object.put("req_type", "profile_plan_binary_set");
            object.put("id", id);
            object.put("plan", plan);
            object.put("way", way);
            object.put("transaction", transaction);
            object.put("approval", approval);
            // Only the three activation requests carry a "user" array; the upgrade requests send
            // none.
            object.put("user", users);
            object.put("token", sharedPreferences.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Results go to SetPlanCallback through the SetPlan listener pair, with the same retry
        // policy and queue as the other submits.
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                new SetPlanResultListener(callback), new SetPlanErrorListener(callback));
        request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
        ApiClient.requestQueue(context).add(request);
    }

    /**
     * Posts "profile_plan_binary_upgrade". With payment position 0, both fields are required
     * whatever the plan costs, and no user list is sent.
     */
    public static void submitUpgradeBinary(final ProfilePlanFragment fragment) {
        if(fragment.upgradeFeePaymentSpinnerBinary.getSelectedItemPosition()==0){//opt1 is ask
            if(fragment.transactionIdUpgradeBinary.getText().toString().equals("")){
                AppUtils.showSnackbar(fragment.getActivity(),"Transaction ID not entered!");
                return;
            }
            if(fragment.paymentApprovalUpgradeBinary.getText().toString().equals("")){
                AppUtils.showSnackbar(fragment.getActivity(),"Payment approval not entered!");
                return;
            }
        }
        // Set only after both checks pass.
        fragment.upgradeBinaryButton.setText("loading...");
        Context context = fragment.getContext();
        String id = fragment.session.getUserId();
        // Position of upgradeFeeSpinnerBinary, which was filled from binaryPlans in list order.
        String plan = fragment.profileData.binaryPlans.get(fragment.upgradeFeeSpinnerBinary.getSelectedItemPosition()).id;
        String way = String.valueOf(fragment.upgradeFeePaymentSpinnerBinary.getSelectedItemPosition());
        String transaction = fragment.transactionIdUpgradeBinary.getText().toString();
        String approval = fragment.paymentApprovalUpgradeBinary.getText().toString();
        // UpgradePlanCallback receives both the success and the error path through the UpgradePlan
        // listener pair.
        UpgradePlanCallback callback = new UpgradePlanCallback(fragment);
        SharedPreferences sharedPreferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        JSONObject object = new JSONObject();
        try {
            object.put("req_type", "profile_plan_binary_upgrade");
            object.put("id", id);
            object.put("plan", plan);
            object.put("way", way);
            object.put("transaction", transaction);
            object.put("approval", approval);
            object.put("token", sharedPreferences.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                new UpgradePlanResultListener(callback), new UpgradePlanErrorListener(callback));
        request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
        ApiClient.requestQueue(context).add(request);
    }

    /**
     * Same flow as submitSetBinary, but with leftPlans, leftUsers and req_type
     * "profile_plan_left_set"; results reach ActivationResultHandler through the LeftSet
     * listeners.
     */
    public static void submitLeftSet(final ProfilePlanFragment fragment) {
        if(fragment.paymentWaySpinnerLeft.getSelectedItemPosition()==0){//opt1 is ask
            // Same zero-cost exemption as the set-binary form: a cost string of exactly "0" skips
            // both input checks.
            if(!fragment.profileData.leftPlans.get(fragment.costSpinnerLeft.getSelectedItemPosition()).cost.equalsIgnoreCase("0")) {
                if (fragment.transactionIdLeft.getText().toString().equals("")) {
                    AppUtils.showSnackbar(fragment.getActivity(), "Transaction ID not entered!");
                    return;
                }
                if (fragment.paymentApprovalLeft.getText().toString().equals("")) {
                    AppUtils.showSnackbar(fragment.getActivity(), "Payment approval not entered!");
                    return;
                }
            }
        }
        fragment.activateLeftButton.setText("loading...");
        // Each entry of leftUsers becomes {"id": id, "hand": hand}, read at submit time.
        JSONArray users = new JSONArray();
        // A JSONException ends the loop early; the users collected so far are still sent.
        try {
            for(int i=0;i<fragment.profileData.leftUsers.size();i++){
                JSONObject user = new JSONObject();
                user.put("id",fragment.profileData.leftUsers.get(i).id);
                user.put("hand",fragment.profileData.leftUsers.get(i).hand);
                users.put(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Context context = fragment.getContext();
        String id = fragment.session.getUserId();
        // costSpinnerLeft was filled from leftPlans in order, so its position indexes leftPlans.
        String plan = fragment.profileData.leftPlans.get(fragment.costSpinnerLeft.getSelectedItemPosition()).id;
        String way = String.valueOf(fragment.paymentWaySpinnerLeft.getSelectedItemPosition());
        String transaction = fragment.transactionIdLeft.getText().toString();
        String approval = fragment.paymentApprovalLeft.getText().toString();
        ActivationResultHandler callback = new ActivationResultHandler(fragment);
        SharedPreferences sharedPreferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        JSONObject object = new JSONObject();
        try {
            object.put("req_type", "profile_plan_left_set");
            object.put("id", id);
            object.put("plan", plan);
            object.put("way", way);
            object.put("transaction", transaction);
            object.put("approval", approval);
            // The left users go under the same "user" key that the binary and right activations
            // use.
            object.put("user", users);
            object.put("token", sharedPreferences.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                new LeftSetResultListener(callback), new LeftSetErrorListener(callback));
        request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
        ApiClient.requestQueue(context).add(request);
    }

    /**
     * Posts "profile_plan_left_upgrade" without a user list; with payment position 0, both fields
     * are always required.
     */
    public static void submitLeftUpgrade(final ProfilePlanFragment fragment) {
        if(fragment.upgradeFeePaymentSpinnerLeft.getSelectedItemPosition()==0){//opt1 is ask
            if(fragment.transactionIdUpgradeLeft.getText().toString().equals("")){
                AppUtils.showSnackbar(fragment.getActivity(),"Transaction ID not entered!");
                return;
            }
            if(fragment.paymentApprovalUpgradeLeft.getText().toString().equals("")){
                AppUtils.showSnackbar(fragment.getActivity(),"Payment approval not entered!");
                return;
            }
        }
        fragment.upgradeLeftButton.setText("loading...");
        Context context = fragment.getContext();
        String id = fragment.session.getUserId();
        // upgradeFeeSpinnerLeft was filled from leftPlans in order, so its position indexes
        // leftPlans.
        String plan = fragment.profileData.leftPlans.get(fragment.upgradeFeeSpinnerLeft.getSelectedItemPosition()).id;
        String way = String.valueOf(fragment.upgradeFeePaymentSpinnerLeft.getSelectedItemPosition());
        String transaction = fragment.transactionIdUpgradeLeft.getText().toString();
        String approval = fragment.paymentApprovalUpgradeLeft.getText().toString();
        // LeftUpgradeCallback receives both outcomes through the LeftUpgrade listener pair.
        LeftUpgradeCallback callback = new LeftUpgradeCallback(fragment);
        SharedPreferences sharedPreferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        JSONObject object = new JSONObject();
        try {
            object.put("req_type", "profile_plan_left_upgrade");
            object.put("id", id);
            object.put("plan", plan);
            object.put("way", way);
            object.put("transaction", transaction);
            object.put("approval", approval);
            object.put("token", sharedPreferences.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                new LeftUpgradeResultListener(callback), new LeftUpgradeErrorListener(callback));
        request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
        ApiClient.requestQueue(context).add(request);
    }

    /**
     * Same flow as submitLeftSet with rightPlans, rightUsers and req_type
     * "profile_plan_right_set".
     */
    public static void submitRightSet(final ProfilePlanFragment fragment) {
        if(fragment.paymentWaySpinnerRight.getSelectedItemPosition()==0){//opt1 is ask
            // A cost string of exactly "0" skips both input checks, as in the other activation
            // forms.
            if(!fragment.profileData.rightPlans.get(fragment.costSpinnerRight.getSelectedItemPosition()).cost.equalsIgnoreCase("0")) {
                if (fragment.transactionIdRight.getText().toString().equals("")) {
                    AppUtils.showSnackbar(fragment.getActivity(), "Transaction ID not entered!");
                    return;
                }
                if (fragment.paymentApprovalRight.getText().toString().equals("")) {
                    AppUtils.showSnackbar(fragment.getActivity(), "Payment approval not entered!");
                    return;
                }
            }
        }
        fragment.activateRightButton.setText("loading...");
        // Each entry of rightUsers becomes {"id": id, "hand": hand}, read at submit time.
        JSONArray users = new JSONArray();
        // A JSONException ends the loop early; the users collected so far are still sent.
        try {
            for(int i=0;i<fragment.profileData.rightUsers.size();i++){
                JSONObject user = new JSONObject();
                user.put("id",fragment.profileData.rightUsers.get(i).id);
                user.put("hand",fragment.profileData.rightUsers.get(i).hand);
                users.put(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Context context = fragment.getContext();
        String id = fragment.session.getUserId();
        // The plan index is the position of costSpinnerRight, which was filled from rightPlans in
        // order.
        String plan = fragment.profileData.rightPlans.get(fragment.costSpinnerRight.getSelectedItemPosition()).id;
        String way = String.valueOf(fragment.paymentWaySpinnerRight.getSelectedItemPosition());
        String transaction = fragment.transactionIdRight.getText().toString();
        String approval = fragment.paymentApprovalRight.getText().toString();
        // Right activation results go to ActivateCallback, a different type from the
        // ActivationResultHandler used for left.
        ActivateCallback callback = new ActivateCallback(fragment);
        SharedPreferences sharedPreferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        JSONObject object = new JSONObject();
        try {
            object.put("req_type", "profile_plan_right_set");
            object.put("id", id);
            object.put("plan", plan);
            object.put("way", way);
            object.put("transaction", transaction);
            object.put("approval", approval);
            object.put("user", users);
            object.put("token", sharedPreferences.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                new RightSetResultListener(callback), new RightSetErrorListener(callback));
        request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
        ApiClient.requestQueue(context).add(request);
    }

    /**
     * Posts "profile_plan_right_upgrade" without a user list; with payment position 0, both fields
     * are always required.
     */
    public static void submitRightUpgrade(final ProfilePlanFragment fragment) {
        if(fragment.upgradeFeePaymentSpinnerRight.getSelectedItemPosition()==0){//opt1 is ask
            if(fragment.transactionIdUpgradeRight.getText().toString().equals("")){
                AppUtils.showSnackbar(fragment.getActivity(),"Transaction ID not entered!");
                return;
            }
            if(fragment.paymentApprovalUpgradeRight.getText().toString().equals("")){
                AppUtils.showSnackbar(fragment.getActivity(),"Payment approval not entered!");
                return;
            }
        }
        fragment.upgradeRightButton.setText("loading...");
        Context context = fragment.getContext();
        String id = fragment.session.getUserId();
        // upgradeFeeSpinnerRight was filled from rightPlans in order, so its position indexes
        // rightPlans.
        String plan = fragment.profileData.rightPlans.get(fragment.upgradeFeeSpinnerRight.getSelectedItemPosition()).id;
        String way = String.valueOf(fragment.upgradeFeePaymentSpinnerRight.getSelectedItemPosition());
        String transaction = fragment.transactionIdUpgradeRight.getText().toString();
        String approval = fragment.paymentApprovalUpgradeRight.getText().toString();
        // RightUpgradeCallback receives both outcomes through the RightUpgrade listener pair.
        RightUpgradeCallback callback = new RightUpgradeCallback(fragment);
        SharedPreferences sharedPreferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        JSONObject object = new JSONObject();
        try {
            object.put("req_type", "profile_plan_right_upgrade");
            object.put("id", id);
            object.put("plan", plan);
            object.put("way", way);
            object.put("transaction", transaction);
            object.put("approval", approval);
            object.put("token", sharedPreferences.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                new RightUpgradeResultListener(callback), new RightUpgradeErrorListener(callback));
        request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
        ApiClient.requestQueue(context).add(request);
    }

    /**
     * Shows the toast at once, before the request starts, so the toast does not reflect the
     * outcome.
     */
    public static void sendPaymentInfo(final ProfilePlanFragment fragment) {
        Toast.makeText(fragment.getContext(), "Sending payment information...", Toast.LENGTH_SHORT).show();
        // Sends profileData.reference and the session user id through
        // ApiClient.requestPaymentMail; PaymentApprovalCallback, bound to this fragment, receives
        // the result.
        ApiClient.requestPaymentMail(fragment.getContext(),fragment.profileData.reference,fragment.session.getUserId(),new PaymentApprovalCallback(fragment));
    }
}
